/*
 * Wraps one shared afinal FinalDb database named bwpt, at version 1, for storing download records
 * and unfinished homework items. Homework rows are found by a compound bookId (bookId, "_",
 * makeupId), which getBywhere, updateByWhere and savehomeworkInfo build. Every string placed in a
 * where clause first has its single quotes doubled by escapeSql. getInstance must run before any
 * other method, because the instance methods use the static db it creates.
 */
package com.pellaro.bw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pellaro.bw.homework.entity.UnfinishWorkItem;
import com.pellaro.bw.model.DownloadBookInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class BookInfoDbHelper {

	private static FinalDb db;
	private static BookInfoDbHelper bookInfoDbHelper;
	private Context mContext;

	private BookInfoDbHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * The first call creates the database and the instance; later calls return that instance and
	 * ignore their context.
	 */
	public static BookInfoDbHelper getInstance(final Context mContext) {
		if (bookInfoDbHelper == null) {
			db = FinalDb.create(mContext, "bwpt", true, 1,
					new FinalDb.DbUpdateListener() {

						@Override
						public void onUpgrade(SQLiteDatabase arg0, int arg1,
								int arg2) {
						}
					});
			bookInfoDbHelper = new BookInfoDbHelper(mContext);
		}
		return bookInfoDbHelper;
	}

	/* 转义单引号，避免拼接的条件语句被篡改 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/* 插入一条记录 */
	public void saveBookInfo(DownloadBookInfo bookinfo) {
		db.save(bookinfo);
	}


	public void updateBookInfo(DownloadBookInfo bookinfo) {
		db.update(bookinfo);
	}


	/**
	 * Looks the item up by its primary key, not by bookId.
	 */
	public UnfinishWorkItem getItem(int homeworkId) {
		UnfinishWorkItem temp = db.findById(homeworkId, UnfinishWorkItem.class);
		return temp;
	}


	/**
	 * A bookId that already holds "_" is used as is; otherwise "_" and makeupId are appended, e.g.
	 * 5263 and 2 give 5263_2 (a null makeupId gives 5263_null). A null bookId throws.
	 */
	public List<UnfinishWorkItem> getBywhere(String bookId,String makeupId) {
		String tempId = bookId;
		if (bookId.contains("_")) {

		} else {
			tempId = bookId + "_" + makeupId;
		}

		List<UnfinishWorkItem> data = db.findAllByWhere(UnfinishWorkItem.class,
				"bookId='" + escapeSql(tempId) + "'");
		return data;
	}


	/**
	 * No makeupId is appended here, so callers pass the full compound key.
	 */
	public void deleteByWhere(String bookId) {
		db.deleteByWhere(UnfinishWorkItem.class, "bookId='" + escapeSql(bookId) + "'");
	}


	public void updateByWhere(Object entity,String bookId,String makeupId) {
		String tempId = bookId;
		if (bookId.contains("_")) {

		} else {
			tempId = bookId + "_" + makeupId;
		}
		db.update(entity, "bookId='" + escapeSql(tempId) + "'");
	}

	

	
	/**
	 * Uses LIKE, so % and _ in bookId act as wildcards; escapeSql doubles only quotes.
	 */
	public List<DownloadBookInfo> getDownBywhere(String bookId) {
		List<DownloadBookInfo> data = db.findAllByWhere(
				DownloadBookInfo.class, "bookId like '" + escapeSql(bookId) + "'");
		return data;
	}

	public void savehomeworkInfo(UnfinishWorkItem bookinfo,String makeupId) {
		// Always appends "_" and makeupId, even when null or empty ("5263_null", "5263_"), as the
		// download key and getBywhere do.
		String tempId = bookinfo.getBookId()+"_"+makeupId;
		// Rewrites the caller's own item before saving it, so saving the same item again appends
		// once more: 5263 with 2 becomes 5263_2 and then 5263_2_2.
		bookinfo.setBookId(tempId);
		db.save(bookinfo);
	}



}
