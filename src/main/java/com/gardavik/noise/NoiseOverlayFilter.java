package com.gardavik.noise;

import com.gardavik.image.ImageBuffer;
import com.gardavik.image.ImageFilter;

/**
 * An image filter that blends the image with a grayscale noise map, scaling each color
 * channel of a pixel by the noise value at that pixel.
 *
 *
 */
public class NoiseOverlayFilter implements ImageFilter {
    /**
     * Either a source is set and a map is generated at each apply, or a fixed map is given. The
     * map constructors leave source null.
     */
    private NoiseSource source;
    private float[][] map = null;
    private double noiseWeight = 0.5d;
    private double originalWeight = 0.5d;

    /**
     * Construct a noise overlay filter with default weights of 0.5 for noise and original
     * image components.
     * @param source the NoiseSource that produces the noise
     */
    public NoiseOverlayFilter(NoiseSource source) {
        this.source = source;
    }

    /**
     * Construct a noise overlay filter with custom weights.
     * @param source the NoiseSource that produces the noise
     * @param noiseWeight the effect level of the noise
     * @param originalWeight the effect level of the original image
     */
    public NoiseOverlayFilter(NoiseSource source, double noiseWeight, double originalWeight) {
        this.source = source;
        // The weights are clamped to [0, 1] independently and need not sum to 1.
        this.noiseWeight = Math.max(0d, Math.min(1d, noiseWeight));
        this.originalWeight = Math.max(0d, Math.min(1d, originalWeight));
    }

    /**
     * Construct a noise overlay filter with a ready-made noise map. The map must be calculated
     * before.
     * @param map the grayscale noise map
     */
    public NoiseOverlayFilter(float[][] map) {
        // The map is used as given and indexed [y][x]. It must be at least as large as every
        // buffer passed to apply.
        this.map = map;
    }

    /**
     * Construct a noise overlay filter with custom weights and a ready-made noise map. The map
     * must be calculated before.
     * @param map the grayscale noise map
     * @param noiseWeight the effect level of the noise
     * @param originalWeight the effect level of the original image
     */
    public NoiseOverlayFilter(float[][] map, double noiseWeight, double originalWeight) {
        this.map = map;
        this.noiseWeight = Math.max(0d, Math.min(1d, noiseWeight));
        this.originalWeight = Math.max(0d, Math.min(1d, originalWeight));
    }

    /**
     * @inheritDoc
     */
    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        final int maxY = buffer.getHeight();
        final int maxX = buffer.getWidth();
        // With a source, a fresh map of the buffer's size replaces any earlier map on every call.
        if (source != null) {
            map = source.generate(maxX, maxY);
        }
        for (int y = 0; y < maxY; y++) {
            for (int x = 0; x < maxX; x++) {
                double value = map[y][x];
                int r = buffer.getRed(x, y);
                int g = buffer.getGreen(x, y);
                int b = buffer.getBlue(x, y);
                // Each channel becomes c*(originalWeight + noiseWeight*value). For example, 200
                // with weights 0.5 and value 0.4 gives 100 + 40 = 140. Results are capped at 255
                // and then narrowed to byte.
                buffer.setRgb(x, y, (byte)Math.min(255d,
                        originalWeight * r + noiseWeight * r * value
                ), (byte)Math.min(255d,
                        originalWeight * g + noiseWeight * g * value
                ), (byte)Math.min(255d,
                        originalWeight * b + noiseWeight * b * value
                ));
            }
        }
        // The buffer is changed in place and returned.
        return buffer;
    }
}
