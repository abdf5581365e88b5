package com.talralio.sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Reports a shake when the accelerometer measures more than SHAKE_THRESHOLD_G; shakes closer
 * together than SHAKE_INTERVAL_MS count once.
 */
class ShakeDetector implements SensorEventListener {

    interface OnShakeListener {
        void onShake();
    }

    /** Total acceleration, in multiples of gravity, that counts as a shake (at rest it is 1). */
    static final float SHAKE_THRESHOLD_G = 2.7f;
    static final long SHAKE_INTERVAL_MS = 1000;

    private final OnShakeListener listener;
    /**
     * Starting one interval in the past means the first shake counts, even when elapsedRealtime is
     * below 1000.
     */
    private long lastShakeAt = -SHAKE_INTERVAL_MS;

    ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The values are in m/s²; dividing by gravity turns them into multiples of g.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // This is the length of the whole vector, so the direction does not matter. A device at
        // rest measures about 1, well below 2.7.
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) < SHAKE_THRESHOLD_G) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so changes to the wall clock do not shorten or stretch the
        // interval.
        if (now - lastShakeAt < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeAt = now;
        listener.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
