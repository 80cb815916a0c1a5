/*
 * Builds a confirm dialog from the dl_confirm layout. Each constructor stores its arguments in
 * fields and then calls init, which fills in defaults, applies texts and colors and wires the two
 * buttons. Fields a constructor doesn't set keep their initial values, so the short constructors
 * fall back to the default button texts, zero colors and, where not given, no cancel listener. The
 * left button runs the confirm listener and the right one the cancel listener, and each closes the
 * dialog.
 */
package cn.com.pellaro.basestylelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;

/**
 * 确认框，提供主题色，提示信息，左侧按钮文字，右侧按钮文字
 */
public class DialogConfirmView extends Dialog {
	private static int dialogStyle = R.style.dialog_style;
	private Context context;
	private String title = "提示";
	private String contextmsg = "您确定吗？";
	private OnConfirmListener onconfirm = null;
	private OnCancleListenerNew oncancle = null;
	private int themecolor = 0;
	private String leftsString = "确定";
	private String rightString = "取消";
	private int leftcolor = 0;
	private int rightcolor = 0;
	/**
	 * Passed to setCanceledOnTouchOutside in init; true lets a tap outside close the dialog
	 * without calling either listener.
	 */
	private boolean iscancleable = false;
	/**
	 * Written to dimAmount in init, where 0 means no dimming and 1 fully dark.
	 */
	private float alpha=0.4f;   //设置背景变暗程度
	
	/**
	 * 主题色，文本默认
	 */
	public DialogConfirmView(Context context, String title, String contentmsg,int themecolor,boolean iscancleable,
			OnConfirmListener onconfirm,OnCancleListenerNew oncancle) {
		super(context, dialogStyle);
		this.context = context;
		this.title = title;
		this.contextmsg = contentmsg;
		this.onconfirm = onconfirm;
		this.oncancle=oncancle;
		this.iscancleable=iscancleable;
		this.themecolor=themecolor;
		init();
	}
	
	/**
	 * 全功能构造
	 */
	public DialogConfirmView(Context context, String title, String contentmsg,String leftString,String rightString,int themecolor ,int leftcolor, int rightcolor,boolean iscancleable,
			OnConfirmListener onconfirm,OnCancleListenerNew oncancle) {
		super(context, dialogStyle);
		this.context = context;
		this.title = title;
		this.contextmsg = contentmsg;
		this.onconfirm = onconfirm;
		this.themecolor=themecolor;
		this.oncancle=oncancle;
		this.iscancleable=iscancleable;
		this.leftsString=leftString;
		this.rightString=rightString;
		this.themecolor=themecolor;
		this.leftcolor=leftcolor;
		this.rightcolor=rightcolor;
		init();
	}

	/**
	 * 默认浅灰色按钮文本
	 */
	public DialogConfirmView(Context context, String title, String contentmsg,boolean iscancleable,
			OnConfirmListener onconfirm) {
		super(context, dialogStyle);
		this.context = context;
		this.title = title;
		this.contextmsg = contentmsg;
		this.onconfirm = onconfirm;
		this.iscancleable=iscancleable;
		init();
	}

	private void init() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dl_confirm, null);
		TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
		TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
		View v_line=dialogView.findViewById(R.id.v_line);
		// An empty title or button text falls back to the default; for example, a rightString of
		// "" shows 取消 instead.
		title=title.length()==0?"提示":title;
		leftsString=leftsString.length()==0?"确定":leftsString;
		rightString=rightString.length()==0?"取消":rightString;
		tv_msg.setText(contextmsg);
		tv_title.setText(title);
		tv_yes.setText(leftsString);
		tv_no.setText(rightString);
		
		// A color of 0 counts as unset and is replaced by the blue_bg or gray_5 resource, so fully
		// transparent black can't be chosen through these arguments.
		themecolor=themecolor==0?context.getResources().getColor(R.color.blue_bg):themecolor;
		leftcolor=leftcolor==0?context.getResources().getColor(R.color.text_color_gray_5):leftcolor;
		rightcolor=rightcolor==0?context.getResources().getColor(R.color.text_color_gray_5):rightcolor;
		tv_title.setTextColor(themecolor);
		v_line.setBackgroundColor(themecolor);
		tv_yes.setTextColor(leftcolor);
		tv_no.setTextColor(rightcolor);
		// Cancel dismisses first and then calls its listener, while confirm below calls its
		// listener before dismissing; the null checks cover the constructors that don't set a
		// listener.
		tv_no.setOnClickListener(new View.OnClickListener() {			
			
			public void onClick(View arg0) {				
				DialogConfirmView.this.dismiss();
				if(oncancle!=null){
					oncancle.OnCancle();
				}
			}
		});	
		tv_yes.setOnClickListener(new View.OnClickListener() {						
			
			public void onClick(View arg0) {	
				if(onconfirm!=null){
					onconfirm.OnConfirm();
				}
				DialogConfirmView.this.dismiss();
			}
		});		
		this.setContentView(dialogView);
		this.setCanceledOnTouchOutside(iscancleable);
		Window window=getWindow();
		// The animation and dim amount go on the window after setContentView, and FLAG_DIM_BEHIND
		// makes dimAmount take effect.
		window.setWindowAnimations(R.style.dialogWindowAnim);//设置窗口弹出动画
		WindowManager.LayoutParams params=window.getAttributes();
		params.dimAmount=alpha;
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}

	/**
	 * 确定操作的监听
	 */
	public interface OnConfirmListener {
		public void OnConfirm();
	}
	
	/**
	 * 取消操作的监听
	 */
	public interface OnCancleListenerNew {
		public void OnCancle();
	}
	
	
}
