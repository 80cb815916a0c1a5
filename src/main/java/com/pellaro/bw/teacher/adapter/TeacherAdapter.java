/*
 * Shows one row per TeacherModel with five text columns from item_teacher: name, number, word
 * progress, the BGWWord value and word accuracy. A new row is inflated only when the list passes
 * no recycled view. Its five TextViews are looked up once and kept in a ViewHolder stored as the
 * view's tag. Later calls fetch that holder and only rebind text. All five values are Strings and
 * are shown exactly as the model holds them, with no formatting here.
 */
package com.pellaro.bw.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.teacher.model.TeacherModel;

import java.util.List;

/**
 * @Type TeacherAdapter.java
 */
public class TeacherAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<TeacherModel> models;
	
	public TeacherAdapter(Context c, List<TeacherModel> models){
		this.context = c;
		this.layoutInflater = LayoutInflater.from(context);
		this.models = models;
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the root of item_teacher
			// are not applied.
			convertView = layoutInflater.inflate(R.layout.item_teacher, null);
			viewHolder.teacher_user_name = (TextView) convertView.findViewById(R.id.teacher_user_name);
			viewHolder.teacher_user_num = (TextView) convertView.findViewById(R.id.teacher_user_num);
			viewHolder.teacher_wordProgress = (TextView) convertView.findViewById(R.id.teacher_wordProgress);
			viewHolder.teacher_bgwWord = (TextView) convertView.findViewById(R.id.teacher_bgwWord);
			viewHolder.teacher_wordAccuracy = (TextView) convertView.findViewById(R.id.teacher_wordAccuracy);
			// The tag is the only link between a recycled view and its holder; the else branch
			// below casts it back.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rebound on each call, so a recycled row shows none of its previous
		// student's values.
		viewHolder.teacher_user_name.setText(models.get(position).getUserName());
		viewHolder.teacher_user_num.setText(models.get(position).getUserNum());
		viewHolder.teacher_wordProgress.setText(models.get(position).getWordProgress());
		viewHolder.teacher_bgwWord.setText(models.get(position).getBGWWord());
		viewHolder.teacher_wordAccuracy.setText(models.get(position).getWordAccuracy());
		return convertView;
	}
	
	
	private class ViewHolder{
		TextView teacher_user_name;
		TextView teacher_user_num;
		TextView teacher_wordProgress;
		TextView teacher_bgwWord;
		TextView teacher_wordAccuracy;
	}
}
