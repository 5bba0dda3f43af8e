/*
 * Produces a height-by-width grid of eight-octave value noise, remapped by v*0.5+0.5 and clamped
 * into [0,1]. The seed, chosen at construction and by reseed, shifts both sample coordinates, so
 * each seed reads a different noise region.
 */
package com.gardavik.noise;

import com.gardavik.image.RandomUtil;

import java.lang.reflect.Array;

/**
 * A fractal Brownian noise source.
 *
 */
public class FbmNoise implements NoiseSource {
    private int seed;
    private ValueNoise noise = new ValueNoise(0.03125d, 1d, 0.5d, 8);

    public FbmNoise() {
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
                float value = (float)noise.fractal2D(seed + x, seed + y) * 0.5f + 0.5f;
                // Octave amplitudes 1, 0.5, 0.25 and so on can sum to nearly ±2, so the remapped
                // value can leave [0,1]; the clamp cuts it back.
                map[y][x] = Math.max(0f, Math.min(1f, value));
            }
        }
        return map;
    }
}
