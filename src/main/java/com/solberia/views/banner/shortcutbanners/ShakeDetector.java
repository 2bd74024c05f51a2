/*
 * Listens to the accelerometer between start and stop and keeps a queue of recent readings. Each
 * reading is stored as a timestamp and a 0/1 flag for being above the threshold, alongside a
 * running count of the flagged ones. Each new reading is added, readings older than the window are
 * dropped, and then the window is judged. When the window passes, the queue is emptied before
 * hearShake is called, so the next shake needs a fresh window. start, stop and onSensorChanged
 * share the sensorManager and accelerometer fields, and a non-null accelerometer marks the started
 * state.
 */
package com.solberia.views.banner.shortcutbanners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayDeque;

/**
 * Detects a shake from the accelerometer: within the last half second, at least three quarters of
 * the readings (and at least four) are well above gravity.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void hearShake();
    }

    /**
     * Squared acceleration (m/s²) above which a reading counts as shaking; gravity alone is about
     * 96.
     */
    private static final float ACCELERATION_THRESHOLD_SQUARED = 13 * 13;
    /**
     * Window length of 0.5 s, in the nanoseconds used by SensorEvent.timestamp.
     */
    private static final long WINDOW_NS = 500_000_000L;
    /**
     * The queue must cover at least 0.25 s, so a quick burst of readings is not judged too early.
     */
    private static final long MIN_WINDOW_NS = 250_000_000L;
    private static final int MIN_SAMPLES = 4;

    private final Listener listener;
    private final ArrayDeque<long[]> samples = new ArrayDeque<>();
    private int acceleratingCount;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening; false when the device has no accelerometer. Calling it again while
     * started does nothing.
     */
    public boolean start(SensorManager sensorManager) {
        if (accelerometer != null)
            return true;
        if (sensorManager == null)
            return false;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            this.sensorManager = sensorManager;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        return accelerometer != null;
    }

    public void stop() {
        if (accelerometer != null) {
            // Emptying the queue lets a later start begin with no readings left from before.
            clear();
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Squared magnitudes avoid a square root. A reading of (10, 5, 5) gives 100 + 25 + 25 =
        // 150, which is under 169, so it is not counted.
        boolean accelerating = x * x + y * y + z * z > ACCELERATION_THRESHOLD_SQUARED;
        long timestamp = event.timestamp;

        samples.addLast(new long[]{timestamp, accelerating ? 1 : 0});
        if (accelerating)
            acceleratingCount++;
        // Drops readings more than WINDOW_NS older than the newest one and lowers the count for
        // each flagged one. This keeps acceleratingCount equal to the number of flags in the
        // queue.
        while (!samples.isEmpty() && timestamp - samples.peekFirst()[0] > WINDOW_NS) {
            if (samples.pollFirst()[1] == 1)
                acceleratingCount--;
        }

        // The reading just added is never dropped, so the queue is not empty here.
        long span = timestamp - samples.peekFirst()[0];
        // The bar rounds three quarters up by integer division. With 10 readings it is 10 - 2 = 8,
        // and with 4 readings it is 4 - 1 = 3.
        if (samples.size() >= MIN_SAMPLES && span >= MIN_WINDOW_NS
                && acceleratingCount >= samples.size() - samples.size() / 4) {
            // Clearing first leaves an empty window even if the listener calls stop or start.
            clear();
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void clear() {
        samples.clear();
        acceleratingCount = 0;
    }
}
