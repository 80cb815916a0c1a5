/*
 * Shows a list of classes with one checkbox per row and keeps each row's selection in two places:
 * a Boolean list that runs parallel to the rows, and each item's own select flag. When the adapter
 * is built, every class whose getId equals that of an entry in the previously selected list is
 * marked, so the list opens with earlier choices ticked. A checkbox click updates both records for
 * the row whose index is stored in the checkbox tag. Callers read the outcome through getmChecked
 * or through the items' flags.
 */
package com.pellaro.bw.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.notice.entity.NoticeSelectClassInfo;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * <p>
 * 类名称 : NoticeSelectClassAdapter
 * <p>
 * 内容摘要 : 选择班级适配器
 **********************************************************************************
 */
public class NoticeSelectClassAdapter extends BaseAdapter {

    /**
     * The list is shared with the caller by reference, so setSelectFlag changes the caller's own
     * objects.
     */
    private List<NoticeSelectClassInfo> classModels;//班级集合
    /**
     * Holds one entry per class at the same index as classModels; entries are only appended in
     * initMChecked and only overwritten on checkbox clicks.
     */
    private List<Boolean> mChecked = new ArrayList<Boolean>();//选中状态
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Scratch value reused across iterations of initMChecked rather than real per-row state.
     */
    private boolean selectFlag = false;
    private List<NoticeSelectClassInfo> oldselectList;//已选中集合

    /**
     * @param c             上下文
     * @param models        班级集合
     * @param oldselectList 已选中集合
     */
    public NoticeSelectClassAdapter(Context c,
                                    List<NoticeSelectClassInfo> models,
                                    List<NoticeSelectClassInfo> oldselectList) {
        this.context = c;
        layoutInflater = LayoutInflater.from(this.context);
        this.classModels = models;
        this.oldselectList = oldselectList;
        initMChecked();
    }

    /**
     * 初始化选中状态
     */
    public void initMChecked() {
        // For each class the inner loop breaks on the first id match, leaving selectFlag true;
        // otherwise the last comparison leaves it false. Example: classes with ids 1, 2, 3 and an
        // old selection holding id 2 give [false, true, false]. Calling this again appends a
        // second set of entries instead of replacing the first.
        for (int i = 0; i < classModels.size(); i++) {
            for (int j = 0; j < oldselectList.size(); j++) {
                if (classModels.get(i).getId() == oldselectList.get(j).getId()) {
                    selectFlag = true;
                    break;
                }else {
                    selectFlag = false;
                }

            }
            classModels.get(i).setSelectFlag(selectFlag);
            mChecked.add(selectFlag);
        }
    }

    /**
     * 获取选中状态
     *
     * @return mChecked
     */
    public List<Boolean> getmChecked() {
        return mChecked;
    }

    @Override
    public int getCount() {
        return classModels.size();
    }

    @Override
    public Object getItem(int position) {
        return classModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row view is inflated only when none is offered for reuse; the click listener is
        // attached once here and reads the row index from the tag, because a reused view may later
        // show a different row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.item_notice_personnel, null);
            viewHolder.select_name = (TextView) convertView
                    .findViewById(R.id.select_name);
            viewHolder.box = (CheckBox) convertView
                    .findViewById(R.id.img_isselect);
            convertView.setTag(viewHolder);
            viewHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    int pos = (Integer) cb.getTag();
                    if (cb.isChecked()) {
                        mChecked.set(pos, true);
                    } else {
                        mChecked.set(pos, false);
                    }
                    // Keeps the item flag in step with mChecked, since the flag is what later
                    // binds read.
                    classModels.get(pos).setSelectFlag(cb.isChecked());
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NoticeSelectClassInfo scmodel = classModels.get(position);
        // The tag has to be reset on every bind so that clicks on a reused view update the row now
        // shown.
        viewHolder.box.setTag(position);
        viewHolder.select_name.setText(scmodel.getName());
        // A programmatic setChecked does not fire an OnClickListener, so binding a row never
        // changes mChecked.
        viewHolder.box.setChecked(scmodel.isSelectFlag());
        return convertView;
    }

    private class ViewHolder {
        TextView select_name;
        CheckBox box;
    }

}
