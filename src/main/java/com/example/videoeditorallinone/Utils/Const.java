package com.example.videoeditorallinone.Utils;

public class Const {
    /** "Ad Mob" picks AdMob; any other value picks Facebook. */
    public static String adType = "Facebook";
    /** The tool chosen on the home screen, read by the gallery. */
    public static String typeEditor = "";
    public static String videoPath = "";
    public static boolean AllowToOpenAdvertise = false;
    public static boolean isFirstTimeOpen = true;
    public static String Moreapp = "https://play.google.com/store/apps/dev?id=example";
    public static String Rateapp = "https://play.google.com/store/apps/details?id=com.example.videoeditorallinone";
    /** The package name is appended to it. */
    public static String shareapp_url = "https://play.google.com/store/apps/details?id=";
    public static String emailid = "support@example.com";
    public static int positionofsticker;
}
