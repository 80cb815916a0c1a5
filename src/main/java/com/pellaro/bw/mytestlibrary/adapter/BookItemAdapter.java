/*
 * Adapter that turns a shared list of BookItem entries into list rows built from the item_book
 * layout: a cover, the book name, and the black and white question counts. The adapter keeps the
 * caller's list by reference, so the owner refreshes it by changing that same list and calling
 * notifyDataSetChanged. Cover images load through FinalBitmap from a URL built from the khlx_http
 * string, the stored choice_adress preference and the book's picture path. Row views are reused
 * through a view holder kept in each row's tag.
 */
package com.pellaro.bw.mytestlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.mytestlibrary.entity.BookItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BookItemAdapter extends BaseAdapter {

	private Context mcontext;
	private List<BookItem> bookitems;
	private FinalBitmap finalBitMap;
	private String choiceAddress; 


	/**
	 * The choice_adress preference is read only once, here, and stays null if it was never stored.
	 * A change made while the adapter exists is not seen until a new adapter is built.
	 */
	public BookItemAdapter(Context context, List<BookItem> bookitems) {
		this.mcontext = context;
		this.bookitems = bookitems;
		// FinalBitmap does the asynchronous download and caching. Its load-fail image matches the
		// local placeholder used for books with no picture.
		this.finalBitMap= FinalBitmap.create(mcontext);
		finalBitMap.configLoadfailImage(R.drawable.noname);
		choiceAddress=PreferencesUtil.getPreferenceData(context, "choice_adress",null);
	}

	@Override
	public int getCount() {
		// The row count follows the shared list, so it changes as soon as the owner changes that
		// list.
		return bookitems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// A new row is inflated and its child views are looked up once, then cached in the tag. A
		// reused row gets its holder back from the tag instead of calling findViewById again.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_book, null);
			viewholder.book_image = (ImageView) convertView
					.findViewById(R.id.book_image);
			viewholder.tv_books_title = (TextView) convertView.findViewById(R.id.tv_books_title);
			viewholder.tv_books_black = (TextView) convertView.findViewById(R.id.tv_books_black);
			viewholder.iv_books_white  = (TextView) convertView.findViewById(R.id.iv_books_white);
	
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
	    BookItem bookItem=this.bookitems.get(position);
	    // Both branches set the image, so a reused row always gets a new source and never keeps
	    // the cover of the book it showed before.
	    if(!StringUtils.isNullOrEmpty(bookItem.getPicture())){
	    	// Example URL: khlx_http + choiceAddress + picture, joined with no separator, so any
	    	// slashes must already be in those parts.
	    	finalBitMap.display(viewholder.book_image,mcontext.getResources().getString(R.string.khlx_http)+
					choiceAddress+bookItem.getPicture());
	    }else{
	    	viewholder.book_image.setImageResource(R.drawable.noname);
	    }
	    viewholder.tv_books_title.setText(bookItem.getBookName());
	    // The count is appended after the label, so a null count shows as the text "null".
	    viewholder.tv_books_black.setText("黑题："+bookItem.getBlackNum());
	    viewholder.iv_books_white.setText("白题："+bookItem.getWhiteNum());

		return convertView;
	}

	/**
	 * Caches the four child views of one row so that getView can skip the lookups when a row is
	 * reused.
	 */
	private class Viewholder {
		ImageView book_image;
		TextView tv_books_title;
		TextView tv_books_black;
		TextView iv_books_white;
	}

}
