/*
 * Lists the phrases of a word: each row is numbered and shows the phrase and its Chinese
 * explanation in black, then every example sentence and its translation in grey. In word-index
 * mode the examples come from the PhraseWordVO itself. Otherwise they are read through the DBUtils
 * passed to setDbUtils, which has to be set before the list binds. The adapter never closes that
 * DBUtils.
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
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.model.PhraseExample;
import com.pellaro.bw.model.PhraseWordVO;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class WordPhraseAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private Context context;
	private List<PhraseWordVO> phraseWordVOsData;
	private DBUtils dbUtils;
	private String fromType;
	
	public WordPhraseAdapter(Context context, List<PhraseWordVO> phraseWordVOsData, String fromType)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.phraseWordVOsData = phraseWordVOsData;
		this.fromType = fromType;
	}
	
	/**
	 * Needed before binding in any mode other than word index, because getView then calls
	 * readPhraseExample on this field.
	 */
	public void setDbUtils(DBUtils dbUtils)
	{
		this.dbUtils = dbUtils;
	}
	
	@Override
	public int getCount()
	{
		return phraseWordVOsData.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return phraseWordVOsData.get(position);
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
			convertView = layoutInflater.inflate(R.layout.item_books_word_phrase, null);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_houzhui = (TextView) convertView.findViewById(R.id.tv_houzhui);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhraseWordVO wordVO = phraseWordVOsData.get(position);
		
		String res = "<font color='#000000'>" + wordVO.getPhrase() + " " + wordVO.getExplainChinese() + "</font>";
		StringBuffer allString = new StringBuffer();
		allString.append(res);
		// The empty list is replaced in both branches, and the result must not be null, since its
		// size is read next.
		List<PhraseExample> ls = new ArrayList<PhraseExample>();
		if (fromType.equals(WordDetailsActivity.fromWordIndex))
		{
			ls = wordVO.getExampleList();
		}
		else
		{
			ls = dbUtils.readPhraseExample(wordVO.getPhraseID());
		}
		if (ls.size() > 0)
		{
			// A break goes before the first example and between examples, giving phrase, br, en1,
			// br, zh1, br, en2, br, zh2.
			allString.append("<br/>");
			for (int i = 0; i < ls.size(); i++)
			{
				if (i != 0)
				{
					allString.append("<br/>");
				}
				allString.append("<font color='#888888'>" + ls.get(i).getExampleEnglish() + "<br/>" + ls.get(i).getExampleChinese() + "</font>");
			}
		}
		
		// The double-slash collapse runs on the whole string, so the phrase and its explanation
		// are changed as well as the examples.
		String allString1 = allString.toString().replaceAll("//", "/");
		viewHolder.tv_houzhui.setText(Html.fromHtml(allString1));
		
		// Numbering follows the position and starts at 1.
		String index = (position + 1) + "、";
		viewHolder.tv_num.setText(index);
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tv_num;
		TextView tv_houzhui;
	}
	
}
