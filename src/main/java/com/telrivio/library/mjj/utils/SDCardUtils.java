/*
 * Static check of the external storage state; only a read-write mount gives true, and a read-only
 * one gives false.
 */
package com.telrivio.library.mjj.utils;

import android.os.Environment;

public class SDCardUtils {

    /** Whether external storage is mounted. */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
