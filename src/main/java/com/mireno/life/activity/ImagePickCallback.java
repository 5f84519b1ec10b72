/*
 * Turns the choice from a two-option menu into an image request: option 0 starts the camera to
 * write a photo into app storage, and option 1 opens the gallery picker. Results reach the product
 * activity with request code 6 for the camera and 5 for the gallery. The camera file name is kept
 * on the activity so that the photo can be found afterwards.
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

final class ImagePickCallback implements OnOptionSelectedListener {

	private final ManualAddProductActivity activity;
	
	ImagePickCallback(ManualAddProductActivity activity) {
		this.activity = activity;
	}
	
	private final int CAMERA = 0;
	private final int GALLERY = 1;
	
	@Override
	public void onSelected(int index) {
		switch (index) {
		case CAMERA:
			// Without mounted external storage, the camera option does nothing.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					// The name is the current time in milliseconds followed by .png.
					activity.photoFileName = new Date().getTime() + ".png";
					File storageDir = AppStorage.getStorageDir();
					if (!storageDir.exists()) storageDir.mkdirs();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri outputUri = Uri.fromFile(new File(storageDir, activity.photoFileName));
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
					// If no app can take the photo, the exception is only logged and the user sees
					// no response.
					activity.startActivityForResult(intent, 6);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case GALLERY:
			Intent gallery = new Intent();
			gallery.setAction(Intent.ACTION_PICK);
			gallery.setType("image/*");
			activity.startActivityForResult(gallery, 5);
			break;
		default:
			break;
		
		}
	}
}
