/*
 * Hands a video to whichever installed app answers an ACTION_VIEW intent, given either a local
 * file path or a network URL. Both methods throw on a null or empty path. When no app can open the
 * video, they show a toast and log the exception instead of throwing.
 */
package com.pellaro.bw.utils.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pellaro.bw.utils.Tools;

public class MediaPlayer {
	
    
    /**
     * 本地视频播放
     * @param context
     * @param videoPath 视频文件本地路径
     * @throws Exception
     */
	public static void playLocal(Context context,String videoPath) throws Exception{
		if(videoPath==null||"".equals(videoPath)){
			throw new Exception("播放路径不能为空！");
		}
		String fileUrl = "file://"+videoPath;
		Intent intent = new Intent("android.intent.action.VIEW");
		String strend="";
		// The extension is matched case-insensitively and becomes the MIME subtype, with flv
		// mapped to x-flv. Any other extension throws before the intent is sent.
		if (fileUrl.toLowerCase().endsWith(".mp4"))
			strend = "mp4";
		else if (fileUrl.toLowerCase().endsWith(".3gp"))
			strend = "3gp";
		else if (fileUrl.toLowerCase().endsWith(".mov"))
			strend = "mov";
		else if (fileUrl.toLowerCase().endsWith(".wmv"))
			strend = "wmv";
		else if (fileUrl.toLowerCase().endsWith(".flv"))
			strend = "x-flv";
		else {
			throw new Exception("不支持的格式！");
		}
		
		try {
			intent.setDataAndType(Uri.parse(fileUrl),"video/"+ strend);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tools.showToast(context, "本地没有找到可用播放器，请下载视频播放器！");
			e.printStackTrace();
		}
	}
	
	/**
	 * 网络视频播放
	 * @param context
	 * @param url 视频文件网络地址
	 * @throws Exception
	 */
	public static void playUrl(Context context,String url) throws Exception{
		try {
			if(url==null||"".equals(url)){
				throw new Exception("播放地址不能为空！");
			}
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		// The type comes only from the URL's extension. When no type is known this yields null,
		// and the intent then carries the data with no type.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
		mediaIntent.setDataAndType(Uri.parse(url), mimeType);
		context.startActivity(mediaIntent);
		} catch (ActivityNotFoundException e) {
			Tools.showToast(context, "本地没有找到可用播放器，请下载视频播放器！");
			e.printStackTrace();
		}
		

	}


}
