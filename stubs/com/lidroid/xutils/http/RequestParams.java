// Stand-in for xUtils' RequestParams, written from this app's calls: query-string parameters
// (addQueryStringParameter; a null value is not sent); toString() is the url-encoded query.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Only query-string parameters are kept; xUtils' RequestParams also carries headers and body
 * parameters.
 */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        if (name == null || value == null) return;
        try {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
