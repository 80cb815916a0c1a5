/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.pellaro.bw;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE="com.pellaro.bw.permission.JPUSH_MESSAGE";
    }
}
