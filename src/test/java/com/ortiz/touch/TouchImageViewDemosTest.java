/*
 * Robolectric tests that start four TouchImageView demo activities and drive them with synthetic
 * touch events, then check zoom, scroll position, the shown drawable, the scale type and the
 * demos' status texts. Every gesture goes through send, which builds MotionEvents in window
 * coordinates and dispatches them through the activity. Two static fields carry a clock across all
 * gestures and tests. Gestures end by letting the main looper run before assertions read the view.
 */
package com.ortiz.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image-zoom view's demo screens, each started from its intent and touched as a user would. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewDemosTest {

    @Test
    public void mirroringZoomsAndMovesTheOtherImage() {
        MirroringExampleActivity activity = launch(MirroringExampleActivity.class);
        TouchImageView top = activity.findViewById(R.id.topImage);
        TouchImageView bottom = activity.findViewById(R.id.bottomImage);

        // A double tap at the centre is expected to zoom the top image to exactly 3, and the
        // bottom image to match it.
        doubleTap(activity, top);
        assertEquals(3f, top.getCurrentZoom(), 0.001f);
        assertSameView(top, bottom);

        PointF before = top.getScrollPosition();
        // Mirroring works both ways: dragging the bottom image must move it, and the top image
        // must follow to the same position.
        drag(activity, bottom, -60, -40);
        assertNotEquals(before.x, bottom.getScrollPosition().x, 0.01f);
        assertSameView(bottom, top);
    }

    @Test
    public void singleImageTextsFollowPinchDragAndDoubleTap() {
        SingleTouchImageViewActivity activity = launch(SingleTouchImageViewActivity.class);
        TouchImageView image = activity.findViewById(R.id.img);

        // Spreading two fingers from 60 to 300 pixels apart zooms in, then a drag scrolls, so the
        // texts show values other than their defaults.
        pinch(activity, image, 60, 300);
        drag(activity, image, 50, 30);
        float zoom = image.getCurrentZoom();
        assertTrue(zoom > 1.2f);
        // The expected texts use the same formats: "#.##" keeps at most two decimals and drops
        // trailing zeros (1.0 shows as "1"), while the zoom is printed by float concatenation, so
        // 1.0 reads "1.0".
        DecimalFormat df = new DecimalFormat("#.##");
        PointF point = image.getScrollPosition();
        RectF rect = image.getZoomedRect();
        assertEquals("x: " + df.format(point.x) + " y: " + df.format(point.y), text(activity, R.id.scroll_position));
        assertEquals("left: " + df.format(rect.left) + " top: " + df.format(rect.top) + "\nright: " + df.format(rect.right)
                + " bottom: " + df.format(rect.bottom), text(activity, R.id.zoomed_rect));
        assertEquals("getCurrentZoom(): " + zoom + " isZoomed(): true", text(activity, R.id.current_zoom));

        doubleTap(activity, image);
        assertEquals("getCurrentZoom(): 1.0 isZoomed(): false", text(activity, R.id.current_zoom));
    }

    @Test
    public void switchImageTapShowsTheNextImageAndWrapsRound() {
        SwitchImageExampleActivity activity = launch(SwitchImageExampleActivity.class);
        TouchImageView image = activity.findViewById(R.id.img);
        // Four taps step through four drawables and back to the first. The loop checks the
        // starting image before any tap, then one image after each tap.
        int[] shown = {R.drawable.touch_demo_1, R.drawable.touch_demo_2, R.drawable.touch_demo_3, R.drawable.touch_demo_4,
                R.drawable.touch_demo_1};

        for (int i = 0; i < shown.length; i++) {
            if (i > 0) {
                tap(activity, image);
            }
            assertEquals(shown[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void scaleTypeTapLaysTheImageOutByTheNextScaleType() {
        SwitchScaleTypeExampleActivity activity = launch(SwitchScaleTypeExampleActivity.class);
        TouchImageView image = activity.findViewById(R.id.img);

        tap(activity, image);
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        assertEquals("ScaleType: CENTER_CROP", ShadowToast.getTextOfLatestToast());
        RectF shown = shownImage(image);
        // CENTER_CROP fills the view, so the mapped image bounds must reach every edge, with half
        // a pixel of slack for float rounding.
        assertTrue(shown + " covers the view", shown.left <= 0.5f && shown.top <= 0.5f
                && shown.right >= image.getWidth() - 0.5f && shown.bottom >= image.getHeight() - 0.5f);

        tap(activity, image);
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
        assertEquals(256, shownImage(image).width(), 0.5f);
    }

    /** Started from its intent and drawn once, as the screen shows it before a user touches it. */
    private static <T extends Activity> T launch(Class<T> activityClass) {
        T activity = AppDriver.launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the decor must already be laid
        // out when launch returns.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static void assertSameView(TouchImageView source, TouchImageView mirror) {
        assertEquals(source.getCurrentZoom(), mirror.getCurrentZoom(), 0.001f);
        assertEquals(source.getScrollPosition().x, mirror.getScrollPosition().x, 0.001f);
        assertEquals(source.getScrollPosition().y, mirror.getScrollPosition().y, 0.001f);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Where the image lies in the view, by the matrix the view draws it with. */
    private static RectF shownImage(ImageView image) {
        // Starts from the drawable's intrinsic bounds and maps them in place through the image
        // matrix, which gives where the drawable lands in view coordinates, ignoring padding.
        RectF rect = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        Matrix matrix = image.getImageMatrix();
        matrix.mapRect(rect);
        return rect;
    }

    // Touch events as the window delivers them: in window coordinates, with the clock moving on.

    private static long downTime;
    /**
     * Shared by all gestures and tests in this class: time is the last event's time, and downTime
     * is the start of the current gesture.
     */
    private static long time;

    private static void send(Activity activity, View view, int action, float[]... fingers) {
        int[] at = new int[2];
        // Finger points are given relative to the view's top-left and offset by its window
        // position, since the activity routes events by window coordinates.
        view.getLocationInWindow(at);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + fingers[i][0];
            coords[i].y = at[1] + fingers[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts at least 60 ms after the last event and never behind the uptime
            // clock, which idling the looper moves forward; each event then adds 20 ms. A tap
            // therefore spans 20 ms, and if the clock stands still a second press comes 80 ms
            // after the first release.
            time = Math.max(time + 60, SystemClock.uptimeMillis());
            downTime = time;
        }
        time += 20;
        MotionEvent event = MotionEvent.obtain(downTime, time, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] centre(View view) {
        return new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
    }

    private static void tap(Activity activity, View view) {
        send(activity, view, MotionEvent.ACTION_DOWN, centre(view));
        send(activity, view, MotionEvent.ACTION_UP, centre(view));
        // Runs main-looper tasks due within the next 500 ms, so delayed tap handling such as a
        // single-tap confirmation has fired before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void doubleTap(Activity activity, View view) {
        send(activity, view, MotionEvent.ACTION_DOWN, centre(view));
        send(activity, view, MotionEvent.ACTION_UP, centre(view));
        send(activity, view, MotionEvent.ACTION_DOWN, centre(view));
        send(activity, view, MotionEvent.ACTION_UP, centre(view));
        // The two taps come 80 ms apart, inside the gesture detector's double-tap window.
        AppDriver.settle();
    }

    private static void drag(Activity activity, View view, float dx, float dy) {
        float[] c = centre(view);
        send(activity, view, MotionEvent.ACTION_DOWN, c);
        for (int step = 1; step <= 10; step++) {
            // Ten even moves: with dx 50, each step adds 5 pixels, and the last one lands on the
            // release point.
            send(activity, view, MotionEvent.ACTION_MOVE, new float[]{c[0] + dx * step / 10, c[1] + dy * step / 10});
        }
        send(activity, view, MotionEvent.ACTION_UP, new float[]{c[0] + dx, c[1] + dy});
        AppDriver.settle();
    }

    /** Two fingers about the centre, from fromSpan apart to toSpan apart. */
    private static void pinch(Activity activity, View view, float fromSpan, float toSpan) {
        float[] c = centre(view);
        send(activity, view, MotionEvent.ACTION_DOWN, new float[]{c[0] - fromSpan / 2, c[1]});
        // The second finger goes down as pointer index 1, packed into the action above
        // ACTION_POINTER_INDEX_SHIFT, and the event carries both fingers.
        send(activity, view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{c[0] - fromSpan / 2, c[1]}, new float[]{c[0] + fromSpan / 2, c[1]});
        float span = fromSpan;
        for (int step = 1; step <= 10; step++) {
            // Both fingers move apart symmetrically; from 60 to 300 the span grows by 24 per step,
            // from 84 up to 300.
            span = fromSpan + (toSpan - fromSpan) * step / 10;
            send(activity, view, MotionEvent.ACTION_MOVE, new float[]{c[0] - span / 2, c[1]}, new float[]{c[0] + span / 2, c[1]});
        }
        send(activity, view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{c[0] - span / 2, c[1]}, new float[]{c[0] + span / 2, c[1]});
        // Finger 1 lifts first, then the last event carries finger 0 alone, as a one-pointer
        // ACTION_UP must.
        send(activity, view, MotionEvent.ACTION_UP, new float[]{c[0] - span / 2, c[1]});
        AppDriver.settle();
    }
}
