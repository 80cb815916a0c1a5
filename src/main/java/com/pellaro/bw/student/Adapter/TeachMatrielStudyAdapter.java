/*
 * Shows textbook study rows with a cover image, name, word counts, progress, days since last study
 * and a lock icon. Views are recycled through a holder kept in the tag. The cover URL joins the
 * http string resource, the address saved under the "choice_adress" preference and the model's
 * picture path, and the image is loaded by a shared FinalBitmap. Missing counts are defaulted to
 * "0" inside the model objects themselves, so the list passed in is modified as rows are drawn.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TeachMatrielStudyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<TeachMatrielStudyModel> matrielStudyModels;
	FinalBitmap fb;

	public TeachMatrielStudyAdapter(Context c,
			List<TeachMatrielStudyModel> matriellist) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		this.matrielStudyModels = matriellist;
	}

	@Override
	public int getCount() {
		return matrielStudyModels.size();
	}

	@Override
	public Object getItem(int position) {
		return matrielStudyModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_textbook_study, null);
			holder.iv_book_name = (ImageView) convertView
					.findViewById(R.id.iv_book_name);
			holder.book_name = (TextView) convertView
					.findViewById(R.id.book_name);
			holder.word_quantity = (TextView) convertView
					.findViewById(R.id.word_quantity);
			holder.word_know_num = (TextView) convertView
					.findViewById(R.id.word_know_num);
			holder.learning_progress = (TextView) convertView
					.findViewById(R.id.learning_progress);
			holder.the_last_time = (TextView) convertView
					.findViewById(R.id.the_last_time);
			holder.iv_lock = (ImageView) convertView
					.findViewById(R.id.iv_lock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeachMatrielStudyModel teachMatriel = matrielStudyModels.get(position);
		// The preference is read on every getView call, so the URL follows the currently saved
		// address.
		String choiceAddress = PreferencesUtil.getPreferenceData(context,
				"choice_adress", null);
		String urlHead = context.getResources().getString(R.string.http);

		String url = urlHead + choiceAddress + teachMatriel.getPicture();
		if (null != url && !"".equals(url)) {
			// 设置下载失败时显示的图片
			fb.configLoadfailImage(R.drawable.person_down);
			fb.display(holder.iv_book_name, url);
		} else {
			holder.iv_book_name.setImageResource(R.drawable.person_down);
		}

		holder.book_name.setText(teachMatriel.getBookName());
		// Null counts are written back into the model as "0", not just displayed, so other code
		// holding the same objects later sees "0" instead of null.
		if(teachMatriel.getBlackWordNum() == null){
			teachMatriel.setBlackWordNum("0");
		}
		if(teachMatriel.getGrayWordNum() == null){
			teachMatriel.setGrayWordNum("0");
		}
		if(teachMatriel.getWhiteWordNum() == null){
			teachMatriel.setWhiteWordNum("0");
		}
		if(teachMatriel.getWordNum() == null){
			teachMatriel.setWordNum("0");
		}
		holder.word_quantity.setText("词量: " + teachMatriel.getWordNum());
		// The counts appear in black/gray/white order; for example, a null black count with gray
		// "5" and white "3" shows 0/5/3.
		holder.word_know_num.setText("黑灰白: " + teachMatriel.getBlackWordNum()
				+ "/" + teachMatriel.getGrayWordNum() + "/"
				+ teachMatriel.getWhiteWordNum());
		holder.learning_progress.setText("进度: " + teachMatriel.getProgress()
				+ "%");
		// The gap-day value is shown exactly as the model returns it, after the prefix.
		holder.the_last_time.setText("上次: " + teachMatriel.getGapDay());
		// A lock value of 0 shows the lock icon; any other value hides it, and this is set on
		// every call so recycled rows stay correct.
		if (teachMatriel.getLock() == 0) {
			holder.iv_lock.setVisibility(View.VISIBLE);
		} else {
			holder.iv_lock.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView iv_book_name;
		TextView book_name;
		TextView word_quantity;
		TextView word_know_num;
		TextView learning_progress;
		TextView the_last_time;
		ImageView iv_lock;
	}

}
