/*
 * Backs a view of catalogue books in which each row shows a title, a cover image and a sale badge
 * (free, bought or priced). A row also shows an overlay when the book is marked as existing, plus
 * info lines whose content depends on the book type code and on the adapter's `type` flag.
 * `getView` stores each row's position under the `R.id.iv_books` key. `onClick` reads that
 * position back, serializes the book (or a `ReadSkyLand` built from it) to JSON and starts the
 * detail activity that matches the type. Cover URLs are built from the http string resource, the
 * "choice_adress" preference and the book's picture path, and are loaded through `FinalBitmap`.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.homework.entity.AllBookEntity;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DownloadAllBookAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private List<AllBookEntity> books;

    private FinalBitmap fb;

    /**
     * Only the value 1 selects the three-line layout with word counts; any other value, including
     * this default, gives two lines and hides `tv_books_num3`.
     */
    private int type=-1;

    public DownloadAllBookAdapter(Context context, List<AllBookEntity> books,int type) {
        this.context = context;
        this.books = books;
        this.type=type;
        this.fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {

        return books.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position as an Integer rather than the entity; `getView` and `onClick` read
        // `books` directly.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entity is fetched before the view is recycled or inflated, since every later step
        // reads from it.
        AllBookEntity book = books.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_books, null);
            holder = new ViewHolder();
            holder.tv_books_biaoti = (TextView) convertView.findViewById(R.id.tv_books_biaoti);
            holder.tv_books_num1 = (TextView) convertView.findViewById(R.id.tv_books_num1);
            holder.tv_books_num2 = (TextView) convertView.findViewById(R.id.tv_books_num2);
            holder.tv_books_num3 = (TextView) convertView.findViewById(R.id.tv_books_num3);
            holder.iv_books = (ImageView) convertView.findViewById(R.id.iv_books);
            holder.v_hadAdd = convertView.findViewById(R.id.v_hadAdd);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_books_num1.setVisibility(View.GONE);
        // A null read count becomes "0", so the HTML snippet never embeds the text "null".
        String countReader="0";
        if (book.getReadPersonNum()==null) {
            countReader = "0";
        } else {
            countReader = book.getReadPersonNum();
        }

        // The constant is compared first, so a null `bookExist` simply hides the overlay.
        if ("1".equals(book.getBookExist())) {
            holder.v_hadAdd.setVisibility(View.VISIBLE);
        } else {
            holder.v_hadAdd.setVisibility(View.GONE);
        }
        // Free takes precedence over bought: a book flagged "1" for both shows the free badge, and
        // the price badge with a yuan sign appears only when neither flag is "1".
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

        // Both known type codes set the same text. With `type` 1, `num2` joins the black, white
        // and gray counts with slashes (for example "3/10/5"), and `num3` shows the reader count.
        if ("5262".equals(book.getBookType())) {// 5262是教材,5263是书园

            if(type==1){
                holder.tv_books_num3.setVisibility(View.VISIBLE);
                holder.tv_books_num1.setText("出版社："+book.getReadPersonNum());
                holder.tv_books_num2.setText(book.getBlackWordNum()+"/"+book.getWhiteWordNum()+"/"+book.getGrayWordNum());
                // `Html.fromHtml` colours only the count, so "12" is drawn in the teal colour and
                // is followed by the plain suffix.
                holder.tv_books_num3.setText(Html.fromHtml("<font color='#13BDBD'>"+countReader+"</font>人读过"));
            }else{
                holder.tv_books_num3.setVisibility(View.GONE);
                holder.tv_books_num1.setText("出版社："+book.getReadPersonNum());
                holder.tv_books_num2.setText(Html.fromHtml("<font color='#13BDBD'>"+countReader+"</font>人读过"));
            }
        } else if ("5263".equals(book.getBookType())) {

            if(type==1){
                holder.tv_books_num3.setVisibility(View.VISIBLE);
                holder.tv_books_num1.setText("出版社："+book.getReadPersonNum());
                holder.tv_books_num2.setText(book.getBlackWordNum()+"/"+book.getWhiteWordNum()+"/"+book.getGrayWordNum());
                holder.tv_books_num3.setText(Html.fromHtml("<font color='#13BDBD'>"+countReader+"</font>人读过"));
            }else{
                holder.tv_books_num3.setVisibility(View.GONE);
                holder.tv_books_num1.setText("出版社："+book.getReadPersonNum());
                holder.tv_books_num2.setText(Html.fromHtml("<font color='#13BDBD'>"+countReader+"</font>人读过"));
            }
        }
        holder.tv_books_biaoti.setText(book.getBookName());

        // Read on every bind; the final URL is the http resource string, then this address, then
        // the picture path, joined with no separator.
        String choiceAddress = PreferencesUtil.getPreferenceData(context, "choice_adress",
                null);
        // An image load starts only when the picture path is non-null and non-empty.
        if (book.getPicture() != null && book.getPicture().length() > 0) {
            String url = "";
            // Sets the fallback image that `FinalBitmap` shows when the download or decode fails.
            fb.configLoadfailImage(R.drawable.person_down);
            url = context.getResources().getString(R.string.http) + choiceAddress
                    + book.getPicture();
            fb.display(holder.iv_books, url);
        }

        // Stored under its own key, apart from the holder tag, and rewritten on every bind so that
        // a recycled row reports its current position to `onClick`.
        convertView.setTag(R.id.iv_books, position);

        return convertView;
    }

    private class ViewHolder {

        TextView tv_books_biaoti;// 书名
        TextView tv_books_num1;// 出版社
        TextView tv_books_num2;
        TextView tv_books_num3;
        ImageView iv_books;
        View v_hadAdd;//已添加书籍时的黑色阴影
        TextView tv_state;//是否免费或是否已购买
    }

    /**
     * 点击后打开书籍详情
     */
    @Override
    public void onClick(View v) {

        String selectItem = "";
        Intent intent = null;

        // Expects the clicked view to carry the position set in `getView` under the same key; the
        // cast unboxes it back to an int.
        int position = (Integer) v.getTag(R.id.iv_books);
        AllBookEntity model = books.get(position);
        // A book of the first type is sent whole as JSON to the textbook detail screen.
        if ("5262".equals(model.getBookType())) {// 5262是教材,5263是书园
            selectItem = JSON.toJSONString(model);
            intent = new Intent(context, TeachMatrielDetailActivity.class);
        } else if ("5263".equals(model.getBookType())) {
            // A book of the second type is reduced to a `ReadSkyLand` with selected fields.
            // `Integer.valueOf` parses the lock string and throws `NumberFormatException` if it is
            // not numeric.
            ReadSkyLand land = new ReadSkyLand();
            land.setBookId(model.getBookId());
            land.setBookName(model.getBookName());
            land.setBookType(model.getBookType());
            land.setBookType2(model.getBookType2());
            land.setLock(Integer.valueOf(model.getLock()));
            land.setPaperNum(model.getPaperNum());
            land.setPicture(model.getPicture());
            selectItem = JSON.toJSONString(land);
            intent = new Intent(context, ReadBooksDetailActivity.class);
            intent.putExtra("bookId", model.getBookId());
        }

        // The detail screen receives the JSON under "selectItem"; the second type also gets
        // "bookId" as its own extra.
        intent.putExtra("selectItem", selectItem);
        context.startActivity(intent);

    }

}
