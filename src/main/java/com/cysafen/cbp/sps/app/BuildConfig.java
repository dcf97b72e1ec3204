package com.cysafen.cbp.sps.app;

/**
 * Build values of the app (the Android build writes this class; here it is kept by hand).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cysafen.cbp.sps.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bestconnectProd";
    public static final int VERSION_CODE = 1030;
    public static final String VERSION_NAME = "1.6.26.7";
    public static final boolean DEBUG = false;
    public static final boolean SHOW_DJM_LOGO = false;
    public static final boolean SHOW_DJM_POWERED_LOGIN = false;
    public static final boolean SHOW_POWERED_BY = true;
    public static final boolean SHOW_REGISTER_BUTTON = false;
    public static final boolean MUST_ACCEPT_CGU_AT_LOGIN = true;
    public static final boolean SETTING_SHOW_LEGALS = true;
    public static final boolean MULTI_MERCHANT_LOGIN = true;
    public static final boolean ALWAYS_USE_POLICY = false;

    private BuildConfig() {
    }
}
