/*
 * Starts the image source chosen from an option list: option 0 launches a camera capture that
 * writes a new file into the app storage directory, and option 1 opens the image picker. Each path
 * passes its own request code to startActivityForResult, 6 for the camera and 5 for the gallery,
 * so the activity's result handler can tell them apart. The camera file name is left in the
 * activity's cameraFileName field.
 */
package com.mireno.life.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mireno.life.io.AppStorage;
import com.mireno.life.util.OnOptionSelectedListener;

import java.io.File;
import java.util.Date;

final class ShopEditRegisterPhotoPicker
implements OnOptionSelectedListener {
    final ShopEditRegisterActivity activity;
    /**
     * These hold 0 and 1, the same values that onSelected matches as literals.
     */
    final int cameraAction;
    final int galleryAction;

    ShopEditRegisterPhotoPicker(ShopEditRegisterActivity activity) {
        this.activity = activity;
        this.cameraAction = 0;
        this.galleryAction = 1;
    }

    @Override
    public final void onSelected(int itemId) {
        switch (itemId) {
            case 0: {
                // Without mounted external storage, the camera option returns silently.
                if (!Environment.getExternalStorageState().equals("mounted")) break;
                try {
                    // The name is the current time in milliseconds plus ".png", for example
                    // 1234567890123.png.
                    this.activity.cameraFileName = String.valueOf(new Date().getTime()) + ".png";
                    File dir = AppStorage.getStorageDir();
                    if (!dir.exists()) {
                        // The directory is created first because the capture app writes the file
                        // named by outUri into it.
                        dir.mkdirs();
                    }
                    Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    Uri outUri = Uri.fromFile(new File(dir, this.activity.cameraFileName));
                    imageCaptureIntent.putExtra("orientation", 0);
                    imageCaptureIntent.putExtra("output", outUri);
                    this.activity.startActivityForResult(imageCaptureIntent, 6);
                }
                catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                Intent galleryIntent = new Intent();
                galleryIntent.setAction("android.intent.action.PICK");
                galleryIntent.setType("image/*");
                this.activity.startActivityForResult(galleryIntent, 5);
            }
        }
    }
}
