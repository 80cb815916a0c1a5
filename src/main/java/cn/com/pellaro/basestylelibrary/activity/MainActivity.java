/*
 * Builds the screen from the ac_main layout in onCreate and hooks each button to one of the
 * library's views: two confirm dialogs, three select dialogs, a popup menu, toasts and loading
 * dialogs. The confirm, select and popup instances are created once and held in fields, so every
 * click shows the same object again. Loading dialogs and toasts are created fresh on each click.
 * Every listener reports the user's action by showing a ToastView.
 */
package cn.com.pellaro.basestylelibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pellaro.basestylelibrary.R;
import cn.com.pellaro.basestylelibrary.view.DialogConfirmView;
import cn.com.pellaro.basestylelibrary.view.DialogLoadingTag2View;
import cn.com.pellaro.basestylelibrary.view.DialogLoadingView;
import cn.com.pellaro.basestylelibrary.view.DialogSelectView;
import cn.com.pellaro.basestylelibrary.view.PopupWindowMenuView;
import cn.com.pellaro.basestylelibrary.view.ToastView;

public class MainActivity extends Activity {
	DialogConfirmView dialogConfirmView;
	DialogConfirmView dialogConfirmViewMore;
	DialogSelectView dialogSelectView;
	DialogSelectView dialogSelectView2;
	DialogSelectView dialogSelectView3;
	PopupWindowMenuView popupWindowMenuView;
	TextView tv_operate;
	/**
	 * The select dialogs and the popup menu receive these arrays, and their listeners look the
	 * chosen index up in the same array, so the two must stay in step; for example, index 1 from
	 * the sex dialog maps back to sex[1].
	 */
	String[] sex = { "男", "女" };
	String[] department = { "产品部", "技术部", "综合部", "测试部", "实施部", "营销部" };
	Button btn_confirm;
	Button btn_select;
	Button btn_select2;
	Button btn_select3;
	private Button btn_loading3;
	private Button btn_loading4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_select=(Button) findViewById(R.id.btn_select);
		btn_select2=(Button) findViewById(R.id.btn_select2);
		btn_select3=(Button) findViewById(R.id.btn_select3);
		btn_loading3=(Button) findViewById(R.id.btn_loading3);
		btn_loading4=(Button) findViewById(R.id.btn_loading4);
		// These colors are resolved once here and reused by the fully customised confirm dialog,
		// the themed select dialog and the themed loading dialog.
		int themecolor=getResources().getColor(R.color.text_color_red);
		int leftcolor=getResources().getColor(R.color.text_color_orange);
		int rightcolor=getResources().getColor(R.color.text_color_green);
		// The short constructor keeps DialogConfirmView's default button texts and colors and sets
		// no cancel listener; true lets a touch outside the dialog close it.
		dialogConfirmView = new DialogConfirmView(this, "测试标题", "测试内容",true,
				new DialogConfirmView.OnConfirmListener() {

					public void OnConfirm() {
						new ToastView(MainActivity.this, "点击了确定", ToastView.LONG, 0)
								.show();
					}
				});
		// The full constructor takes the title, message, left and right button texts, the theme,
		// left and right colors, the outside-touch flag (false keeps the dialog open) and separate
		// confirm and cancel listeners.
		dialogConfirmViewMore = new DialogConfirmView(this, "复杂构造","标题，内容，主题色，左侧按钮文字及颜色，右侧按钮文字及颜色，确定监听，取消监听","确定-改","取消-改",themecolor,leftcolor,rightcolor,false,new DialogConfirmView.OnConfirmListener() {
			
			public void OnConfirm() {
				new ToastView(MainActivity.this, "点击了确定", ToastView.LONG, 0)
						.show();				
			}
		},new DialogConfirmView.OnCancleListenerNew() {			
			@Override
			public void OnCancle() {
				new ToastView(MainActivity.this, "点击了取消", ToastView.LONG, 0)
				.show();
			}
		});
		dialogSelectView = new DialogSelectView(this, "请选择性别", sex,true,
				new DialogSelectView.OnSelectListener() {

					
					public void onselect(int index) {
						new ToastView(MainActivity.this, "选择了" + sex[index],
								ToastView.LONG, 0).show();
					}
				});
		dialogSelectView2 = new DialogSelectView(this, "请选择部门", department,false,
				new DialogSelectView.OnSelectListener() {

					
					public void onselect(int index) {
						new ToastView(MainActivity.this, "选择了" + department[index],
								ToastView.LONG, 0).show();
						
					}
				});		
		// Same as dialogSelectView, but themecolor is passed to the constructor that takes a
		// color.
		dialogSelectView3 = new DialogSelectView(this, "请选择性别", sex,themecolor,false,
				new DialogSelectView.OnSelectListener() {

					
					public void onselect(int index) {
						new ToastView(MainActivity.this, "选择了" + sex[index],
								ToastView.LONG, 0).show();
					}
				});
		// tv_operate is handed to the popup, and the popup is shown both from tv_operate's own
		// click and from btn_opreate.
		popupWindowMenuView = new PopupWindowMenuView(this, department,
				tv_operate, new PopupWindowMenuView.OnSelectMenuListener() {

					
					public void onselectmenu(int index) {
						new ToastView(MainActivity.this, "选择了" + department[index],
								ToastView.LONG, 0).show();
					}
				});
		
		// Each show() reuses the instance built above, so its text and listeners are fixed at
		// onCreate time.
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				dialogConfirmView.show();
			}
		});
		btn_select.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				dialogSelectView.show();
			}
		});
		btn_select2.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				dialogSelectView2.show();				
			}
		});
		btn_select3.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				dialogSelectView3.show();	
				
			}
		});
		tv_operate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				popupWindowMenuView.show();				
			}
		});
		btn_loading3.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				// A new loading dialog is made on every click and no reference is kept, so this
				// code can't dismiss it; its init turns off closing by outside touch.
				new DialogLoadingTag2View(MainActivity.this).show();
			}
		});
		
		((Button) findViewById(R.id.btn_toast1))
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						new ToastView(MainActivity.this, "密码已经更改！").show();
					}
				});
		((Button) findViewById(R.id.btn_toast2))
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						new ToastView(MainActivity.this, "密码已经更改！密码已经更改！密码已经更改！", ToastView.LONG,
								2).show();
					}
				});
		((Button) findViewById(R.id.btn_toast3))
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						new ToastView(MainActivity.this, "密码已经更改！", ToastView.LONG, -2)
								.show();
					}
				});
// 对话框样式
		
		((Button) findViewById(R.id.btn_confirm_more)).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				dialogConfirmViewMore.show();		
			}
		});
		((Button) findViewById(R.id.btn_opreate))
				.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						popupWindowMenuView.show();
						
					}
				});
	

		((Button) findViewById(R.id.btn_loading))
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						// Here the toast receives 500 as its duration argument rather than a
						// ToastView constant.
						new DialogLoadingView(MainActivity.this,
								new DialogLoadingView.OnCancleLoadingListener() {
									
									public void OnCancle() {
										new ToastView(MainActivity.this, "取消了网络请求！", 500, 0).show();
									}
								}).show();
					}
				});

		((Button) findViewById(R.id.btn_loading2))
				.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {						
						// themecolor is a local captured by this anonymous listener, so it must
						// stay effectively final.
						new DialogLoadingView(MainActivity.this,themecolor,
								new DialogLoadingView.OnCancleLoadingListener() {
									
									public void OnCancle() {
										new ToastView(MainActivity.this, "取消了网络请求！", 500, 0).show();
									}
								}).show();
					}
				});

	
	}
}
