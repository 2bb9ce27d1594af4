package org.zaldalin.urm;

public final class BuildConfig {
    public static final String APPLICATION_ID = "org.zaldalin.urm";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String VERSION_NAME = "5.0.0";
    public static final int VERSION_CODE = 1;
}
