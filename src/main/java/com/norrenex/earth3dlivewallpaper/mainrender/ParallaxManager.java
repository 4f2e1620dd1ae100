/*
 * Turns gravity readings, or accelerometer readings when the device has no gravity sensor, into a
 * two-axis parallax offset. onSensorChanged maps the X and Y axes to the display rotation set by
 * setRotation, divides by 9.81 and averages the last five samples. Once five samples are in, that
 * average becomes the reference pose. Each later reading gives the clamped difference from the
 * reference, scaled by sensitivity, as the target. getSmoothedOffsets moves a current value part
 * of the way toward that target on each call and returns it in one reused array. register resets
 * all of this state, so every registration calibrates again.
 */
package com.norrenex.earth3dlivewallpaper.mainrender;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

public class ParallaxManager implements SensorEventListener {

    // Configuration - 2D offsets
    private final float[] outputOffsets = new float[2]; // X and Y
    /**
     * Reference pose captured at calibration; later offsets are measured from it.
     */
    private float refX = 0f;
    private float refY = 0f;
    /**
     * True from register until five samples arrive; meanwhile getSmoothedOffsets returns zeros.
     */
    private boolean needCalibration = true;
    private final SensorManager sensorManager;
    /**
     * Null when neither sensor exists; register then does nothing.
     */
    private final Sensor sensor;

    // Filter buffers
    private static final int FILTER_SIZE = 5;
    private final float[] filterBufferX = new float[FILTER_SIZE]; // Buffer for X axis
    private final float[] filterBufferY = new float[FILTER_SIZE]; // Buffer for Y axis
    /**
     * Number of filled slots, capped at FILTER_SIZE.
     */
    private int filterCount = 0;

    // Smoothing
    private volatile float targetOffsetX = 0f;
    private volatile float targetOffsetY = 0f; // Target for Y axis
    private float currentX = 0f;
    private float currentY = 0f; // Smoothed current value for Y axis
    /**
     * Diffs are clamped to [-1, 1], so with 0.2 the target stays within [-0.2, 0.2].
     */
    private float sensitivity = 0.2f;
    /**
     * Fraction of the remaining gap closed per call: target 0.2 from 0 gives 0.02, then 0.038.
     */
    private float smoothing = 0.1f;

    /**
     * Holds a Surface.ROTATION_* value; any other value makes readings count as zero.
     */
    private volatile int mCurrentDisplayRotation = 0;

    public ParallaxManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor candidateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (candidateSensor == null) {
            candidateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensor = candidateSensor;
    }

    /**
     * Sliding window: fills slots in order, then shifts everything left by one and puts the new
     * sample last, dropping the oldest.
     */
    private void addToFilter(float x, float y) {
        if (filterCount < FILTER_SIZE) {
            filterBufferX[filterCount] = x;
            filterBufferY[filterCount] = y;
            filterCount++;
        } else {
            System.arraycopy(filterBufferX, 1, filterBufferX, 0, FILTER_SIZE - 1);
            filterBufferX[FILTER_SIZE - 1] = x;

            System.arraycopy(filterBufferY, 1, filterBufferY, 0, FILTER_SIZE - 1);
            filterBufferY[FILTER_SIZE - 1] = y;
        }
    }

    /**
     * Mean of the filled slots only, so fewer than five samples are not diluted by empty slots;
     * zero when empty.
     */
    private float getFilteredX() {
        float sum = 0;
        for (int i = 0; i < filterCount; i++) {
            sum += filterBufferX[i];
        }
        return filterCount > 0 ? sum / filterCount : 0;
    }

    private float getFilteredY() {
        float sum = 0;
        for (int i = 0; i < filterCount; i++) {
            sum += filterBufferY[i];
        }
        return filterCount > 0 ? sum / filterCount : 0;
    }

    // Get smoothed 2D offsets
    public float[] getSmoothedOffsets() {
        // Returns before smoothing, so currentX and currentY stay at zero and smoothing starts
        // from zero after calibration.
        if (needCalibration) {
            outputOffsets[0] = 0f;
            outputOffsets[1] = 0f;
            return outputOffsets;
        }

        // Each volatile target is read once, so the step uses a single consistent value.
        float targetX = targetOffsetX;
        float targetY = targetOffsetY;

        currentX = currentX + (targetX - currentX) * smoothing;
        currentY = currentY + (targetY - currentY) * smoothing;

        outputOffsets[0] = currentX;
        outputOffsets[1] = currentY;
        return outputOffsets;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once so the whole switch uses the same rotation even if setRotation runs meanwhile.
        final int rotation = mCurrentDisplayRotation;
        float rawX = event.values[0];
        float rawY = event.values[1];

        // Map sensor axes to the current display rotation
        switch (rotation) {
            case Surface.ROTATION_0:
                // No change
                break;
            case Surface.ROTATION_90:
                // Inverted Y becomes X, X becomes Y
                float tempX = rawX;
                rawX = -rawY;
                rawY = tempX;
                break;
            case Surface.ROTATION_180:
                // Invert both
                rawX = -rawX;
                rawY = -rawY;
                break;
            case Surface.ROTATION_270:
                // Y becomes X, inverted X becomes Y
                float tempX2 = rawX;
                rawX = rawY;
                rawY = -tempX2;
                break;
            default:
                rawX = 0;
                rawY = 0;
        }


        // Dividing by standard gravity puts the components in units of g, about -1 to 1.
        addToFilter(rawX / 9.81f, rawY / 9.81f); // Normalize


        float filteredX = getFilteredX();
        float filteredY = getFilteredY();

        // The fifth sample fills the window; that average becomes the reference and the targets
        // reset. Earlier samples return here without setting any target.
        if (needCalibration) {
            if (filterCount >= FILTER_SIZE) {
                refX = filteredX;
                refY = filteredY;
                targetOffsetX = 0f;
                targetOffsetY = 0f;
                needCalibration = false;
            } else {
                return;
            }
        }

        // X is negated: filteredX 0.3 against refX 0.1 gives -0.2, and at sensitivity 0.2 the
        // target is -0.04.
        float diffX = -(filteredX - refX); // Smoothed diff X
        float diffY = filteredY - refY; // Smoothed diff Y

        diffX = Math.max(-1f, Math.min(1f, diffX));
        diffY = Math.max(-1f, Math.min(1f, diffY));

        // Apply sensitivity
        targetOffsetX = diffX * sensitivity;
        targetOffsetY = diffY * sensitivity; // Calculate target for Y
    }

    /**
     * Clears the filter, calibration and smoothing state so a new registration starts from the
     * pose at that moment, then asks for game-rate updates.
     */
    public void register() {
        if (sensor != null) {
            filterCount = 0;
            needCalibration = true;
            targetOffsetX = 0f;
            targetOffsetY = 0f;
            currentX = 0f;
            currentY = 0f;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setRotation(int rotation) {
        mCurrentDisplayRotation = rotation;
    }

    public void setSensitivity(float sens) {
        this.sensitivity = sens;
    }

    /**
     * Removes this listener from every sensor; state is kept until the next register resets it.
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
