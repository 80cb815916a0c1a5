/*
 * Renders a mixed, untyped list in which each element may be a TeachMatrielStudyModel or a
 * ReadSkyLand. Each row branches on the element's runtime type to fill the name, amount, progress
 * and lock views. The cover URL is built from the http string resource, plus the address saved
 * under the "choice_adress" preference, plus the item's picture path. The image is then loaded
 * through a shared FinalBitmap.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * This is a raw list; only the two checked model types get their text and progress bound.
	 */
	private List results;
	FinalBitmap fb;

	public SearchAdapter(Context c, List results) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.item_books_fenlei1,
					null);
			holder.iv_book_name = (ImageView) convertView
					.findViewById(R.id.iv_book_name);

			holder.word_quantity = (TextView) convertView
					.findViewById(R.id.word_quantity);
			holder.book_name = (TextView) convertView
					.findViewById(R.id.book_name);
			holder.word_know_num = (TextView) convertView
					.findViewById(R.id.word_know_num);
			holder.learning_progress = (ProgressBar) convertView
					.findViewById(R.id.learning_progress);
			holder.tv_books_num3 = (TextView) convertView
					.findViewById(R.id.tv_books_num3);
			holder.iv_lock = (ImageView) convertView
					.findViewById(R.id.iv_books_suo);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The lock icon is reset to visible before branching, so an element of neither type still
		// shows the lock.
		holder.iv_lock.setVisibility(View.VISIBLE);
		Object obj = results.get(position);
		TeachMatrielStudyModel matriel = null;
		ReadSkyLand readskyland = null;
		if (obj instanceof TeachMatrielStudyModel) {
			matriel = (TeachMatrielStudyModel) obj;
		} else if (obj instanceof ReadSkyLand) {
			readskyland = (ReadSkyLand) obj;
		}

		// The saved address is read on every getView call, so changing the preference affects rows
		// drawn afterward.
		String choiceAddress = PreferencesUtil.getPreferenceData(context,
				"choice_adress", null);
		String urlHead = context.getResources().getString(R.string.http);
		String url = urlHead + choiceAddress;
		// The picture path is appended only for a recognised type; otherwise the URL holds just
		// the prefix and the address.
		if (null != matriel) {
			url += matriel.getPicture();
			holder.book_name.setText(matriel.getBookName());
			holder.word_quantity.setText("词量：" + matriel.getWordNum());
			// The counts appear in black/white/gray order, separated by slashes, for example
			// 10/20/5.
			holder.word_know_num.setText("黑白灰："
					+ matriel.getBlackWordNum() + "/"
					+ matriel.getWhiteWordNum() + "/"
					+ matriel.getGrayWordNum());
			holder.tv_books_num3.setText(matriel.getProgress() + "%");
			// This is re-shown here because a recycled row may last have held a ReadSkyLand, which
			// hides it.
			holder.word_know_num.setVisibility(View.VISIBLE);
			// The same progress value drives both the percent label and the bar, so a progress of
			// 40 shows "40%" and a bar at 40.
			holder.learning_progress.setProgress(Integer.valueOf(matriel
					.getProgress()));
			// A lock value of 0 shows the lock icon; any other value hides it.
			if (matriel.getLock() == 0) {
				holder.iv_lock.setVisibility(View.VISIBLE);
			} else {
				holder.iv_lock.setVisibility(View.GONE);
			}
		} else if (null != readskyland) {
			url += readskyland.getPicture();
			holder.book_name.setText(readskyland.getBookName());
			holder.word_quantity.setText("总量：" + readskyland.getPaperNum());
			// ReadSkyLand rows have no black/white/gray counts, so that line is hidden.
			holder.word_know_num.setVisibility(View.GONE);
			holder.tv_books_num3.setText(readskyland.getProgress() + "%");
			holder.learning_progress.setProgress(Integer.valueOf(readskyland
					.getProgress()));
			if (readskyland.getLock() == 0) {
				holder.iv_lock.setVisibility(View.VISIBLE);
			} else {
				holder.iv_lock.setVisibility(View.GONE);
			}
		}

		if (null != url && !"".equals(url)) {
			// 设置下载失败时显示的图片
			fb.configLoadfailImage(R.drawable.person_down);
			fb.display(holder.iv_book_name, url);
		} else {
			holder.iv_book_name.setImageResource(R.drawable.person_down);
		}
		return convertView;
	}

	private class Holder {
		ImageView iv_book_name;
		TextView word_quantity;
		TextView book_name;
		TextView word_know_num;
		ProgressBar learning_progress;
		TextView tv_books_num3;
		ImageView iv_lock;

	}

}
