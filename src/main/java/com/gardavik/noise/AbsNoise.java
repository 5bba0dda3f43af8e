/*
 * Fills a height-by-width grid, indexed map[y][x], with the absolute value of one-octave value
 * noise sampled at pixel coordinates shifted by a random seed, capped at 1. The constructor picks
 * the seed, and reseed replaces it so the next generate reads another noise region.
 */
package com.gardavik.noise;

import com.gardavik.image.RandomUtil;

import java.lang.reflect.Array;

/**
 * An absolute value noise source.
 *
 *
 */
public class AbsNoise implements NoiseSource {
    private int seed;
    private ValueNoise noise = new ValueNoise(0.0625d, 1d, 0.65d, 1);

    public AbsNoise() {
        reseed();
    }

    @Override
    public void reseed() {
        this.seed = RandomUtil.randomInt(1, 5000);
    }

    @Override
    public float[][] generate(int width, int height) {
        float[][] map = (float[][])Array.newInstance(float.class, new int[]{height, width});
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float value = (float) Math.abs(noise.fractal2D(seed + x, seed + y));
                map[y][x] = Math.min(1f, value);
            }
        }
        return map;
    }
}
