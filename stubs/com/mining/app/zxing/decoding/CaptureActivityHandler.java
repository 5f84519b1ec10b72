// Stand-in for the capture handler of the zxing "mining" capture code (not a published artifact):
// starts the camera preview, asks it for frames and decodes each with ZXing core; a decoded code
// goes to the activity's handleDecode, a frame without one makes it ask for the next frame.
package com.mining.app.zxing.decoding;

import java.util.Hashtable;
import java.util.Vector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.mireno.life.activity.ScanProductActivity;

/**
 * Decodes camera frames on the main looper: the constructor sets ZXing hints, starts the preview
 * and requests one frame; each DECODE message is decoded, a hit goes to handleDecode, a miss
 * requests the next frame, and quitSynchronously stops further handling.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;

    private final ScanProductActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(ScanProductActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(this, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running || message.what != DECODE) {
            return;
        }
        Bitmap frame = (Bitmap) message.obj;
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            result = null;
        } finally {
            reader.reset();
        }
        if (result != null) {
            activity.handleDecode(result);
        } else {
            CameraManager.get().requestPreviewFrame(this, DECODE);
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(DECODE);
    }
}
