/*
 * Composes a notice by choosing recipient classes, entering a title and editing the content.
 * Classes are chosen in SelectPersonActivity and come back as JSON into classList. They are then
 * shown as chip buttons in the flow layout, with the input EditText kept as the last child. When
 * the input loses focus, the chips collapse into a one-line summary; tapping the summary brings
 * them back. A Handler sequences the UI steps: message 0 sizes the chip container, 2 handles
 * backspace deletion and 3 clears chip marks. Sending validates the fields, joins the class ids
 * and calls AddNewNotice, and a status of 100 closes the screen.
 */
package com.pellaro.bw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.notice.entity.NoticeSelectClassInfo;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.view.FlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建通知
 */
public class NewNoticeAcitivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private MyApp app;
	private ImageView iv_add_class;// 添加班级按钮
	private TextView send_notice;// 发送通知
	private EditText et_title;// 通知标题
	private TextView et_notice_content;// 通知内容
	private TextView tv_classnames;// 已选择的班级姓名
	private LinearLayout ll_title_left_arrow;// 返回按钮
	private FlowLayout flowlayout;// 已显示的人员flowlayout
	private RelativeLayout rl_add_contactor;// 标签的总布局
	/**
	 * Single source for the chips and for classIds. It is replaced whole in onActivityResult,
	 * shrunk when a chip is removed, and sent as JSON to the picker.
	 */
	private List<NoticeSelectClassInfo> classList = new ArrayList<NoticeSelectClassInfo>();// 已选择人员列表
	private String selectStr;// 通知的人员Json串
	private String userId;// 用户Id
	/**
	 * These are fixed defaults until a chip is laid out. createButton's layout listener then
	 * overwrites all three from the measured chip height, e.g. a 40 px chip gives doubleHeight
	 * 2*40+20=100 and threeHeight 3*40+35=155.
	 */
	private int height = 45;// 一个的高度
	private int doubleHeight = 100;// 两个的高度
	private int threeHeight = 150;// 三个的高度
	private EditText selected_class;// 输入人员或班级的标签
	private boolean isZDShow = false;// 自动输入自动匹配是否显示
	private boolean isQMShow = false;// 是否需要把全名中空格去处
	private String classIds;// 人员Id，逗号分隔
	private String title;// 通知标题
	private String content;// 通知内容
	private LinearLayout.LayoutParams param;// 已选择人员不显示的高度
	/**
	 * Built once in initControl with the threeHeight of that moment; handler case 0 updates its
	 * height later.
	 */
	private LinearLayout.LayoutParams params;// 已选择人员显示三个的高度
	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_new);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		this.context = this;
		app = (MyApp) this.getApplication();
		userId = app.getUserId_2();
		iv_add_class = (ImageView) this.findViewById(R.id.iv_add_class);
		iv_add_class.setOnClickListener(this);
		send_notice = (TextView) this.findViewById(R.id.send_notice);
		send_notice.setOnClickListener(this);
		selected_class = (EditText) this.findViewById(R.id.selected_class);
		et_title = (EditText) this.findViewById(R.id.et_title);
		et_notice_content = (TextView) this
				.findViewById(R.id.et_notice_content);
		et_notice_content.setOnClickListener(this);
		ll_title_left_arrow = (LinearLayout) this
				.findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		tv_classnames = (TextView) this.findViewById(R.id.tv_classnames);
		flowlayout = (FlowLayout) findViewById(R.id.area);
		rl_add_contactor = (RelativeLayout) findViewById(R.id.rl_add_contactor);
		// 不显示的高度
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 显示三个人的高度
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threeHeight);

		// 编辑框的内部逻辑
		selected_class.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the chips are hidden and the summary is shown at wrap height.
				// Example: four classes A–D give "A;B;C;D 等 4 个班级", with the count in red; three
				// or fewer show just the names.
				if (hasFocus == false) {
					flowlayout.setVisibility(View.GONE);
					tv_classnames.setVisibility(View.VISIBLE);
					rl_add_contactor.setLayoutParams(param);
					StringBuffer names = new StringBuffer();
					if (classList.size() > 0) {
						for (NoticeSelectClassInfo dbUser : classList) {
							names.append(dbUser.getName());
							names.append(";");
						}
						// Drops the ";" appended after the last name; the size check above ensures
						// the buffer is not empty.
						names = names.deleteCharAt(names.length() - 1);
						if (classList.size() > 3) {
							names.append(" 等 <font color='#ff0000'>"
									+ classList.size() + "</font> 个班级");
						}
						tv_classnames.setText(Html.fromHtml(names.toString()));
						// The summary hides the chips, so any chip marked for deletion is reset to
						// the normal state.
						handler.sendEmptyMessage(3);
					} else {
						tv_classnames.setText("");
					}
				}

			}
		});

		// 键盘事件监听
		selected_class.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes space, enter and D-pad down, so they never reach the
				// EditText.
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_SPACE
						|| keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					handler.sendEmptyMessage(1);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DEL) {
					// 删除事件
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						handler.sendEmptyMessage(2);
					}
				}
				return result;
			}
		});
		// 已选择班级编辑按钮点击事件
		tv_classnames.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置已选人员的可见状态
				handler.sendEmptyMessage(0);
				// The summary is swapped for the chips and the input is focused so typing and
				// backspace go to it; message 0 re-evaluates the container height.
				flowlayout.setVisibility(View.VISIBLE);
				tv_classnames.setVisibility(View.GONE);
				selected_class.requestFocus();
				if (classList != null && classList.size() > 0) {
					// 设置已选人员的可见状态
					handler.sendEmptyMessage(0);
					flowlayout.setVisibility(View.VISIBLE);
					tv_classnames.setVisibility(View.GONE);
					selected_class.requestFocus();
				}
			}
		});

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置显示已选人员
			case 0:
				// Message 0 picks the container height from the measured chip area. Above
				// doubleHeight it uses the measured three-row height; otherwise it wraps content.
				if (flowlayout.getHeight() > doubleHeight) {
					// When the chip area is taller than two rows, the container is fixed at
					// threeHeight unless the area already measures exactly that.
					if (flowlayout.getHeight() == threeHeight) {
					} else {
						params.height = threeHeight;
						rl_add_contactor.setLayoutParams(params);
					}
				} else {
					rl_add_contactor.setLayoutParams(param);
				}
				break;
			// 删除已输入标签
			case 2:
				// Acts only when the input is empty and at least one chip exists. The last chip is
				// the second-to-last child, because doSetUsers adds the input last. The first
				// backspace marks it and the second removes both the chip and its class.
				if (selected_class.getText().toString().length() == 0
						&& flowlayout.getChildCount() > 1) {
					Button view = (Button) flowlayout.getChildAt(flowlayout
							.getChildCount() - 2);
					// data_key is 0 for a normal chip and 1 for a chip marked for deletion;
					// createButton starts it at 0.
					if ((Integer) view.getTag(R.string.data_key) != 1) {
						view.setTag(R.string.data_key, 1);
						view.setBackgroundResource(R.drawable.person_selected_click);
					} else {
						flowlayout.removeViewAt(flowlayout.getChildCount() - 2);
						for (int i = 0; i < classList.size(); i++) {
							NoticeSelectClassInfo user = classList.get(i);
							int classId = (Integer) view
									.getTag(R.string.data2_key);
							if (user.getId() == classId) {
								classList.remove(i);
							}
						}
						// Removing a chip can drop a row, so the container height is recomputed.
						handler.sendEmptyMessage(0);
					}
				}
				break;
			case 3:
				// A count above one means there are chips besides the input; only Button children
				// carry the mark tag.
				int childcount = flowlayout.getChildCount();
				if (childcount > 1) {
					for (int i = 0; i < childcount; i++) {
						View v = flowlayout.getChildAt(i);
						if (v instanceof Button) {
							v.setTag(R.string.data_key, 0);
							v.setBackgroundResource(R.drawable.person_selected_normal);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Posted by doSetUsers with a 200 ms delay so that message 0 reads the flow layout height
	 * after the new chips have had a chance to lay out.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	
	@Override
	public void successCallBack(String method, int status, String data) {
		// Only the AddNewNotice reply is handled; any status other than 100 shows a toast and
		// leaves the screen open for another try.
		if (method.equals("AddNewNotice")) {
			if (status==100) {
				Tools.showToast(context, "发布成功");
				finish();
			}else {
				Tools.showToast(context, "发布出现异常");
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		Tools.showToast(context, "发布失败");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		case R.id.send_notice:
			// sendCheckNull also fills classIds, title and content, which the service call below
			// reads.
			boolean b = sendCheckNull();
			if (b) {
				CallService.AddNewNotice(context, baseHanlder, userId, classIds,
						title, content);
			}
			break;
		case R.id.iv_add_class:
			Intent intent = new Intent(getBaseContext(),
					SelectPersonActivity.class);
			// The current selection is passed so the picker can pre-check those classes; its reply
			// is handled under request code 2.
			intent.putExtra("classList", gson.toJson(classList));
			startActivityForResult(intent, 2);
			break;
		case R.id.et_notice_content:
			Intent intent1 = new Intent(getBaseContext(),
					InputNoticeContentActivity.class);
			// Request code 1 marks the content editor's reply, which comes back as "Strcontent".
			intent1.putExtra("content", et_notice_content.getText().toString()
					.trim());
			startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 返回成功标志
		if (resultCode == RESULT_OK) {
			// 调用选择人员界面的标志
			if (requestCode == 2) {
				// 返回的人员对象的Json串
				selectStr = data.getStringExtra("selectList");
				// Empties the old list object before the reference is replaced by the newly parsed
				// list.
				classList.clear();
				Type type = new TypeToken<List<NoticeSelectClassInfo>>() {
				}.getType();
				classList = gson.fromJson(selectStr, type);
				doSetUsers();
			} else if (requestCode == 1) {
				et_notice_content.setText(data.getStringExtra("Strcontent"));
			}
		}
	}

	/**
	 * 点击发送后判断是否为空
	 * 
	 * @return boolean 否为空的判断（true：不为空；false：为空）
	 */
	private boolean sendCheckNull() {
		// Checks recipients, then title, then content, and toasts for the first one missing. It
		// returns true and stores the trimmed title and content only when all three are present.
		boolean result = false;
		classIds = splitStr(classList);
		if ("".equals(classIds.trim())) {
			Tools.showToast(context, "请选择发送对象");
		} else if ("".equals(et_title.getText().toString().trim())) {
			Tools.showToast(context, "请输入通知标题");
		} else if ("".equals(et_notice_content.getText().toString().trim())) {
			Tools.showToast(context, "请输入通知内容");
		} else {
			title = et_title.getText().toString().trim();
			content = et_notice_content.getText().toString().trim();
			result = true;
		}
		return result;
	}

	/**
	 * 创建按钮
	 */
	private Button createButton(String text,int classId) {
		final Button tView = new Button(this);
		tView.setBackgroundResource(R.drawable.person_selected_normal);
		tView.setText(text);
		tView.setGravity(Gravity.CENTER);
		tView.setTextSize(16);
		tView.setMaxEms(5);
		tView.setSingleLine();
		tView.setEllipsize(TextUtils.TruncateAt.END);
		tView.setTag(R.string.data_key, 0);
		tView.setTag(R.string.data2_key, classId);
		
		tView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag(R.string.data_key);
				if (tag != 0) {
					flowlayout.removeView(v);
					for (int i = 0; i < classList.size(); i++) {
						NoticeSelectClassInfo user = classList.get(i);
						if (user.getId() == classId) {
							classList.remove(i);
						}
					}
					handler.sendEmptyMessage(0);
				} else {
					v.setBackgroundResource(R.drawable.person_selected_click);
					v.setTag(R.string.data_key, 1);
				}
			}
		});
		// The listener removes itself after the first layout, so each chip measures once. Every
		// new chip overwrites the shared height values, and the last measured chip wins.
		ViewTreeObserver vto2 = tView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				tView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = tView.getHeight();
				doubleHeight = 2*height + 20;
				threeHeight = 3*height + 35;
			}
		});
		return tView;
	}

	private void doSetUsers() {
		String names = "";

		for (int i = 0; i < classList.size(); i++) {
			NoticeSelectClassInfo dbuser = classList.get(i);
			if (dbuser.getName() != null && !dbuser.getName().equals("")) {
				names += dbuser.getName();
			} else {
				names += dbuser.getId();
			}
			if (i != classList.size() - 1) {
				names += ",";
			}
		}
		// Rebuilds every chip from classList and re-adds the input as the final child, the
		// position the backspace logic in case 2 relies on.
		flowlayout.removeAllViews();
		for (int i = 0; i < classList.size(); i++) {
			String name = classList.get(i).getName();
			Button btn = createButton(name,classList.get(i).getId());
			flowlayout.addView(btn);
		}
		selected_class.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		flowlayout.addView(selected_class);

		// 设置显示已选人员
		flowlayout.setVisibility(View.VISIBLE);
		tv_classnames.setVisibility(View.GONE);
		new Handler().postDelayed(r, 200);
		setView();
	}

	/**
	 * 设置当前显示状态
	 * 
	 */
	private void setView() {
		// With classes selected, the chips are shown and the input is focused. With an empty
		// selection, only the summary line is shown.
		if (classList != null && classList.size() > 0) {
			// 设置已选人员的可见状态
			flowlayout.setVisibility(View.VISIBLE);
			tv_classnames.setVisibility(View.GONE);
			selected_class.requestFocus();
		} else {
			flowlayout.setVisibility(View.GONE);
			tv_classnames.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 联系人二维数组按“，”拆分为字符串
	 * 
	 * @param temp
	 * @return
	 */
	public String splitStr(List<NoticeSelectClassInfo> temp) {
		// Joins class ids with commas and no trailing comma, e.g. ids 3 and 7 give "3,7". An empty
		// list gives "", which sendCheckNull treats as no recipients.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < temp.size(); i++) {
			String str = temp.get(i).getId() + "";
			if (i < temp.size() - 1) {
				sb.append(str + ",");
			} else {
				sb.append(str);
			}
		}
		return sb.toString();
	}
}
