/*
 * Builds a confirm dialog from the dlg_confirm2 layout. The constructor sets only the message and
 * the right button's action; the public setters then change the title, texts, colors, the left
 * button's action and the one-button and key-handling modes after construction. initView stores
 * the layout's views in fields so those setters and getters can reach them. The right button reads
 * onRightButtonClick only when clicked, so a listener set later through setOnRightButtonClick
 * replaces the one given to the constructor.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 确认框，可设置标题、主题色、提示信息、左侧按钮文字、右侧按钮文字
 */
public class DialogConfirmView2 extends Dialog {
	private static int dialogStyle = R.style.sdk_base_dialog_style;
	private Context context;
	private String msg;
	private OnRightButtonClick onRightButtonClick;
	private float alpha = 0.3f; // 设置背景变暗程度
	private View dialogView;
	private TextView tv_title;
	private TextView tv_msg;
	private TextView tv_left;
	private TextView tv_right;
	private View v_line;
	private View v_vertical;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param msg
	 * @param onRightButtonClick
	 */
	public DialogConfirmView2(Context context, String msg, OnRightButtonClick onRightButtonClick) {
		super(context, dialogStyle);
		this.msg = msg;
		this.onRightButtonClick = onRightButtonClick;
		this.context = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_confirm2, null);
		tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
		tv_left = (TextView) dialogView.findViewById(R.id.tv_left);
		tv_right = (TextView) dialogView.findViewById(R.id.tv_right);
		v_line = dialogView.findViewById(R.id.v_line);
		v_vertical = dialogView.findViewById(R.id.v_vertical);
		tv_msg.setText(msg);
		// Dismisses before calling the listener; with a null listener the click just closes the
		// dialog.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogConfirmView2.this.dismiss();
				if (onRightButtonClick != null) {
					onRightButtonClick.OnClick();
				}

			}
		});

		this.setContentView(dialogView);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = alpha;
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Width and height are set on params after setAttributes and then passed to
		// onWindowAttributesChanged, asking for a full-width window that is as tall as its
		// content.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(params);
	}

	/**
	 * 附加功能
	 */
	public void setTitleText(String titleStr) {
		// Showing the title also shows v_line, the divider that setTheme colors.
		tv_title.setText(titleStr);
		tv_title.setVisibility(View.VISIBLE);
		v_line.setVisibility(View.VISIBLE);
	}

	public void setLeftText(String leftStr) {
		tv_left.setText(leftStr);
	}

	public void setRightText(String rightStr) {
		tv_right.setText(rightStr);
	}
	
	/**
	 * Parses htmlStr with Html.fromHtml, so tags render as styled text instead of appearing
	 * literally.
	 */
	public void setMsgForHTML(String htmlStr){
		tv_msg.setText(Html.fromHtml(htmlStr));
	}

	/**
	 * Only true has an effect: it hides the left button and the vertical divider; false leaves
	 * them as they are and doesn't restore a hidden button.
	 */
	public void isSingle(boolean isSingle) {
		if (isSingle) {
			tv_left.setVisibility(View.GONE);
			v_vertical.setVisibility(View.GONE);
		}
	}

	/**
	 * With false, outside touches no longer close the dialog, and the key listener returns true
	 * for every key, consuming the back key so the dialog can't be cancelled from the keyboard;
	 * true changes nothing.
	 */
	public void isCancleableByKeybord(boolean isCancleableByKeybord) {
		if (!isCancleableByKeybord) {
			setCanceledOnTouchOutside(false);
			setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					return true;
				}
			});
		}
	}

	public void setTheme(int color) {
		tv_title.setTextColor(color);
		v_line.setBackgroundColor(color);
	}

	public void setContextColor(int color) {
		tv_msg.setTextColor(color);
	}
	/**
	 * 设置左侧按钮颜色
	 *
	 * @param leftBtnColor
	 */
	public void setLeftBtnColor(int leftBtnColor) {
		tv_left.setTextColor(leftBtnColor);
	}

	/**
	 * 设置右侧按钮颜色
	 *
	 * @param rightBtnColorolor
	 */
	public void setRightBtnColor(int rightBtnColorolor) {
		tv_right.setTextColor(rightBtnColorolor);
	}

	/**
	 * In this class the left button gets a click handler only here; it calls the listener and then
	 * dismisses, the reverse of the right button's order.
	 */
	public void setOnLeftButtonClick(final OnLeftButtonClick onLeftButtonClick) {
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onLeftButtonClick != null) {
					onLeftButtonClick.OnClick();
				}
				DialogConfirmView2.this.dismiss();
			}
		});
	}

	public void setOnRightButtonClick(OnRightButtonClick onRightButtonClick) {
		this.onRightButtonClick = onRightButtonClick;
	}

	public TextView getTv_left() {
		return tv_left;
	}

	public TextView getTv_msg() {
		return tv_msg;
	}

	public TextView getTv_right() {
		return tv_right;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public View getV_line() {
		return v_line;
	}

	public View getV_vertical() {
		return v_vertical;
	}

	/**
	 * 左侧按钮点击的监听
	 */
	public interface OnLeftButtonClick {
		public void OnClick();
	}

	/**
	 * 右侧按钮点击的监听
	 */
	public interface OnRightButtonClick {
		public void OnClick();
	}

}
