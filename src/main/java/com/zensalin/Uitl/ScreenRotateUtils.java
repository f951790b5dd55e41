/*
 * Listens to the accelerometer through one shared instance and turns each reading into an angle
 * for a single listener. start registers and stop unregisters the sensor listener. Between those
 * calls, each reading from a device that is not lying near flat updates the public
 * orientationDirection and passes the angle on.
 */
package com.zensalin.Uitl;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the accelerometer and reports how far the device is turned (0-359 degrees, 0 upright),
 * for switching a video to full screen and back as the device turns.
 */
public class ScreenRotateUtils implements SensorEventListener {
    private static ScreenRotateUtils instance;
    /**
     * 横屏方向：加速度的x分量，大于0为向左横放
     */
    public static float orientationDirection;
    private final SensorManager sensorManager;
    private OrientationChangeListener orientationChangeListener;

    private ScreenRotateUtils(Context context) {
        // Keeping the application context means the long-lived instance holds no activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static ScreenRotateUtils getInstance(Context context) {
        if (instance == null)
            instance = new ScreenRotateUtils(context);
        return instance;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void start(Activity activity) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer register nothing, so no angles arrive.
        if (sensor != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 平放时方向不定
        if ((x * x + y * y) * 4 < z * z)
            return;
        // Reached only when the in-plane part of gravity is at least half the part along z, which
        // means the device is tilted more than about 27 degrees from flat.
        orientationDirection = x;
        // Example: upright gives x 0, y 9.8, atan2(9.8, 0) = 90, so 90 - 90 = 0. Turned so that x
        // is 9.8 and y is 0, atan2(0, -9.8) = 180, so the result is -90, which the next line maps
        // to 270.
        int orientation = 90 - Math.round((float) Math.toDegrees(Math.atan2(y, -x)));
        // Java's % keeps the sign, so adding 360 before the second % brings negative angles into
        // 0-359.
        orientation = ((orientation % 360) + 360) % 360;
        if (orientationChangeListener != null)
            orientationChangeListener.orientationChange(orientation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }
}
