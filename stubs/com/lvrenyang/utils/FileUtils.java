// Stand-in for the lvrenyang printer SDK's debug logger (FileUtils; the SDK is not served): the SDK
// appends its trace to a dump file; the stand-in keeps it in Android's log under that file's name.
package com.lvrenyang.utils;

import android.util.Log;

public class FileUtils {

    public static final String sdcard_dump_txt = "dump.txt";

    public static void DebugAddToFile(String text, String path) {
        Log.d("FileUtils", path + ": " + text.trim());
    }

    public static void AddToFile(String text, String path) {
        Log.i("FileUtils", path + ": " + text.trim());
    }
}
