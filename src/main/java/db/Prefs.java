/*
 * Static accessors over the private SharedPreferences file "photoso". Each getter reads its key
 * afresh and returns false or 0 when the key was never set; each setter writes one key. The two
 * server base addresses are plain non-final static fields, not stored in the file, so they last
 * only for the process and any code can reassign them.
 */
package db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and counters, kept in one SharedPreferences file.
 */
public class Prefs {

    public static final String Packagename = "com.photoso";
    public static final String Sharetext = "Organise your photos into albums with PhotoSo: https://play.google.com/store/apps/details?id=" + Packagename;
    /**
     * Base addresses of the wallpaper search and the promo server; a test or the start points them
     * at the stand-in server on this machine.
     */
    public static String Wallpaperserver = "https://pixabay.com";
    public static String Promoserver = "https://promo.example";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("photoso", Context.MODE_PRIVATE);
    }

    private static void set(Context c, String key, boolean value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after a set already returns the new value.
        prefs(c).edit().putBoolean(key, value).apply();
    }

    private static void set(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }

    public static boolean getsetup(Context c) {
        return prefs(c).getBoolean("setup", false);
    }

    public static void setsetup(Context c, boolean value) {
        set(c, "setup", value);
    }

    public static boolean gettagsetup(Context c) {
        return prefs(c).getBoolean("tagsetup", false);
    }

    public static void settagsetup(Context c, boolean value) {
        set(c, "tagsetup", value);
    }

    public static boolean getscreenchecked(Context c) {
        return prefs(c).getBoolean("screenchecked", false);
    }

    public static void setscreenchecked(Context c, boolean value) {
        set(c, "screenchecked", value);
    }

    public static int getscreensize(Context c) {
        // Defaults to 0 when never set. PictureTest stores 100 and then expects each photo cell to
        // be 100 by 100 pixels.
        return prefs(c).getInt("screensize", 0);
    }

    public static void setscreensize(Context c, int value) {
        set(c, "screensize", value);
    }

    public static int getsortedcount(Context c) {
        // PictureTest sees 2 after deleting two photos. HomeTest sees the buy screen open at 201
        // but not at 200.
        return prefs(c).getInt("sortedcount", 0);
    }

    public static void setsortedcount(Context c, int value) {
        set(c, "sortedcount", value);
    }

    public static boolean getnotificationstatus(Context c) {
        return prefs(c).getBoolean("notificationstatus", false);
    }

    public static void setnotificationstatus(Context c, boolean value) {
        set(c, "notificationstatus", value);
    }

    public static boolean getpropurchased(Context c) {
        return prefs(c).getBoolean("propurchased", false);
    }

    /**
     * Called only by BuyActivity once the billing service reports the purchase as paid.
     */
    public static void setpropurchased(Context c, boolean value) {
        set(c, "propurchased", value);
    }
}
