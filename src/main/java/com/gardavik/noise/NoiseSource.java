package com.gardavik.noise;

/**
 * An interface to a noise generation class.
 *
 */
public interface NoiseSource {
    /**
     * Picks a new random seed for the generated noise.
     */
    public void reseed();

    /**
     * Generates a grayscale bitmap.
     * @param width the width of the bitmap
     * @param height the height of the bitmap
     * @return a 2D array of float values
     */
    public float[][] generate(int width, int height);
}
