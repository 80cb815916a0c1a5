/*
 * A block that shows a coloured heading followed by improvement text, plus a description chosen by
 * question type. The constructor inflates the layout and adds it as the only child; setPart and
 * setTvContent then fill its two text views independently.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

public class SummaryView extends FrameLayout{

    private TextView tv_part;
    private TextView tv_content;

    public SummaryView(Context context){
        super(context);
        LayoutInflater inflater =  LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ac_homework_unfinish_exercise_suggest, null);
        tv_part = (TextView)view.findViewById(R.id.tv_part);
        tv_content = (TextView)view.findViewById(R.id.tv_content);
        addView(view);
    }

    /**
     * 设置需要改进的内容
     * @param part
     */
    public void setPart(String part,String content){
        int tvTimeColor = getResources().getColor(R.color.blue_light);
        // The colour resource's int is inserted as its decimal value inside the font tag, and the
        // content follows in #353535. Both go into tv_part as one HTML string.
        String htmString = "<font color = '"+tvTimeColor+"'>"+part+"</font>"+"<font color = '#353535'>"+content+"</font>";
        tv_part.setText(Html.fromHtml(htmString));
    }

    /**
     * 按题型设置说明文字
     * @param type
     */

    public void setTvContent(int type){
        String content = "";
        // Only types 4 and 6 have descriptions; any other type leaves tv_content showing no text.
        if(type == 4){
            content = "本题型考察学生速记能力、背诵短文内容、并在答题框中输入背诵的短文";
        }else if(type == 6){
            content = "本题型考察学生听写能力、在答题框中输入你所听到的短文内容";
        }
        tv_content.setText(content);
    }
}
