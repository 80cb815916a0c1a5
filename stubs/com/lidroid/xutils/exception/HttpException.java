// Stand-in for xUtils' HttpException, written from this app's calls: the error given to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    /**
     * No status code is kept, unlike xUtils' getExceptionCode().
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
