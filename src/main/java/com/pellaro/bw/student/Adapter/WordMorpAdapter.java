/*
 * Shows, for each word, the irregular forms grouped by part of speech. Each list item is one
 * word's list of NonRegular entries. getView builds one HTML string from all the entries and
 * renders it in tv_speech. Each part-of-speech block maps the numbered transfer fields to its own
 * labels. Through JudgeNull, blank fields and entries with no part of speech are left out.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.NonRegular;

import java.util.List;

public class WordMorpAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private List<List<NonRegular>> lists;
	
	public WordMorpAdapter(Context context, List<List<NonRegular>> lists)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.lists = lists;
	}
	
	@Override
	public int getCount()
	{
		return lists.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return lists.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_example_morp, null);
			
			// 常见单词不规则变动形式
			viewHolder.tv_speech = (TextView) convertView.findViewById(R.id.tv_speech);
			// 词语变形
			viewHolder.tv_wordEnglish = (TextView) convertView.findViewById(R.id.tv_wordEnglish);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		List<NonRegular> regular = lists.get(position);
		// The buffer is local to each bind, so a recycled row never keeps text from a previous
		// word.
		StringBuffer allString = new StringBuffer();
		if (regular.size() > 0)
		{
			
			for (int i = 0; i < regular.size(); i++)
			{
				String wordProperty = regular.get(i).getWordProperty();
				String one = regular.get(i).getOneTransfer();
				String two = regular.get(i).getTwoTransfer();
				String three = regular.get(i).getThreeTransfer();
				String four = regular.get(i).getFourTransfer();
				regular.get(i).getFiveTransfer();
				// Entries with a null or empty part of speech add nothing to the string.
				if (JudgeNull(wordProperty))
				{
					// n. / pron. 所有格与复数形式
					if ("n.".equals(wordProperty) || wordProperty.equals("pron."))
					{
						allString.append(" <font color='#333333'>" + wordProperty + "</font><br/>");
						if (JudgeNull(two))
						{
							allString.append("&nbsp;&nbsp;<font color='#888888'>单数所有格：" + two + "<br/>");
						}
						if (JudgeNull(one))
						{
							allString.append("&nbsp;&nbsp;复数形式：" + one + "<br/>");
						}
						if (JudgeNull(three))
						{
							allString.append("&nbsp;&nbsp;复数所有格：" + three + "</font><br/>");
						}
					}
					
					// v. 动词变形
					if ("v.".equals(wordProperty))
					{
						allString.append(" <font color='#333333'>" + wordProperty + "</font><br/>");
						if (JudgeNull(one))
						{
							allString.append("&nbsp;&nbsp;<font color='#888888'>第三人称：" + one + "<br/>");
						}
						if (JudgeNull(two))
						{
							allString.append("&nbsp;&nbsp;现在分词：" + two + "<br/>");
						}
						if (JudgeNull(three))
						{
							allString.append("&nbsp;&nbsp;过去式：" + three + "<br/>");
						}
						if (JudgeNull(four))
						{
							allString.append("&nbsp;&nbsp;过去分词：" + four + "</font><br/>");
						}
					}
					
					// adj. / adv. 比较级与最高级
					if ("adj.".equals(wordProperty) || "adv.".equals(wordProperty))
					{
						allString.append(" <font color='#333333'>" + wordProperty + "</font><br/>");
						if (JudgeNull(one))
						{
							allString.append("&nbsp;&nbsp;<font color='#888888'>比较级：" + one + "<br/>");
						}
						if (JudgeNull(two))
						{
							allString.append("&nbsp;&nbsp;最高级：" + two + "</font><br/>");
						}
					}
					
					// num.
					if ("num.".equals(wordProperty))
					{
						allString.append(" <font color='#333333'>" + wordProperty + "</font><br/>");
						if (JudgeNull(one))
						{
							allString.append("&nbsp;&nbsp;<font color='#888888'>基数词：" + one + "<br/>");
						}
						if (JudgeNull(two))
						{
							allString.append("&nbsp;&nbsp;序数词：" + two + "</font><br/>");
						}
						
					}
					else
					{
						allString.append("");
					}
				}
				
			}
			// The view is shown whenever the list is non-empty, even if no entry matched a known
			// part of speech; for example, a list holding only a "prep." entry gives an empty but
			// visible text.
			viewHolder.tv_speech.setVisibility(View.VISIBLE);
			viewHolder.tv_speech.setText(Html.fromHtml(allString.toString()));
			
		}
		else
		{
			viewHolder.tv_speech.setVisibility(View.GONE);
		}
		
		Log.e("bw", getCount() + "");
		return convertView;
	}
	
	/**
	 * Returns true only for a non-null, non-empty string, so callers read true as "field has a
	 * value".
	 */
	private boolean JudgeNull(String string)
	{
		if (string == null || string.equals(""))
		{
			return false;
		}
		return true;
	}
	
	private class ViewHolder
	{
		TextView tv_speech;
		TextView tv_wordEnglish;
		
	}
}
