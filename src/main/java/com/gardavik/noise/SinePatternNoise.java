/*
 * Builds a height-by-width grid from sin(x + n) + sin(y + n), where n is three-octave value noise
 * at the seeded coordinates. Scaling by 0.25 and shifting by 0.5 maps the sum from [-2,2] into
 * [0,1].
 */
package com.gardavik.noise;

import com.gardavik.image.RandomUtil;

import java.lang.reflect.Array;

/**
 * A trigonometric sine pattern noise source.
 *
 */
public class SinePatternNoise implements NoiseSource {
    private int seed;
    private ValueNoise noise = new ValueNoise(0.125d, 1d, 0.65d, 3);

    public SinePatternNoise() {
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
                float value = (
                        (float)Math.sin(x + noise.fractal2D(seed + x, seed + y)) +
                        (float)Math.sin(y + noise.fractal2D(seed + x, seed + y))
                ) * 0.25f + 0.5f;
                // Given that range, the clamp only affects float rounding at the ends.
                map[y][x] = Math.max(0f, Math.min(1f, value));
            }
        }
        return map;
    }
}
