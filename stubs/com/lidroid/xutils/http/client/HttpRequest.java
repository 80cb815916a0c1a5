// Stand-in for xUtils' HttpRequest, written from this app's calls: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    /**
     * xUtils also has PUT, DELETE, HEAD and more.
     */
    public enum HttpMethod { GET, POST }
}
