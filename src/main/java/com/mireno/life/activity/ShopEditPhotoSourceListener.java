/*
 * Handles the choice between camera and gallery for a shop photo. The camera option saves the
 * photo to a time-stamped PNG file in the app storage directory, while the gallery option opens
 * the system image picker.
 */
package com.mireno.life.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mireno.life.io.AppStorage;
import com.mireno.life.util.OnOptionSelectedListener;

import java.io.File;
import java.util.Date;

final class ShopEditPhotoSourceListener implements OnOptionSelectedListener
{
    final ShopEditActivity activity;
    /**
     * Both values are compile-time constants, which is what allows them to be used as switch case
     * labels. For example, which == 0 takes the camera path.
     */
    final int cameraSource = 0;
    final int gallerySource = 1;

    ShopEditPhotoSourceListener(ShopEditActivity activity)
    {
        this.activity = activity;
    }

    public final void onSelected(int which)
    {
        switch (which)
        {
            case cameraSource:
                // The camera path runs only when external storage is mounted. Otherwise choosing
                // the camera does nothing.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    try
                    {
                        // The file name is the current time in milliseconds plus ".png". It is
                        // kept on the activity, so it is still available after this call returns.
                        activity.photoFileName = String.valueOf(new Date().getTime()) + ".png";
                        File cacheDir = AppStorage.getStorageDir();
                        // The directory is created if it is missing, so the camera app can write
                        // into it.
                        if (!cacheDir.exists())
                            cacheDir.mkdirs();

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri photoUri = Uri.fromFile(new File(cacheDir, activity.photoFileName));
                        intent.putExtra("orientation", 0);
                        // EXTRA_OUTPUT tells the camera app to write the full photo to this file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                        // The result comes back with request code 6, which separates it from the
                        // gallery result's code 5.
                        activity.startActivityForResult(intent, 6);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // If no camera app is installed, the exception is only logged and nothing
                        // opens.
                        ex.printStackTrace();
                    }
                }
                break;
            case gallerySource:
                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setAction(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                activity.startActivityForResult(openAlbumIntent, 5);
                break;
            default:
                break;
        }
    }
}
