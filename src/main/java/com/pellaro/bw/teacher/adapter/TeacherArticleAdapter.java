/*
 * Shows student rows from item_teacher2 in one of two modes chosen at construction. Type 1 fills
 * the columns from the article fields, and type 2 fills the same columns from the practice fields.
 * Rows are recycled through a ViewHolder kept in the view's tag, and then the branch on type
 * rebinds the six TextViews. The mode is fixed for the adapter's lifetime, so switching between
 * article and practice data needs a new adapter.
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
 * @Type TeacherArticleAdapter.java
 */
public class TeacherArticleAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<TeacherModel> models;
	
	/**
	 * 1 selects article figures and 2 selects practice figures; no other value binds anything.
	 */
	private int type;
	
	public TeacherArticleAdapter(Context c, List<TeacherModel> models, int type){
		this.context = c;
		this.layoutInflater = LayoutInflater.from(context);
		this.models = models;
		this.type = type;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the root of item_teacher2
			// are not applied.
			convertView = layoutInflater.inflate(R.layout.item_teacher2, null);
			viewHolder.article_stu_name = (TextView) convertView.findViewById(R.id.article_stu_name);
			viewHolder.article_stu_num = (TextView) convertView.findViewById(R.id.article_stu_num);
			viewHolder.article_Progress = (TextView) convertView.findViewById(R.id.article_Progress);
			viewHolder.article_Total = (TextView) convertView.findViewById(R.id.article_Total);
			viewHolder.article_False = (TextView) convertView.findViewById(R.id.article_False);
			viewHolder.article_Accuracy = (TextView) convertView.findViewById(R.id.article_Accuracy);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The same six TextViews serve both modes; only the source getters differ.
		if(type == 1){
			viewHolder.article_stu_name.setText(models.get(position).getUserName());
			viewHolder.article_stu_num.setText(models.get(position).getUserNum());
			viewHolder.article_Progress.setText(models.get(position).getArticleProgress());
			// The count is an int, and appending an empty string makes it text. Calling setText
			// with a bare int would look it up as a string resource id instead. For example, 12
			// becomes "12".
			viewHolder.article_Total.setText(models.get(position).getArticleTotal()+"");
			viewHolder.article_False.setText(models.get(position).getArticleFalse()+"");
			viewHolder.article_Accuracy.setText(models.get(position).getArticleAccuracy());
			
		}else if(type == 2) {
			viewHolder.article_stu_name.setText(models.get(position).getUserName());
			viewHolder.article_stu_num.setText(models.get(position).getUserNum());
			// Progress and accuracy are already Strings in the model, so only the total and error
			// counts need converting.
			viewHolder.article_Progress.setText(models.get(position).getPracticeProgress());
			viewHolder.article_Total.setText(models.get(position).getPracticeTotal()+"");
			viewHolder.article_False.setText(models.get(position).getProcticeFalse()+"");
			viewHolder.article_Accuracy.setText(models.get(position).getProcticeAccuracy());
		}
		
		// For any type other than 1 or 2, a fresh row keeps the layout's default text and a
		// recycled row keeps its previous student's values.
		return convertView;
	}
	
	
	private class ViewHolder{
		TextView article_stu_name;
		TextView article_stu_num;
		TextView article_Progress;
		TextView article_Total;
		TextView article_False;
		TextView article_Accuracy;
	}
}
