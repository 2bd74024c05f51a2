/*
 * Opens an Android camera with the Builder's settings and streams its preview frames to a detector
 * on a separate thread. start calls createCamera, which picks the closest preview size and fps
 * range, sets rotation, focus and flash, and registers preview buffers; it then attaches the
 * surface and launches a thread running FrameProcessingRunnable. The preview callback passes each
 * filled buffer to setNextFrame, which keeps only the newest one. run builds a Frame from it,
 * calls the detector outside the lock and hands the buffer back to the camera. start, stop and
 * release are serialized on cameraLock, while the frame handoff uses the runnable's own lock.
 */
package com.solberia.xei.vision.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the camera and feeds its preview frames to a detector, on a thread of its own, at the
 * rate the detector keeps up with (frames that come while one is processed replace each other).
 * Unlike the vision library's CameraSource, it also sets a focus mode and a flash mode.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static final String TAG = "CameraSource";
    /**
     * The camera only fills buffers given to it with addCallbackBuffer; these four circulate
     * between the camera, the pending slot and the detector, and each is handed back after use or
     * after being replaced.
     */
    private static final int CALLBACK_BUFFER_COUNT = 4;

    private final Context context;
    /**
     * Held by start, stop and release so that the camera and the processing thread are opened and
     * torn down together.
     */
    private final Object cameraLock = new Object();
    /**
     * Volatile because the processing thread reads it without cameraLock when it returns buffers.
     */
    private volatile Camera camera;

    private int facing = CAMERA_FACING_BACK;
    /** Frame.ROTATION_* of the preview images relative to the screen. */
    private int rotation;
    private Size previewSize;
    /**
     * Defaults apply unless the Builder overrides them; the preview size and fps are targets that
     * createCamera matches to the nearest supported values.
     */
    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    /**
     * Null leaves the camera's default. A mode the device does not list as supported is logged and
     * skipped in createCamera.
     */
    private String focusMode;
    private String flashMode;

    private Thread processingThread;
    private final FrameProcessingRunnable frameProcessor;
    /**
     * Keyed by array identity, because the preview callback gets back the very arrays that were
     * added. setNextFrame drops any array that is not registered here.
     */
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    /**
     * Builds a CameraSource for a detector.
     */
    public static class Builder {

        /**
         * The setters configure this instance in place, and build returns the same object rather
         * than a copy.
         */
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            if (context == null)
                throw new IllegalArgumentException("No context supplied.");
            if (detector == null)
                throw new IllegalArgumentException("No detector supplied.");
            cameraSource = new CameraSource(context, detector);
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0)
                throw new IllegalArgumentException("Invalid fps: " + fps);
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        /**
         * The camera uses the supported preview size closest to this one.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            // Both sides must lie in 1..1,000,000; for example 0x768 or 2000000x10 throws.
            final int max = 1000000;
            if (width <= 0 || width > max || height <= 0 || height > max)
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT)
                throw new IllegalArgumentException("Invalid camera: " + facing);
            cameraSource.facing = facing;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        // The runnable keeps the detector and is the one that releases it.
        frameProcessor = new FrameProcessingRunnable(detector);
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        // stop runs first, so the processing thread has exited before the detector is released.
        synchronized (cameraLock) {
            stop();
            frameProcessor.release();
        }
    }

    /**
     * Opens the camera and starts its preview on the surface and the frames' detection.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start neither reopens the camera nor launches a second thread.
            if (camera != null)
                return this;
            // createCamera also sets previewSize and rotation, which run reads later when it
            // builds frames.
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            // A new Thread on each start, because a finished Thread cannot be restarted. active
            // must be set back to true first, since an earlier stop left it false and run would
            // return at once.
            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /**
     * Stops the detection and the preview and closes the camera; start may be called again.
     */
    public void stop() {
        synchronized (cameraLock) {
            // Clearing active wakes a waiting run loop so that it returns and join can complete;
            // this happens before the camera is closed.
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    // Waits for any frame still in the detector to finish; an interrupt is only
                    // logged and stop goes on to close the camera.
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                }
                processingThread = null;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
            // These arrays belonged to the camera that was just closed; createCamera registers
            // fresh ones on the next start.
            bytesToByteBuffer.clear();
        }
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private Camera createCamera() throws IOException {
        // Returns the first camera id with the requested facing, or -1 when none has it.
        int cameraId = getIdForRequestedCamera(facing);
        if (cameraId == -1)
            throw new IOException("Could not find requested camera.");
        // From here any failure releases the opened camera in the catch and rethrows, so a failed
        // start holds no camera and leaves the field null.
        Camera camera = Camera.open(cameraId);
        try {
            Camera.Parameters parameters = camera.getParameters();

            // Nearest supported size by the sum of width and height differences, e.g. for
            // 1024x768, 960x720 (64+48=112) beats 1280x720 (256+48=304).
            Camera.Size size = selectPreviewSize(parameters.getSupportedPreviewSizes());
            if (size == null)
                throw new IOException("Could not find suitable preview size.");
            // Kept for building Frames and for CameraSourcePreview's layout and overlay sizing.
            previewSize = new Size(size.width, size.height);
            parameters.setPreviewSize(size.width, size.height);

            // A null list leaves the camera's default fps range in place.
            int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
            // Matches the buffer size computed in createPreviewBuffer and the format given to each
            // Frame.
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Sets the display orientation and the rotation field, and puts the JPEG rotation into
            // parameters before they are applied below.
            setRotation(camera, parameters, cameraId);

            if (focusMode != null) {
                List<String> supported = parameters.getSupportedFocusModes();
                if (supported != null && supported.contains(focusMode))
                    parameters.setFocusMode(focusMode);
                else
                    Log.i(TAG, "Camera focus mode: " + focusMode + " is not supported on this device.");
            }
            if (flashMode != null) {
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(flashMode))
                    parameters.setFlashMode(flashMode);
                else
                    Log.i(TAG, "Camera flash mode: " + flashMode + " is not supported on this device.");
            }
            // Changes to parameters take effect only when they are set here. Unsupported focus and
            // flash modes were already filtered out above.
            camera.setParameters(parameters);

            // Buffers are sized from previewSize, so they are created only after the preview size
            // has been chosen.
            camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
            for (int i = 0; i < CALLBACK_BUFFER_COUNT; i++)
                camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        return camera;
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Scans cameras in id order and stops at the first match.
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing)
                return i;
        }
        return -1;
    }

    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        Camera.Size selected = null;
        int minDiff = Integer.MAX_VALUE;
        if (sizes == null)
            return null;
        for (Camera.Size size : sizes) {
            // Equal differences keep the earlier size in the list, because the comparison is
            // strict.
            int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
            if (diff < minDiff) {
                selected = size;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * The supported range whose ends are closest to the requested rate (ranges are in fps * 1000).
     */
    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        if (ranges == null)
            return null;
        // For example, 30 fps becomes 30000, the unit in which the camera reports its ranges.
        int desired = (int) (requestedFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            // For 30000, [15000,30000] scores 15000 and [30000,30000] scores 0, so the fixed 30
            // fps range wins; on a tie the earlier range is kept.
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * Turns the preview to the screen's orientation and notes the frames' rotation for the
     * detector.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // A rotation value outside these four cases keeps 0 degrees.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: sensor orientation 270 with the display at 90 gives angle 0 and
            // displayAngle 0; with the display at 0 it gives angle 270 and displayAngle 90, the
            // preview being mirrored.
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            // Back camera: sensor orientation 90 with the display at 0 gives angle 90, so rotation
            // becomes 1; adding 360 keeps the result non-negative when degrees exceeds the
            // orientation.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // Frame.ROTATION_0 to ROTATION_270 are 0 to 3.
        rotation = angle / 90;
        // The on-screen preview uses displayAngle, while the JPEG rotation and the detector's
        // rotation use angle.
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer(Size previewSize) {
        // NV21 is 12 bits per pixel, so a 1024x768 preview needs 9437184 bits, which is 1179648
        // bytes, plus one extra byte, giving 1179649.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) previewSize.getHeight() * previewSize.getWidth() * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        // The map lookup and the later array() calls need this buffer to be backed by exactly this
        // array.
        if (!buffer.hasArray() || (buffer.array() != byteArray))
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameProcessor.setNextFrame(data, camera);
        }
    }

    /**
     * Hands the newest preview frame to the detector whenever the detector is free; a frame that
     * arrives while another waits replaces it, and its buffer goes back to the camera.
     */
    private class FrameProcessingRunnable implements Runnable {

        /**
         * Set to null by release, after which run exits instead of passing on frames.
         */
        private Detector<?> detector;
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;
        /**
         * Milliseconds since this runnable was built, together with a frame id that grows by one
         * for each frame accepted, not for each frame processed.
         */
        private long pendingTimeMillis;
        private int pendingFrameId = 0;
        private ByteBuffer pendingFrameData;

        FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            synchronized (lock) {
                if (detector != null) {
                    detector.release();
                    detector = null;
                }
            }
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // A frame still waiting is replaced by the newer one, and its buffer goes straight
                // back so that the camera does not run out of buffers.
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                // An array that is not in the map is neither queued nor handed back to the camera.
                if (!bytesToByteBuffer.containsKey(data)) {
                    Log.d(TAG, "Skipping frame. Could not find ByteBuffer associated with the image data from the camera.");
                    return;
                }
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = bytesToByteBuffer.get(data);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            ByteBuffer data;
            while (true) {
                synchronized (lock) {
                    // Loops to survive spurious wakeups; it leaves once a frame is pending or the
                    // runnable has been deactivated.
                    while (active && (pendingFrameData == null)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }
                    // After stop or release the thread returns and leaves any pending frame
                    // unprocessed.
                    if (!active || detector == null)
                        return;
                    // Built under the lock so that the data, id and timestamp all come from the
                    // same setNextFrame call; the size and rotation come from createCamera.
                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewSize.getWidth(), previewSize.getHeight(), ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                    // Keeps the buffer to hand back later. Clearing the slot means a newer frame
                    // cannot recycle this buffer while the detector is still reading it.
                    data = pendingFrameData;
                    pendingFrameData = null;
                }
                try {
                    // Runs outside the lock, so the camera callback can queue the next frame in
                    // the meantime. Anything the detector throws is logged and the loop continues.
                    detector.receiveFrame(outputFrame);
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    // Not under cameraLock: stop() holds it while it waits for this thread.
                    Camera current = camera;
                    // If stop released the camera meanwhile, the local may still hold it and
                    // addCallbackBuffer throws; that is caught, and this buffer is not reused.
                    if (current != null) {
                        try {
                            current.addCallbackBuffer(data.array());
                        } catch (RuntimeException e) {
                            Log.d(TAG, "Camera released while a frame was processed.");
                        }
                    }
                }
            }
        }
    }
}
