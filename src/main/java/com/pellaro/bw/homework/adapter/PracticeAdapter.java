/*
 * Binds each practice row to a list item that shows a part label chosen by position, the part
 * title, the done and total counts, and a progress bar. The list passed in is used directly, not
 * copied, so changes made by the owner appear after notifyDataSetChanged.
 */
package com.pellaro.bw.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.afterschoolpractice.entity.PraticeEntity;

import java.util.List;

/**
 * 作业待完成
 */
public class PracticeAdapter extends BaseAdapter{
	private List<PraticeEntity> pracList;
	private Context context;
	
	public PracticeAdapter(Context c,List<PraticeEntity> tempList){
		this.context=c;
		this.pracList=tempList;
	}
	@Override
	public int getCount() {
		return pracList.size();
	}

	@Override
	public Object getItem(int position) {
		return pracList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewH vh=null;
		if(convertView==null){
			// A new item view is inflated only when no recycled view is given. Its child views are
			// kept in a ViewH tag, so recycled views skip the lookups.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_homework_wait_todo, null);
			vh=new ViewH();
			vh.tv_part=(TextView)convertView.findViewById(R.id.tv_part);
			vh.tv_prcName=(TextView)convertView.findViewById(R.id.tv_prcName);
			vh.tv_prcDone=(TextView)convertView.findViewById(R.id.tv_prcDone);
			vh.tv_prctotal=(TextView)convertView.findViewById(R.id.tv_prctotal);
			vh.pb_prcprogress=(ProgressBar)convertView.findViewById(R.id.pb_prcprogress);
			vh.iv_arrow=(ImageView)convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(vh);
		}else{
			vh=(ViewH)convertView.getTag();
		}
		PraticeEntity temp=pracList.get(position);
		// Labels follow list position, not practice type, and only the first three positions get
		// one.
		switch (position) {
		case 0:
			vh.tv_part.setText("Part I");
			break;
		case 1:
			vh.tv_part.setText("Part Ⅱ");
			break;
		case 2:
			vh.tv_part.setText("Part Ⅲ");
			break;
		default:
			break;
		}
		// The arrow is hidden when a part is complete, the same condition under which tapping the
		// row opens nothing.
		if(temp.getWordPracticeNum()==temp.getWordPracticeTotalNum()){
			vh.iv_arrow.setVisibility(View.GONE);
		}else{
			vh.iv_arrow.setVisibility(View.VISIBLE);
		}
		vh.tv_prcName.setText(temp.getPracTitle());
		vh.tv_prcDone.setText(temp.getWordPracticeNum()+"");
		vh.tv_prctotal.setText("/"+temp.getWordPracticeTotalNum());
		// With 3 of 10 done, the bar has max 10 and progress 3, so it is 30% full.
		vh.pb_prcprogress.setMax(temp.getWordPracticeTotalNum());
		vh.pb_prcprogress.setProgress(temp.getWordPracticeNum());
		return convertView;
	}
	
	private class ViewH{
		private TextView tv_part;
		private TextView tv_prcName;
		private TextView tv_prcDone;
		private TextView tv_prctotal;
		private ProgressBar pb_prcprogress;
		private ImageView iv_arrow;
	}
	
}
