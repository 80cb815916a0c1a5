/*
 * Lists the parts of an exercise with one reused row per TestPartVO. Each row shows a label and
 * description built by StringUtils from the part name, a progress bar, and a "done/total" count
 * taken from the TestPartVO.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestPartVO;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.utils.StringUtils;

import java.util.List;

public class PartAdapter extends BaseAdapter {
       private  Context mcontext;
       private List<TestPartVO> parts;
       
       
       public  PartAdapter(Context context,List<TestPartVO> parts){
    	    this.mcontext=context;
			this.parts = parts;
       }
	@Override
	public int getCount() {
		
		return parts.size();
	}

	@Override
	public Object getItem(int position) {
		
		return parts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;

		if(convertView==null){
			
			viewholder=new Viewholder();
			
			// The row is inflated without a parent; its handles are cached in a Viewholder kept as
			// the view tag.
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.khlx_item_exercise_part, null);
			viewholder.sectionname=(TextView)convertView.findViewById(R.id.sectionname);
			viewholder.sectiondesc=(TextView)convertView.findViewById(R.id.sectiondesc);
			viewholder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			viewholder.tv_current = (TextView)convertView.findViewById(R.id.tv_current);
			viewholder.tv_sum = (TextView)convertView.findViewById(R.id.tv_sum);
			convertView.setTag(viewholder);
			
		}else {
			
			viewholder=(Viewholder) convertView.getTag();
			
		}
		
		TestPartVO  testPartVO =parts.get(position);
		// The label depends on both the row index and the part name, so row order matters.
		viewholder.sectionname.setText(StringUtils.getPart(position, testPartVO.getPartName()));
		viewholder.sectiondesc.setText(StringUtils.replacePart(testPartVO.getPartName()));
		int userDoneNum = testPartVO.getUserDoneNum();
		int totalNum = testPartVO.getTotalNum();
		// The progress is an integer percentage truncated toward zero: 7 of 9 done gives 700/9 =
		// 77. A total of 0 shows a full bar and avoids dividing by zero.
		if(totalNum != 0){
			viewholder.progressBar.setProgress((userDoneNum*100)/testPartVO.getTotalNum());
		}else{
			viewholder.progressBar.setProgress(100);
		}
		viewholder.tv_current.setText(""+userDoneNum);
		viewholder.tv_sum.setText("/"+totalNum);
		return convertView;
	}
	
	/**
	 * Counts the questions in the part at this index whose TopicSet answer is non-empty. Questions
	 * without a test request are skipped, and a null list gives 0.
	 */
	private int getUserDoneNum(int position){
		int num = 0;
		ExerciseApplication testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
		List<Questions> lists =testExerciseApplication.getQuestionListpart().get(position);
		
		if(lists != null){
		for (Questions questions : lists) {
			if(questions.getTestRequest() != null){
				TopicSet topicSet = questions.getTestRequest().getRequest();
				String answer = topicSet.getAnswer();
				if(!StringUtils.isNullOrEmpty(answer)){
					num = num + 1;
				}
			}
			
		}
		}
		return num;

	}



	private class Viewholder{
		  TextView sectionname,sectiondesc,schedule;
		  ProgressBar progressBar;
		  TextView tv_current,tv_sum;
	}

}
