/*
 * Shows the review panel for a writing question. The panel holds the prompt, the essay material,
 * the student's essay in a read-only EditText, a result line and an explanation. isRight builds
 * the coloured result line. setparseText passes the explanation to showView, which keeps only the
 * link spans and makes them open ImageShow through MyURLSpan. Visibility calls on this frame are
 * sent to the prompt TextView alone.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 类功能描述:作文类型问题解析页面
 */
public class ResolveWritingView extends FrameLayout {
	private TextView question, // 题目
			matter, // 作文内容
			answer_the_text, // 回答问题的解析文字
			parse; // 解析控件
	private EditText inputContent;
	private Context context;

	public ResolveWritingView(Context context) {
		super(context);
		this.context = context;
		View parent = LayoutInflater.from(context).inflate(
				R.layout.khlx_resolve_bottom_type_edit, null);
		question = (TextView) parent.findViewById(R.id.question);
		matter = (TextView) parent.findViewById(R.id.matter);
		inputContent = (EditText) parent.findViewById(R.id.input_content);
		// Removing the key listener stops keyboard input, while setText and any added TextWatchers
		// keep working.
		inputContent.setKeyListener(null);
		answer_the_text = (TextView) parent.findViewById(R.id.answer_the_text);
		parse = (TextView) parent.findViewById(R.id.parse);
		addView(parent);
	}

	/**
	 * 回答正确与错误以及分数的情况下 文字颜色显示也不同
	 * 
	 * @param question
	 * @param testRightAnswer
	 */
	public void isRight(Questions question, String testRightAnswer) {
		Resources myResources = getResources();
		int colorReq = myResources.getColor(R.color.text_color_green_status);
		int colorRes = myResources.getColor(R.color.text_color_red); // 红色
		int error_bg = myResources.getColor(R.color.error_bg); // 淡红色
		int right_bg = myResources.getColor(R.color.right_bg); // 淡绿色
		String str = "";
		if (question.getIsRight()) {
			// A right answer shows only the label, with no score and no correct answer.
			str = "<font color='" + colorReq + "'>回答正确!</font>";
			answer_the_text.setBackgroundColor(right_bg);
		} else {
			// A wrong answer adds the score and then, after <br>, the correct answer in green. For
			// score 0 and answer X, the text reads "回答错误!得分: 0  本题正确答案是 :" with X on the next
			// line.
			str = "<font color='" + colorRes + "'>回答错误!</font>" + "得分: "
					+ question.getScore() + "  本题正确答案是 : <br> <font color='"
					+ colorReq + "'>" + testRightAnswer + "</font> ";
			answer_the_text.setBackgroundColor(error_bg);
		}
		// Statistics text, when non-empty, is added after ", " in either case.
		String tjText = question.getQuestionStatInfo();
		if (!StringUtils.isNullOrEmpty(tjText)) {
			str = str + ", " + question.getQuestionStatInfo();
		}
		answer_the_text.setText(Html.fromHtml(str));
	}

	/**
	 * 设置解析,我们对传过来的解析内容进行判断，如果当前值为null，我们就判断给控件附上默认值，"暂无解析"
	 * ；如果当前的内容不为空，我们就把内容传到控件当中去
	 * 
	 * @param parseText
	 */
	public void setparseText(Context context, String parseText) {
		// An exception while formatting shows the placeholder, while null or empty input leaves
		// the view as it is.
		try {
			if (!StringUtils.isNullOrEmpty(parseText)) {
				parse.setVisibility(View.VISIBLE);
				// The literal word "null", after trimming, means no explanation.
				if ("null".equals(parseText.trim())) {
					parse.setText("暂无解析");
				} else {
					showView(context, StringUtils.ToDBC(parseText), parse);
				}
			}
		} catch (Exception e) {
			parse.setText("暂无解析");
		}
	}

	/**
	 * 处理文字中的超链接并添加url解析
	 * 
	 * @param html
	 * @param tv
	 */

	private void showView(Context context, String html, TextView tv) {
		// This scratch TextView only converts the HTML and is never shown.
		TextView textView = new TextView(context);
		if (html != null) {
			String goc = TestUtils.replaceFont(html);
			textView.setText(Html.fromHtml(goc));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			// The target needs LinkMovementMethod so that taps on the MyURLSpan ranges fire
			// onClick.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = textView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan urlSpan[] = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// Every span from the HTML is removed, so formatting other than the links added
				// below is lost.
				style.clearSpans();
				for (URLSpan url : urlSpan) {
					MyURLSpan myUrlSpan = new MyURLSpan(url.getURL());
					// Each link spans the same range as its original URLSpan, with edge insertions
					// kept outside.
					style.setSpan(myUrlSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The text is appended, so earlier content in tv stays in front of it.
				tv.append(style);
			}
		} else {
			tv.setText("");
		}
	}

	/**
	 * 设置输入框的内容
	 * 
	 * @param inputContentText
	 */
	public void setInputContentText(String inputContentText) {
		// This sets the essay text from code even though key input is off, and watchers added
		// through setTextWatcher see this change.
		inputContent.setText(inputContentText);
	}

	/**
	 * The text goes to matter as plain text, not to the question field, and matter is made visible
	 * even for null text.
	 */
	public void setQuestion(String questionText) {
		matter.setVisibility(View.VISIBLE);
		matter.setText(questionText);
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		// Each call adds one more watcher, and earlier ones stay attached.
		inputContent.addTextChangedListener(textWatcher);
	}

	/**
	 * This overrides the frame's own visibility: only question changes, and the frame itself keeps
	 * its current state.
	 */
	@Override
	public void setVisibility(int visibility) {
		question.setVisibility(visibility);
	}

	public void setTest(String testText) {
		// The text is parsed as HTML, and null or empty text leaves question untouched.
		if (!StringUtils.isNullOrEmpty(testText)) {
			question.setVisibility(View.VISIBLE);
			question.setText(Html.fromHtml(testText));
		}
	}

	/**
	 * A link span in a fixed colour whose tap opens ImageShow with the stored URL.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(0xFF165DAD);
			ds.setUnderlineText(false); // 去掉下换线
		}

		@Override
		public void onClick(View widget) {
			// 跳转到显示图片页面
			Intent intent = new Intent(context, ImageShow.class);
			intent.putExtra("url", mUrl);
			// This relies on the constructor's context being able to start an activity, since no
			// new-task flag is added.
			context.startActivity(intent);
		}
	}
}
