// Stand-in for JPush, written from this app's calls: registers nothing and receives no pushes. The tags
// set are kept on the device as JPush keeps them (preferences "jpush", string set "tags"); setting tags
// answers success (code 0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static void init(Context context) {
	}

	/**
	 * Does nothing here, while JPush's setDebugMode switches its debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
				.putStringSet("tags", new HashSet<String>(tags)).commit();
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, null, tags);
			}
		});
	}
}
