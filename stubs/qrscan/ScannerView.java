// Stand-in for the QR scanner library's view and camera (a device): a plain dark view; its "camera"
// is the still image named by the system property qrcode.image. startSpot() decodes that image once
// with zxing, off the main thread, and hands the text to the delegate on the main thread; then it
// stops spotting until startSpot() is called again. No image or no code in it: nothing is delivered.
// It takes the qrcv_* attributes of the layout but does not read them.
package qrscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends View {
    public interface Delegate {
        void onScanned(String text);
    }

    private static final String TAG = "ScannerView";
    private final Handler main = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOn;
    private volatile int spotRun;
    private volatile boolean spotting;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This only sets a flag: no camera is opened and no preview is drawn, unlike the scanner
     * library's view.
     */
    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    /** Opens the camera if needed and looks for one code. */
    public void startSpot() {
        startCamera();
        spotting = true;
        final int run = ++spotRun;
        final String path = System.getProperty("qrcode.image");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(path);
                if (text == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (spotting && run == spotRun) {
                            spotting = false;
                            if (delegate != null) {
                                delegate.onScanned(text);
                            }
                        }
                    }
                });
            }
        }, "qrscan-camera");
        t.setDaemon(true);
        t.start();
    }

    public void stopSpot() {
        spotting = false;
    }

    /** The text of the code in the image file, null if there is none. */
    static String decode(String path) {
        if (path == null || !new File(path).isFile()) {
            Log.i(TAG, "camera sees nothing: qrcode.image=" + path);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w(TAG, "not an image: " + path);
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (ReaderException e) {
            Log.i(TAG, "no code in " + path);
            return null;
        }
    }
}
