package com.solberia.xei.vision.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View laid over the camera preview that draws graphics for detected items. Each graphic works in
 * camera preview coordinates and converts them to view coordinates with the Graphic helpers,
 * which take the preview size and the camera facing (the front camera's image is mirrored).
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    private int previewWidth;
    private float widthScaleFactor = 1.0f;
    private int previewHeight;
    private float heightScaleFactor = 1.0f;
    private int facing = CameraSource.CAMERA_FACING_BACK;
    private final Set<T> graphics = new LinkedHashSet<>();

    /**
     * One item drawn on the overlay.
     */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Draws the graphic with the canvas in view coordinates.
         */
        public abstract void draw(Canvas canvas);

        /**
         * A horizontal preview length in view pixels.
         */
        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScaleFactor;
        }

        /**
         * A vertical preview length in view pixels.
         */
        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        /**
         * A preview x coordinate in view pixels, mirrored for the front camera.
         */
        public float translateX(float x) {
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT)
                return overlay.getWidth() - scaleX(x);
            return scaleX(x);
        }

        /**
         * A preview y coordinate in view pixels.
         */
        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * The graphic added first of those shown, or null when there is none.
     */
    public T getFirstGraphic() {
        synchronized (lock) {
            return graphics.isEmpty() ? null : graphics.iterator().next();
        }
    }

    /**
     * Sets the preview size and camera facing that the graphics' coordinates refer to.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / previewWidth;
                heightScaleFactor = (float) getHeight() / previewHeight;
            }
            for (Graphic graphic : graphics)
                graphic.draw(canvas);
        }
    }
}
