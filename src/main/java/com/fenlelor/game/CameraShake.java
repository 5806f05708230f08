/*
 * Moves a camera around a center point with smoothed random noise while a shake is running. shake
 * sets the remaining time, and update, called each frame, counts it down and sets the camera's x
 * and y.
 */
package com.fenlelor.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class CameraShake {

    float[] samples;
    Random rand = new Random();
    float internalTimer = 0;
    float shakeDuration = 0;
    int duration = 1;
    int frequency = 60;
    float amplitude = 5;
    boolean falloff = true;
    /**
     * Field initializers run in declaration order, so this is 1 * 60 = 60 samples.
     */
    int sampleCount = duration * frequency;
    public CameraShake() {
        samples = new float[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            samples[i] = rand.nextFloat() * 2 - 1;
        }
    }
    public void update(float dt, Camera camera, Vector3 center) {
        internalTimer += dt;

        if (internalTimer > duration) {
            internalTimer -= duration;
        }
        if (shakeDuration > 0) {
            shakeDuration -= dt;
            float shakeTime = internalTimer * frequency;
            // At internalTimer 0.505, shakeTime is 30.3, so samples 30 and 31 blend 0.7 to 0.3 for
            // x.
            int first = ((int) shakeTime) % sampleCount;
            int second = (first + 1) % sampleCount;
            int third = (first + 2) % sampleCount;
            float deltaT = shakeTime - (int) shakeTime;
            float deltaX = samples[first] * (1 - deltaT) + samples[second] * deltaT;
            float deltaY = samples[second] * (1 - deltaT) + samples[third] * deltaT;
            // With falloff, the offset shrinks linearly during the last second, so at 0.5 seconds
            // left it is halved.
            camera.position.x = center.x + deltaX * amplitude * (falloff ? Math.min(shakeDuration, 1) : 1);
            camera.position.y = center.y + deltaY * amplitude * (falloff ? Math.min(shakeDuration, 1) : 1);
        }
    }
    public void shake(float seconds) {
        shakeDuration = seconds;
    }
}
