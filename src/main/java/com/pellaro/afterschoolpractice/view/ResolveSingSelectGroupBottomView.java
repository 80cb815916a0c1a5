/*
 * Bottom part of the review for a single-choice question. It has a non-scrolling answer list whose
 * header shows the question-type text, a status line comparing the user's answer with the correct
 * one, and an explanation. isRight reads both answers from a TopicSet and builds HTML whose font
 * tags are colored from resources. setParse and showView render the explanation as the matching
 * view does: the HTML is parsed, its styling dropped and every link replaced by a span that opens
 * ImageShow with the link's url.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

public class ResolveSingSelectGroupBottomView extends FrameLayout
{
	private Context context;
	private NoScrollListView lv_answer;// 答案Adapter
	private TextView parse;// 解析
	private TextView userAnswer;
	private TextView testchoice;
	private LinearLayout ll_answer_right;
	private RelativeLayout rel_unit;

	public ResolveSingSelectGroupBottomView(Context context)
	{
		super(context);
		this.context = context;
		View inflate=LayoutInflater.from(context).inflate(R.layout.khlx_resolve_bottom_type_select, null);
		lv_answer = (NoScrollListView) inflate.findViewById(R.id.lv_answer);
		userAnswer = (TextView) inflate.findViewById(R.id.user_answer);
		parse = (TextView) inflate.findViewById(R.id.parse);
		View header=LayoutInflater.from(context).inflate(R.layout.khlx_question_bottom_type_select_header, null);
		testchoice = (TextView)header.findViewById(R.id.testchoice);
		// The header is added here, before setAdapter can run; older Android ListViews reject
		// headers added after an adapter.
		lv_answer.addHeaderView(header);
		addView(inflate);
	}

	/***
	 * @param questions
	 *            本题
	 * @param request
	 *            本题的作答及正确答案
	 */
	public void isRight(Questions questions, TopicSet request)
	{
		Resources r=getResources();
		int green=r.getColor(R.color.text_color_green_status);
		int red=r.getColor(R.color.text_color_red);
		int errorBg=r.getColor(R.color.error_bg);
		int rightBg=r.getColor(R.color.right_bg);
		String stateStr = "";
		if (questions.getIsRight())
		{
			userAnswer.setBackgroundColor(rightBg);
			stateStr = "<font color='"+green+"'>回答正确! </font> 得分 : " + questions.getScore();
		}
		else
		{
			userAnswer.setBackgroundColor(errorBg);
			String userAnswers = request.getAnswer();
			// An empty or null answer gives the not-answered text instead of showing the user's
			// choice.
			if (StringUtils.isNullOrEmpty(request.getAnswer()))
			{
				userAnswers = "</font> , 您没有作答   ";
			}
			else
			{
				// Both variants start with </font>, which closes the green tag that stateStr
				// leaves open around the correct answer. For example, correct answer B and user
				// answer C give a green B, then ", 你的答案是" and a red C.
				userAnswers = "</font> , 你的答案是   <font color='"+red+"'>" + userAnswers + "</font>  ";
			}
			// For a wrong answer the line reads: red error text, the score, the correct answer in
			// green, then the user-answer part built above.
			stateStr = "<font color='"+red+"'> 回答错误！</font> 得分 : " + questions.getScore()
					+ " 本题正确答案是: <font color='"+green+"'>" + request.getTestRightAnswer() + userAnswers;

		}
		String questionStatInfo = questions.getQuestionStatInfo();
		if (!StringUtils.isNullOrEmpty(questionStatInfo))
		{
			// Stat info is joined with a bare comma, and only when it is non-empty.
			stateStr = stateStr + "," + questionStatInfo;
		}
		userAnswer.setText(Html.fromHtml(stateStr));
	}

	public void setParse(Context context,String parseText)
	{
		try
		{
			if (!StringUtils.isNullOrEmpty(parseText))
			{
				parse.setVisibility(View.VISIBLE);
				// A trimmed "null" text, or any exception while rendering, shows the
				// no-explanation placeholder. A null or empty parseText leaves the view's
				// visibility unchanged.
				if("null".equals(parseText.trim()))
				{
					parse.setText("暂无解析");
				}
				else
				{
					showView(context, StringUtils.ToDBC(parseText), parse);
				}
			}
		}
		catch (Exception e)
		{
			parse.setText("暂无解析");
		}
	}

	/**
	 * 答案选择Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		// Sets the adapter that supplies the answer rows shown below the header.
		lv_answer.setAdapter(adapter);
	}

	/**
	 * 小题类型
	 * 
	 * @param text
	 */
	public void settestchoiceText(String text)
	{
		// The header text is shown only when non-empty; otherwise its visibility stays as the
		// layout sets it.
		if (!StringUtils.isNullOrEmpty(text))
		{
			testchoice.setVisibility(View.VISIBLE);
			testchoice.setText(Html.fromHtml(text));
		}
	}

	private void showView(Context context, String html, final TextView tv)
	{
		// This throwaway TextView only parses the HTML, so its link spans can be read back and
		// rebuilt.
		TextView tempTv = new TextView(context);
		if (html != null)
		{
			html = TestUtils.replaceFont(html);

			tempTv.setText(Html.fromHtml(html));

			tempTv.setMovementMethod(LinkMovementMethod.getInstance());
			// The target view needs LinkMovementMethod, or the clickable spans never get taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = tempTv.getText();
			if (text instanceof Spannable)
			{
				int end = text.length();
				Spannable sp = (Spannable) tempTv.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// Clearing the copied spans removes all styling and the original links; only the
				// link ranges get new MyURLSpans.
				style.clearSpans();

				for (URLSpan url : urls)
				{
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Appends, so each call adds the text after whatever the view already holds.
				tv.append(style);
			}
		}
		else
		{
			tv.setText("");
		}
	}

	/**
	 * Draws links in a fixed ARGB color without underline; a tap starts ImageShow with the link
	 * passed in the "url" extra.
	 */
	private class MyURLSpan extends ClickableSpan
	{

		private String mUrl;

		MyURLSpan(String url)
		{
			mUrl = url;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(0xFF165DAD);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget)
		{
			Intent intent = new Intent(context, ImageShow.class);
			intent.putExtra("url", mUrl);
			context.startActivity(intent);
		}
	}

}
