/*
 * App-wide settings: ad switches and unit IDs, the tap and exit thresholds that space out
 * interstitials, store and contact strings, and the ".mp3" suffix added to song asset names.
 */
package com.garroria.offlinesong;

public class MyConstants {
    public static Boolean SHOW_BANNER = true;
    public static final String BANNER_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static Boolean SHOW_INTERSTITIAL = true;
    public static final String INTERSTITIAL_ID="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static boolean ENABLED_ONESIGNAL = true;
    /**
     * Checked by AdmobAds.BackPressedCtrlAdmob on every exit.
     */
    public static final int KEY_EXIT = 7;
    public static final int KEY_SONG_ADAPTER = 3;
    public static final String MORE_APP_LINK="https://play.google.com/store/apps/developer?id=SampleDev";
    public static final String PRIVACY_POLICY="https://sites.google.com/view/sampledev";
    public static final String MAIL="contact@sampledev.example";
    public static final String FILE_TYPE= ".mp3";
}
