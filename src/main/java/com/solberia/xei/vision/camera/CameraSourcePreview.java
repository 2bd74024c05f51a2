/*
 * Hosts a SurfaceView for a CameraSource and lays it out to cover the view at the preview's aspect
 * ratio. start records a request, and startIfReady is tried from start, surfaceCreated and
 * onLayout, so whichever of them comes last opens the camera. After a successful start it passes
 * the preview size to the GraphicOverlay, swapped for portrait, and clears the overlay. If
 * starting fails, startRequested stays true, so the next layout or surface creation tries again.
 */
package com.solberia.xei.vision.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Shows a CameraSource's preview, filling the view's width at the preview's aspect ratio, and
 * tells the GraphicOverlay the preview size. The camera starts once both start() was called and
 * the preview surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    /**
     * Both must be true before startIfReady opens the camera; startRequested is cleared only after
     * a successful start.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    /**
     * Optional: when it is null the camera still starts, only without overlay sizing.
     */
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException, SecurityException {
        this.overlay = overlay;
        // Passing null stops the source held so far before the field is cleared.
        if (cameraSource == null)
            stop();
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null)
            cameraSource.stop();
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException, SecurityException {
        if (startRequested && surfaceAvailable) {
            // Throws on failure before startRequested is cleared, which leaves the request pending
            // for a later retry.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                // For example, a 1024x768 preview gives setCameraInfo(768, 1024, facing) in
                // portrait and (1024, 768, facing) in landscape.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The preview buffers are landscape; in portrait the overlay sees them turned.
                if (isPortraitMode())
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                else
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                // Removes graphics left from a previous run.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            // The surface often appears after start was called, and this is where the camera then
            // opens; errors are logged rather than thrown, since callbacks cannot throw them.
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException e) {
                Log.e(TAG, "Do not have permission to start the camera", e);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared here; the camera is stopped through stop.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Placeholder ratio used until a camera has started and its preview size is known.
        int previewWidth = 320;
        int previewHeight = 240;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }
        // The preview size is reported in landscape, so in portrait its sides are swapped to match
        // the screen.
        if (isPortraitMode()) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Fill the width; when that leaves the height short, fill the height instead, so the
        // preview covers the view (the overflow is cut off).
        int childWidth = viewWidth;
        // Portrait 1080x1920 view with a 1024x768 preview (768x1024 after the swap): the height
        // would be 1440, which is under 1920, so the child becomes 1440x1920 and 360 px hang off
        // the right edge.
        int childHeight = (int) (((float) viewWidth / previewWidth) * previewHeight);
        if (childHeight < viewHeight) {
            childHeight = viewHeight;
            childWidth = (int) (((float) viewHeight / previewHeight) * previewWidth);
        }
        // Children are placed at (0,0), so any overflow extends past the right or bottom edge.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(0, 0, childWidth, childHeight);

        try {
            // Layout can happen after both the surface and the start request exist, so starting is
            // tried here too; errors are only logged.
            startIfReady();
        } catch (SecurityException e) {
            Log.e(TAG, "Do not have permission to start the camera", e);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined, counts as portrait.
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
