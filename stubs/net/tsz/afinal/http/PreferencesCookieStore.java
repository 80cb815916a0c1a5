// Stand-in for afinal's PreferencesCookieStore, written from this app's calls: the cookies that FinalHttp
// (and xUtils' HttpUtils) receive, kept as name=value in SharedPreferences and sent back on later requests.
package net.tsz.afinal.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public class PreferencesCookieStore {
    private final SharedPreferences prefs;

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    /** The Cookie request header value, "" when no cookie is kept. */
    synchronized String header() {
        StringBuilder sb = new StringBuilder();
        // Every kept cookie goes to every host and path here, and only Max-Age=0 expires one;
        // afinal's HttpClient-based store keeps each cookie's domain, path and expiry.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Keeps the cookies of Set-Cookie headers; an empty value or Max-Age=0 removes one. */
    synchronized void save(List<String> setCookies) {
        if (setCookies == null || setCookies.isEmpty()) return;
        SharedPreferences.Editor editor = prefs.edit();
        for (String header : setCookies) {
            String pair = header.split(";", 2)[0];
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.isEmpty() || header.toLowerCase().replace(" ", "").contains("max-age=0")) editor.remove(name);
            else editor.putString(name, value);
        }
        editor.commit();
    }
}
