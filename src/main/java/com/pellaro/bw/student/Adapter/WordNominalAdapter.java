/*
 * Shows word-formation data: for each RootPreSufWord, a header labelling the affix or root with
 * its Chinese meaning, a numbered list of the affix's Chinese meanings, and a numbered list of
 * derived words with their parts of speech and meanings. The two lists are TextViews inflated
 * during each bind into the row's two LinearLayouts, which are emptied first so that recycled rows
 * do not pile up children. getDeriByType turns the affix type into a label, or null, which blanks
 * the header.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.RootPreSufWord;
import com.pellaro.bw.model.WordFixMean;

import java.util.List;

public class WordNominalAdapter extends BaseAdapter
{
	
	private LayoutInflater layoutInflater;
	private Context context;
	private List<RootPreSufWord> words;
	private View mView;
	
	public WordNominalAdapter(Context context, List<RootPreSufWord> words)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.words = words;
		// words must not be null, since its size is read here and again in getCount.
		Log.i("IM", "words.size()=========" + words.size());
	}
	
	@Override
	public int getCount()
	{
		return words.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return words.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_books_word_root, null);
			viewHolder.tv_ci = (TextView) convertView.findViewById(R.id.tv_ci);
			viewHolder.tv_houzhui = (TextView) convertView.findViewById(R.id.tv_houzhui);
			viewHolder.tv_paiShengCi = (TextView) convertView.findViewById(R.id.tv_paiShengCi);
			viewHolder.lv_contents = (LinearLayout) convertView.findViewById(R.id.lv_contents);
			viewHolder.lv_shiyi = (LinearLayout) convertView.findViewById(R.id.lv_shiyi);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (Holder) convertView.getTag();
		}
		// 复用的行先清掉上次添加的子项
		viewHolder.lv_shiyi.removeAllViews();
		viewHolder.lv_contents.removeAllViews();
		
		RootPreSufWord word = words.get(position);
		RootPreSufWord.RootPreSuf rootPreSuf = word.getRootPreSuf();
		String fixWord = getDeriByType(rootPreSuf);
		// A null prefix type (empty fix word, or a type outside 0–2) clears the row's texts and
		// hides the derived-word header.
		if (fixWord != null)
		{
			List<WordFixMean> wordFixMeans = rootPreSuf.getWordFixMeans();
			if (wordFixMeans != null && wordFixMeans.size() != 0)
			{
				// count is kept apart from i so that skipped entries leave no gap: meanings [A,
				// null, B] show as "1 、A" and "2 、B".
				int count = 0;
				for (int i = 0; i < wordFixMeans.size(); i++)
				{
					TextView child = (TextView) layoutInflater.inflate(R.layout.item_textview, null);
					if (wordFixMeans.get(i) == null || wordFixMeans.get(i).getChineseMean() == null || wordFixMeans.get(i).getChineseMean().equals(""))
					{
						continue;
					}
					count++;
					child.setText(count + " " + "、" + wordFixMeans.get(i).getChineseMean());
					viewHolder.lv_shiyi.addView(child);
				}
			}
			
			viewHolder.tv_houzhui.setText(fixWord);
			// The header line joins the fix word and its Chinese meaning with a single space.
			viewHolder.tv_ci.setText(rootPreSuf.getFixWord() + " " + rootPreSuf.getChineseMean());
			
			List<RootPreSufWord.FixMeanWord> fixMeanWords = word.getFixMeanWordList();
			
			if (fixMeanWords != null && fixMeanWords.size() > 0)
			{
				viewHolder.tv_paiShengCi.setVisibility(View.VISIBLE);
				
				for (int i = 0; i < fixMeanWords.size(); i++)
				{
					TextView child = (TextView) layoutInflater.inflate(R.layout.item_textview, null);
					RootPreSufWord.FixMeanWord fixMeanWord = fixMeanWords.get(i);
					// Derived words are numbered by list index; each meaning is appended as the
					// property, two spaces, then the meaning, with no separator before the next
					// pair, e.g. "1 、happy adj.  快乐的".
					String ss = (i + 1) + " " + "、" + fixMeanWord.getWord() + " ";
					StringBuffer sb = new StringBuffer(ss);
					for (int j = 0; j < fixMeanWord.getMeanList().size(); j++)
					{
						RootPreSufWord.FixMeanWordMean fixMeanWordMean = fixMeanWord.getMeanList().get(j);
						sb.append(fixMeanWordMean.getWordProperty() + "  ");
						sb.append(fixMeanWordMean.getWordMean());
					}
					child.setText(sb.toString());
					viewHolder.lv_contents.addView(child);
				}
			}
			else
			{
				viewHolder.tv_paiShengCi.setVisibility(View.GONE);
			}
			
		}
		else
		{
			// Both child containers were already emptied above, so this branch leaves the row with
			// no text from a previous bind.
			viewHolder.tv_houzhui.setText("");
			viewHolder.tv_ci.setText("");
			viewHolder.tv_paiShengCi.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 0 前缀 1 后缀 2 词根
	 */
	private String getDeriByType(RootPreSufWord.RootPreSuf rootPreSuf)
	{
		String type = null;
		// Only an empty fix word is rejected here; a null fix word is not equal to "" and goes on
		// to the type switch.
		if ("".equals(rootPreSuf.getFixWord()))
		{
			type = null;
		}
		else
		{
			// Types other than 0, 1 and 2 match no case, so type stays null and the caller blanks
			// the row.
			switch (rootPreSuf.getType())
			{
			case 0:
				type = "前缀：";
				break;
			case 1:
				type = "后缀：";
				break;
			case 2:
				type = "词根：";
				break;
			}
		}
		
		return type;
	}
	
	private class Holder
	{
		TextView tv_ci;
		TextView tv_houzhui;
		TextView tv_wordE;
		TextView tv_paiShengCi;
		LinearLayout lv_contents;
		LinearLayout lv_shiyi;
	}
}
