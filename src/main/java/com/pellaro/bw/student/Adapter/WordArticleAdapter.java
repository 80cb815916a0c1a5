/*
 * Lists BookWordInfo words together with their meanings, reusing row views through a holder. For
 * each row drawn, getView looks up the book's download record by bookId and makeupId, opens the
 * beiwen.db3 database in that record's basedate folder, reads the meanings for the word's id,
 * joins them into one string and closes the database again. The database is opened and closed once
 * per row, not held across calls.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.utils.Tools;

import java.util.List;

public class WordArticleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<BookWordInfo> item_list;
	/**
	 * This field is overwritten on every getView call and holds only the meanings of the row drawn
	 * last.
	 */
	private List<BookWordMean> bookWordMeans;
	private String bookId, makeupId;
	private DBUtils dbUtils;
	MyApp app;

	public WordArticleAdapter(Context c, List<BookWordInfo> item_list,
			String bookId, String makeupId) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		this.item_list = item_list;
		this.bookId = bookId;
		this.makeupId = makeupId;
	}

	@Override
	public int getCount() {
		return item_list.size();
	}

	@Override
	public Object getItem(int position) {
		return item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_word_article,
					null);
			viewHolder.tv_words = (TextView) convertView
					.findViewById(R.id.tv_words);
			viewHolder.tv_means = (TextView) convertView
					.findViewById(R.id.tv_means);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String Path = Environment.getExternalStorageDirectory().toString();
		String savePath = getSavePath();
		// The database path depends on the download record, so it is opened per row and closed at
		// the end of getView.
		dbUtils = new DBUtils("beiwen.db3", context, savePath + "/basedate/");
		viewHolder.tv_words.setText(item_list.get(position).getWord());
		// The word id is logged for every row drawn.
		Log.e("SCY", item_list.get(position).getBwBookWordInfoId());
		bookWordMeans = dbUtils.readWordMean(item_list.get(position)
				.getBwBookWordInfoId());
		StringBuffer word_mean = new  StringBuffer();
		// Each meaning is written as its word property directly followed by its Chinese meaning
		// and a space; two meanings "n."+"A" and "v."+"B" give "n.A v.B ".
		for (int i = 0; i < bookWordMeans.size(); i++) {
			word_mean.append(bookWordMeans.get(i).getWordProperty()).append(
					bookWordMeans.get(i).getMeanChinese()).append(" ");
		}
		String result = word_mean.toString();
		viewHolder.tv_means.setText(result);
		dbUtils.closeDB();
		return convertView;
	}

	private class ViewHolder {
		TextView tv_words, tv_means;
	}

	/**
	 * This runs on every getView call and returns the save folder from the download record that
	 * matches this book and makeup id.
	 */
	private String getSavePath() {
		DownLoadFileInfo downtemp = Tools.getDownLoadFile(context, bookId,
				String.valueOf(makeupId));
		return downtemp.getSaveBookPath();
	}
}
