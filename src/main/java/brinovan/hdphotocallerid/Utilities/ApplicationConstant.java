/*
 * Holds app-wide link strings: a website, a social page URL with its app deep-link form, and the
 * base URI for bundled theme assets.
 */
package brinovan.hdphotocallerid.Utilities;

public class ApplicationConstant {

    public static String WEB_SITE = "http://photoapps.example/gifs";
    public static String FACEBOOK_URL  = "https://www.facebook.com/Sample-Apps-000000000000000/";
    public static String FACEBOOK_PAGE_ID ="fb://page/000000000000000";//fb://page/YOUR_ID
    public static String ASSETS_URL="file:///android_asset/app_themes";
}
