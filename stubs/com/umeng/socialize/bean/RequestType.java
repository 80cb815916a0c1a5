// Stand-in for Umeng share's request type, written from this app's calls.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
