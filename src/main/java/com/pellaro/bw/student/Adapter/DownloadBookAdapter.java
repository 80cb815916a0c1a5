/*
 * Backs a view of the student's books, each row showing a title, a cover, a progress bar with a
 * percentage, a sale badge, and info lines chosen by the book type code. `getView` stores the row
 * position under the `R.id.iv_books` key. `onClick` reads the position back, serializes the book
 * (or a `ReadSkyLand` built from it) to JSON and starts the matching detail activity. Cover URLs
 * combine the http string resource, the "choice_adress" preference and the picture path, and are
 * loaded through `FinalBitmap`.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DownloadBookAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private List<TeachMatrielStudyModel> books;

    private FinalBitmap fb;

    public DownloadBookAdapter(Context context, List<TeachMatrielStudyModel> books) {
        this.context = context;
        this.books = books;
        this.fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {

        return books.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position as an Integer, not the model; the other methods index `books`
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachMatrielStudyModel book = books.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_books_fenlei, null);
            holder = new ViewHolder();
            holder.tv_books_biaoti = (TextView) convertView.findViewById(R.id.tv_books_biaoti);
            holder.tv_books_num1 = (TextView) convertView.findViewById(R.id.tv_books_num1);
            holder.tv_books_num2 = (TextView) convertView.findViewById(R.id.tv_books_num2);
            holder.tv_books_num3 = (TextView) convertView.findViewById(R.id.tv_books_num3);
            holder.books_progressBar = (ProgressBar) convertView.findViewById(R.id.books_progressBar);
            holder.iv_books = (ImageView) convertView.findViewById(R.id.iv_books);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first type shows the word total and the black, gray and white counts in that order,
        // for example "3/5/10".
        if ("5262".equals(book.getBookType())) {// 5262是教材,5263是书园
            holder.tv_books_num1.setText("词量:"+book.getWordNum());
            holder.tv_books_num2.setVisibility(View.VISIBLE);
            holder.tv_books_num2.setText("黑灰白："+book.getBlackWordNum()+"/"+book.getGrayWordNum()+"/"+book.getWhiteWordNum());
        } else if ("5263".equals(book.getBookType())) {
            holder.tv_books_num1.setText("总量:"+book.getPaperNum());
            holder.tv_books_num2.setVisibility(View.GONE);
            holder.tv_books_num2.setText("黑灰白："+book.getBlackWordNum()+"/"+book.getGrayWordNum()+"/"+book.getWhiteWordNum());
        }
        holder.tv_books_biaoti.setText(book.getBookName());
        // The progress string feeds both views: "60" shows "60%" and sets the bar to 60.
        // `Integer.valueOf` throws if progress is null or not numeric.
        holder.tv_books_num3.setText(book.getProgress()+"%");
        holder.books_progressBar.setProgress(Integer.valueOf(book.getProgress()));
        // The URL is the http resource string, then this preference value, then the picture path,
        // joined with nothing between them.
        String choiceAddress = PreferencesUtil.getPreferenceData(context, "choice_adress",
                null);
        // An image load starts only for a non-empty picture path, with `person_down` as the
        // failure image.
        if (book.getPicture() != null && book.getPicture().length() > 0) {
            String url = "";
            fb.configLoadfailImage(R.drawable.person_down);
            url = context.getResources().getString(R.string.http) + choiceAddress
                    + book.getPicture();
            fb.display(holder.iv_books, url);
        }

        // Free takes precedence over bought, and the price with a yuan sign shows only when
        // neither flag equals "1".
        if (book.getIsFree().equals("1")) {
            holder.tv_state.setText("免费");
            holder.tv_state.setBackgroundResource(R.drawable.bg_free_color_circle);
        } else if (book.getIsHaveBook().equals("1")) {
            holder.tv_state.setText("已购买");
            holder.tv_state.setBackgroundResource(R.drawable.bg_buy_color_circle);
        } else {
            holder.tv_state.setText("￥" + book.getBookPrice());
            holder.tv_state.setBackgroundResource(R.drawable.bg_price_color_circle);
        }

        // Rewritten on every bind so that a recycled row carries its current position for
        // `onClick` to read.
        convertView.setTag(R.id.iv_books, position);

        return convertView;
    }

    private class ViewHolder {

        TextView tv_books_biaoti;// 书名
        TextView tv_books_num1;
        TextView tv_books_num2;
        TextView tv_books_num3;
        ImageView iv_books;
        ImageView iv_books_suo;
        ProgressBar books_progressBar;
        TextView tv_state;//是否免费或是否已购买
    }

    /**
     * 点击后打开书籍详情
     */
    @Override
    public void onClick(View v) {

        String selectItem = "";
        Intent intent = null;

        // Reads the position that `getView` stored on the clicked view under the same key.
        int position = (Integer) v.getTag(R.id.iv_books);
        TeachMatrielStudyModel model = books.get(position);
        // A book of the first type is sent whole as JSON to the textbook detail screen.
        if ("5262".equals(model.getBookType())) {// 5262是教材,5263是书园
            selectItem = JSON.toJSONString(model);
            intent = new Intent(context, TeachMatrielDetailActivity.class);
        } else if ("5263".equals(model.getBookType())) {
            // A book of the second type is copied into a `ReadSkyLand`, together with its gap day
            // and progress, before being serialized.
            ReadSkyLand land = new ReadSkyLand();
            land.setBookId(model.getBookId());
            land.setBookName(model.getBookName());
            land.setBookType(model.getBookType());
            land.setBookType2(model.getBookType2());
            land.setGapDay(model.getGapDay());
            // Unlike the catalogue adapter, the lock value is passed through with no string
            // parsing.
            land.setLock(model.getLock());
            land.setPaperNum(model.getPaperNum());
            land.setPicture(model.getPicture());
            land.setProgress(model.getProgress());
            selectItem = JSON.toJSONString(land);
            intent = new Intent(context, ReadBooksDetailActivity.class);
            intent.putExtra("bookId", model.getBookId());
        }

        // The JSON goes out under "selectItem"; for the second type, "bookId" was also added
        // above.
        intent.putExtra("selectItem", selectItem);
        context.startActivity(intent);

    }

}
