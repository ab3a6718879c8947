/*
 * Extends App to set AppType to 3 at startup and choose a Umeng app key based on isTest().
 */
package com.student.kedaibiao.yimilan;

import com.obvara.kechengbiao.yimilan.App;

public class StudentApp extends App {
	@Override
	public void onCreate() {
		// Assigned before super.onCreate() so the base class's startup code can already read it.
		AppType =  3;
		super.onCreate();
	}

	@Override
	public String GetUmengAppkey() {
		return isTest() ? "UMENG_TEST_APPKEY_PLACEHOLDER" : "UMENG_APPKEY_PLACEHOLDER";
	}
}
