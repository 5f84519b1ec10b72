/*
 * Returns a File for the external storage root with the app and image subdirectory names appended;
 * nothing is created on disk.
 */
package com.mireno.life.io;

import android.os.Environment;

import com.mireno.life.AppConstants;

import java.io.File;

public final class AppStorage
{
    public final static File getStorageDir()
    {
        return new File(Environment.getExternalStorageDirectory() + AppConstants.appDir + AppConstants.imageDir);
    }
}
