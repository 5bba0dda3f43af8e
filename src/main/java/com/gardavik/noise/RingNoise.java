/*
 * Draws concentric rings around the grid centre: each pixel's distance from the centre, normalised
 * per axis by width and height, is nudged by low-amplitude noise and fed through |sin|.
 * ringFrequency sets how many rings fit per unit of normalised distance. The seed offsets the
 * noise coordinates and is re-picked by reseed.
 */
package com.gardavik.noise;

import com.gardavik.image.RandomUtil;

import java.lang.reflect.Array;

/**
 * A rings noise source.
 *
 */
public class RingNoise implements NoiseSource {
    private int seed;
    /**
     * Amplitude 0.05 with persistence 0.5 keeps the summed noise under about 0.1 in magnitude, so
     * it wobbles ring edges rather than breaking them up.
     */
    private ValueNoise noise = new ValueNoise(0.03125d, 0.05d, 0.5d, 8);
    private double ringFrequency = 12d;

    public RingNoise() {
        reseed();
    }

    /**
     * Constructs a ring noise source.
     * @param frequency the frequency factor. Values below 3.0 are raised to 3.0.
     */
    public RingNoise(double frequency) {
        this.ringFrequency = Math.max(3.0, frequency);
        reseed();
    }

    @Override
    public void reseed() {
        this.seed = RandomUtil.randomInt(1, 5000);
    }

    @Override
    public float[][] generate(int width, int height) {
        float[][] map = (float[][])Array.newInstance(float.class, new int[]{height, width});
        int cx = width / 2;
        int cy = height / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dividing by width and height stretches the pattern with the grid: the corner
                // (0,0) of a 200x100 grid gets dx=-0.5, dy=-0.5, a distance of about 0.707.
                double dx = (x - cx) / (double)width;
                double dy = (y - cy) / (double)height;
                double avg = (Math.sqrt(dx * dx + dy * dy));
                double d = avg + noise.fractal2D(seed + x, seed + y);
                // With ringFrequency 12, the sine argument is 24*pi*d, so a rise of 1/24 in d
                // moves |sin| from one zero to the next.
                map[y][x] = Math.min(1f, (float)Math.abs(Math.sin(d * Math.PI * 2d * ringFrequency)));
            }
        }
        return map;
    }
}
