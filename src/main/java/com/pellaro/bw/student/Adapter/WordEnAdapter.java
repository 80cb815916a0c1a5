/*
 * Lists a word's English definitions, one numbered row each, with the part of speech in dark grey
 * HTML ahead of the definition; rows with no English definition are hidden.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.BookWordMean;

import java.util.List;

public class WordEnAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private List<BookWordMean> enEn;
	
	public WordEnAdapter(Context context, List<BookWordMean> enEn)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.enEn = enEn;
	}
	
	@Override
	public int getCount()
	{
		return enEn.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return enEn.get(position);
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
			convertView = layoutInflater.inflate(R.layout.item_books_word_english, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_houzhui = (TextView) convertView.findViewById(R.id.tv_houzhui);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookWordMean mean = enEn.get(position);
		// A null English definition leaves temp null, so the row is hidden below.
		String temp = mean.getMeanEnglishi();
		// Visibility is reset because a recycled row may have been set to GONE for an earlier
		// position.
		viewHolder.tv_num.setVisibility(View.VISIBLE);
		viewHolder.tv_houzhui.setVisibility(View.VISIBLE);
		if (temp != null && !temp.equals(""))
		{
			// 序号，带颜色的词性加英文释义
			String index = (position + 1) + "、";
			viewHolder.tv_num.setText(index);
			String wordProPerty1 = "<font color='#333333'>" + mean.getWordProperty() + "</font>" + temp;
			// Collapses double slashes in the combined text, for example "a//b" becomes "a/b";
			// slash is not a regex metacharacter, so replaceAll matches it literally.
			wordProPerty1 = wordProPerty1.replaceAll("//", "/");
			viewHolder.tv_houzhui.setText(Html.fromHtml(wordProPerty1));
		}
		else
		{
			// 无英文释义
			viewHolder.tv_num.setVisibility(View.GONE);
			viewHolder.tv_houzhui.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tv_num;
		TextView tv_houzhui;
	}
}
