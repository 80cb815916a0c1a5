/*
 * Keeps queued user-action records in one SQLite table and hands them out oldest first.
 * saveStepInfo appends a row, getStepInfos reads up to count rows ordered by the autoincrement id,
 * and deleteOld removes the same number of lowest-id rows. A caller that reads a batch, sends it
 * and then deletes that many rows therefore removes exactly the rows it sent, as long as no other
 * delete runs in between. COLUMNS fixes both the table layout and the column order used by every
 * read and write.
 */
package com.pellaro.base.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellaro.base.step.entity.UserActionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户操作步骤信息的本地数据库
 */
public class UserActionDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "user_action.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "user_action";
	/**
	 * This order must match the values array in saveStepInfo and the cursor indexes 0–9 in
	 * getStepInfos, so adding or moving a column means changing all three. An existing database
	 * only gets a new layout when DB_VERSION rises, because only then does onUpgrade drop and
	 * recreate the table.
	 */
	private static final String[] COLUMNS = { "currentPage", "fromPage", "toPage", "startTime", "endTime",
			"userId", "companyId", "appId", "appVersion", "actionKey" };

	private static UserActionDBHelper instance;
	private final Context context;

	private UserActionDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/** One helper per application (a new Application, as in each test, gets its own). */
	public static synchronized UserActionDBHelper getInstance(Context context) {
		// A cached helper is reused only while its context is the same application context, so a
		// different Application object gets a fresh helper in place of the old one.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new UserActionDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, so times and ids are stored as strings, and the id column alone
		// records insertion order; the built statement reads "CREATE TABLE user_action (id INTEGER
		// PRIMARY KEY AUTOINCREMENT, currentPage TEXT, ... , actionKey TEXT)".
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so queued records still in it are lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 保存一条步骤信息
	 */
	public void saveStepInfo(UserActionInfo info) {
		String[] values = { info.getCurrentPage(), info.getFromPage(), info.getToPage(), info.getStartTime(),
				info.getEndTime(), info.getUserId(), info.getCompanyId(), info.getAppId(), info.getAppVersion(),
				info.getKey() };
		ContentValues cv = new ContentValues();
		// values[i] goes into COLUMNS[i], and a getter that returns null becomes SQL NULL in that
		// column.
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		getWritableDatabase().insert(TABLE, null, cv);
	}

	/**
	 * 按保存顺序取最早的count条步骤信息
	 */
	public List<UserActionInfo> getStepInfos(int count) {
		List<UserActionInfo> list = new ArrayList<UserActionInfo>();
		// Ordering by id with a limit of count gives the oldest rows; with ids 1 to 50 and count
		// 20, rows 1 to 20 come back, and with only 5 rows all 5 come back.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id", String.valueOf(count));
		try {
			while (c.moveToNext()) {
				UserActionInfo info = new UserActionInfo();
				info.setCurrentPage(c.getString(0));
				info.setFromPage(c.getString(1));
				info.setToPage(c.getString(2));
				info.setStartTime(c.getString(3));
				info.setEndTime(c.getString(4));
				info.setUserId(c.getString(5));
				info.setCompanyId(c.getString(6));
				info.setAppId(c.getString(7));
				info.setAppVersion(c.getString(8));
				info.setKey(c.getString(9));
				list.add(info);
			}
		} finally {
			// Closing in finally releases the cursor even if building an entry throws.
			c.close();
		}
		return list;
	}

	/**
	 * 删除最早的count条步骤信息
	 */
	public void deleteOld(int count) {
		// The subquery picks the count lowest ids, the same rows getStepInfos(count) returned;
		// when fewer than count rows exist, all of them are deleted.
		getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE id IN (SELECT id FROM " + TABLE
				+ " ORDER BY id LIMIT ?)", new Object[] { count });
	}

	/**
	 * 返回本地步骤信息数量
	 */
	public int getStepInfoCount() {
		// queryNumEntries returns a long, cast here to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	/**
	 * 清空所有步骤信息
	 */
	public void clearAllStepInfo() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
