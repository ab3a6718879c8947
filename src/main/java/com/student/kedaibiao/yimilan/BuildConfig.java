package com.student.kedaibiao.yimilan;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.student.kedaibiao.yimilan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "kedaibiao";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.2.6";
}
