/*
 * Shows the review panel for a matching question: a list of match items filled by an adapter the
 * caller supplies, a status line, and an explanation. isRight builds HTML that says whether the
 * answer was right, with the score and, when wrong, the correct answer, and renders it through
 * Html.fromHtml. setparseText renders the explanation as HTML, drops its styling and turns every
 * link into a span that opens ImageShow with the link's url.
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
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ImageShow;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;

/**
 * 小题类型配伍
 * 
 */
public class ResolveMatchingView extends FrameLayout
{
	private Context context;
	private NoScrollListView lv_matching;// Adapter
	private TextView parse;// 解析
	private TextView answer_the_text;// 回答问题是否正确信息

	public ResolveMatchingView(Context context)
	{
		super(context);
		this.context = context;
		View inflate=LayoutInflater.from(context).inflate(R.layout.khlx_resolve_matching_view, null);
		lv_matching = (NoScrollListView) inflate.findViewById(R.id.lv_matching);
		answer_the_text = (TextView) inflate.findViewById(R.id.answer_the_text);
		parse = (TextView) inflate.findViewById(R.id.parse);
		addView(inflate);
	}

	/***
	 * @param questions
	 *            本题
	 * @param answerText
	 *            本题正确答案
	 */
	public void isRight(Questions questions, String answerText)
	{
		Resources r=getResources();
		// Resource colors are written into the font tags as their decimal int values.
		int green=r.getColor(R.color.text_color_green_status);
		int red=r.getColor(R.color.text_color_red);
		int errorBg=r.getColor(R.color.error_bg);
		int rightBg=r.getColor(R.color.right_bg);
		String stateStr = "";
		if (questions.getIsRight())
		{
			stateStr = "<font color='"+green+"'>回答正确!</font> 得分: " + questions.getScore() ;
			answer_the_text.setBackgroundColor(rightBg);
		}
		else
		{
			// Only the wrong case shows answerText, in green after the score, and uses the error
			// background.
			stateStr = "<font color='"+red+"'> 回答错误！</font> 得分: " + questions.getScore() + " 本题正确答案是: <font color='"+green+"'>" + answerText+"</font> ";
			answer_the_text.setBackgroundColor(errorBg);
		}

		String questionStatInfo = questions.getQuestionStatInfo();
		// Stat info is added after ", " only when non-empty; a wrong answer with score 0 reads the
		// error text, score 0, the green correct answer, then ", " and the stat info.
		if (!StringUtils.isNullOrEmpty(questionStatInfo))
		{
			stateStr += ", " + questions.getQuestionStatInfo();
		}
		answer_the_text.setText(Html.fromHtml(stateStr));
	}

	public void setparseText(Context context,String parseText)
	{
		try
		{
			// A null or empty parseText leaves visibility as it was. The literal text "null"
			// (after trimming) shows the no-explanation placeholder, and any exception while
			// rendering falls back to that placeholder too.
			if (!StringUtils.isNullOrEmpty(parseText))
			{
				parse.setVisibility(View.VISIBLE);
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

	private void showView(Context context, String html, final TextView tv)
	{
		// This throwaway TextView only parses the HTML into spanned text, whose link spans are
		// read back below.
		TextView tempTv = new TextView(context);
		if (html != null)
		{
			html = TestUtils.replaceFont(html);
			tempTv.setText(Html.fromHtml(html));

			tempTv.setMovementMethod(LinkMovementMethod.getInstance());
			// The target view needs LinkMovementMethod, or taps on the clickable spans do nothing.
			tv.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = tempTv.getText();
			if (text instanceof Spannable)
			{
				int end = text.length();
				Spannable sp = (Spannable) tempTv.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// Copying the text and clearing its spans removes all HTML styling and the
				// original link spans; only the links are added back, at their original start and
				// end.
				style.clearSpans();

				for (URLSpan url : urls)
				{
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Uses append, not setText, so each call adds the text after whatever the view
				// already shows.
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
	 * passed in the "url" extra, using the context saved by the view.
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

	/**
	 * 配伍项Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		// Sets the adapter that supplies the rows of the matching list.
		lv_matching.setAdapter(adapter);
	}

}
