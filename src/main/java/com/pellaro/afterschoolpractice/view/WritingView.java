/*
 * A writing question made of an optional stem shown as HTML, a plain-text question and an input
 * box. The constructor inflates the layout and adds it as the only child. The setters fill each
 * part, and setTextWatcher lets the caller follow what the user types.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.utils.StringUtils;

/**
 * 写作题
 */
public class WritingView extends FrameLayout {


    private TextView test;//试题文本
    private TextView question;// 写作题文本
    private EditText inputContent;
    
    public WritingView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.khlx_question_bottom_type_edit, null);
        test = (TextView) view.findViewById(R.id.test);
        question = (TextView) view.findViewById(R.id.matter);
        inputContent = (EditText) view.findViewById(R.id.input_content);
        addView(view);
    }

    /**
     * 设置写作题输入框内容
     *
     * @param inputContentText
     */
    public void setInputContentText(String inputContentText) {
        // EditText.setText also fires any TextWatcher already added, so set the initial text
        // before setTextWatcher if the watchers should not see it.
        inputContent.setText(inputContentText);
    }

    /**
     * 写作题文本
     *
     * @param test
     */
    public void setQuestion(String test) {
        // Always made visible, even for empty text, unlike setTest.
        question.setVisibility(View.VISIBLE);
        question.setText(test);
    }

    /**
     * 监听输入框内容变化
     *
     * @param watcher
     */
    public void setTextWatcher(TextWatcher watcher) {
        // addTextChangedListener adds rather than replaces, so each call stacks another watcher.
        inputContent.addTextChangedListener(watcher);
    }

    /**
     * 试题文本
     *
     * @param test
     */
    public void setTest(String test) {
        // A null or empty stem leaves the test view as it was. A non-empty one is parsed as HTML.
        if (!StringUtils.isNullOrEmpty(test)) {
            this.test.setVisibility(View.VISIBLE);
            this.test.setText(Html.fromHtml(test));
        }
    }
}
