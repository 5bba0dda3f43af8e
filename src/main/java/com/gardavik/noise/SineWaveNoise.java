package com.gardavik.noise;

import com.gardavik.image.RandomUtil;

import java.lang.reflect.Array;

/**
 * A sine wave noise source.
 *
 */
public class SineWaveNoise implements NoiseSource {
    private int seed;
    private ValueNoise noise = new ValueNoise(0.03125d, 1d, 0.65d, 2);
    /**
     * The number of bands across the image. abs(sin(t*PI)) repeats once per unit of t, so scaleX 5
     * gives five bands across the width.
     */
    private double scaleX = 5d;
    private double scaleY = 10d;

    public SineWaveNoise() {
        reseed();
    }

    /**
     * Constructs a sine wave noise source.
     * @param scaleX the scale on the x axis. Values below 2.0 are raised to 2.0.
     * @param scaleY the scale on the y axis. Values below 2.0 are raised to 2.0.
     */
    public SineWaveNoise(double scaleX, double scaleY) {
        this.scaleX = Math.max(2d, scaleX);
        this.scaleY = Math.max(2d, scaleY);
        reseed();
    }

    @Override
    public void reseed() {
        this.seed = RandomUtil.randomInt(1, 5000);
    }

    @Override
    public float[][] generate(int width, int height) {
        float[][] map = (float[][])Array.newInstance(float.class, new int[]{height, width});
        // x*divX runs from 0 to just under scaleX across a row. A zero width or height makes this
        // infinite, but the loops then do not run.
        double divX = scaleX / width;
        double divY = scaleY / height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Noise shifts the band phase, and abs folds the sine into [0, 1].
                float value = (float) Math.abs(Math.sin((x * divX + y * divY + noise.fractal2D(seed + x, seed + y)) * Math.PI));
                map[y][x] = Math.min(1f, value);
            }
        }
        return map;
    }
}
