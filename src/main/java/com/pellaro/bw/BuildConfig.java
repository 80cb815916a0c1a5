package com.pellaro.bw;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
