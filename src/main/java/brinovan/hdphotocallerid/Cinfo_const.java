/*
 * Holds mutable static ad identifiers, one banner and one interstitial each for Facebook and
 * AdMob.
 */
package brinovan.hdphotocallerid;

public class Cinfo_const {
    //FACEBOOK
    public static String FB_BANNER_AD_PUB_ID = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID_1 = "";


    //ADMOB
    public static String AD_MOB_BANNER_AD_PUB_ID = "";
    public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_1 = "";


}
