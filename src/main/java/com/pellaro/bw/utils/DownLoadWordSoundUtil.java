/*
 * Downloads one word's audio file to the given path with FinalHttp and only logs start, progress,
 * success and failure; callers get no result. A single instance is created on the first
 * getSingleInstance call and shared after that.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownLoadWordSoundUtil {
	
	private static DownLoadWordSoundUtil dsu;
	
	private DownLoadWordSoundUtil () {
		
	}
	
	public static DownLoadWordSoundUtil getSingleInstance() {
		if (dsu == null) {
			dsu = new DownLoadWordSoundUtil();
		}
		return dsu;
	}

	public void downLoadWordSound(Context context, final String url,String savePath) {

		FinalHttp fh = new FinalHttp();
		// false means no resume; every call builds its own FinalHttp and starts a separate
		// download.
		fh.download(url, savePath, false, new AjaxCallBack<File>() {
			
			@Override
			public void onLoading(long count, long current) {
				Log.i("DownLoadWordSoundUtil","count:" + count + ",current:" + current);
			}

			@Override
			public void onSuccess(File t) {
				Log.i("DownLoadWordSoundUtil","下载成功：" + url);
			}

			@Override
			public void onStart() {
				Log.i("DownLoadWordSoundUtil","开始下载：" + url);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("DownLoadWordSoundUtil","下载失败：" + url);
				Log.e("DownLoadWordSoundUtil","失败信息：" + strMsg);
			}
		});

	}

}
