// Stand-in for Umeng share's platform settings, written from this app's calls: keeps the platforms of
// the share board in their order, less the removed ones; no SSO handler is ever registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private final List<SHARE_MEDIA> order = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));
	private final List<SHARE_MEDIA> removed = new ArrayList<>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	/** The platforms that the share board offers, in order (for the board of UMSocialService). */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> out = new ArrayList<>(order);
		out.removeAll(removed);
		return out;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		// Always null here, while Umeng returns the SSO handler registered for this request code.
		return null;
	}
}
