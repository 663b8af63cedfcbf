package com.ixrotor;

/**
 * Server addresses and the global settings that SplashActivity loads from AppGlobalSettings.
 */
public class Constants {

    /** The contest server's API address; the update check may replace it (ic_base_url). */
    public static String baseUrl = "http://127.0.0.1:8765/api/";
    /** The update check's address. */
    public static String updateUrl = "http://127.0.0.1:8765/dc/video/app_update.php";

    public static int minDeposit = 10;
    public static int minWithdrawal = 50;
    public static int maxDeposit = 10000;
    public static String appShareUrl = "";
    public static String topBannerImageUrl = "";
    public static String topBannerClickUrl = "";

    public static String getAPIURL() {
        return baseUrl;
    }
}
