// Stand-in for the camera manager of the zxing "mining" capture code (not a published artifact; a
// camera is not to be had): the driver opens on the preview surface, and each frame the camera
// takes is handed in with deliverFrame(Bitmap) (by a test, in place of a lens). A frame goes to the
// handler that asked for the next preview frame, as the camera's preview callback does.
package com.mining.app.zxing.camera;

import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private SurfaceHolder previewHolder;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        previewHolder = holder;
    }

    public synchronized void closeDriver() {
        stopPreview();
        previewHolder = null;
    }

    public synchronized void startPreview() {
        if (previewHolder != null) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    /** The next frame is sent to handler as message what with the frame Bitmap as obj. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (previewing) {
            previewHandler = handler;
            previewMessage = what;
        }
    }

    /** A frame taken by the camera; false when nobody is waiting for one. */
    public synchronized boolean deliverFrame(Bitmap frame) {
        if (!previewing || previewHandler == null) {
            return false;
        }
        previewHandler.obtainMessage(previewMessage, frame).sendToTarget();
        previewHandler = null;
        return true;
    }
}
