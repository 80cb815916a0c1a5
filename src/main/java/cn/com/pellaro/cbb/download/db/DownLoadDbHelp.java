/*
 * Lazily creates one shared FinalDb for the "downloadData" database at version 2 and returns it on
 * every later call.
 */
package cn.com.pellaro.cbb.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class DownLoadDbHelp{
	private static FinalDb db;
	
	public static FinalDb getSingleDb(Context context){
		if(db == null){
			int dbVerson = 2;
			db = FinalDb.create(context, "downloadData", true,dbVerson,new FinalDb.DbUpdateListener() {
				
				@Override
				public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
					// Any version change drops the table holding DownLoadFileInfo rows, so stored
					// download records are discarded rather than migrated.
					sdb.execSQL("drop table  if exists table_downloadfile");
				}
			});
		}
		return db;
		
	}
}
