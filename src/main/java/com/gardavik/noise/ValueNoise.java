/*
 * Generates deterministic value noise: integer lattice points are hashed into values in (-1, 1],
 * neighbours are blended by cosine interpolation, and fractal1D/fractal2D sum several such layers,
 * doubling frequency and multiplying amplitude by persistence for each one. No random state is
 * held, so the same input always gives the same output, and callers vary results by offsetting
 * coordinates.
 */
package com.gardavik.noise;

/**
 * A value noise generator class.
 *
 */
public class ValueNoise {
    private double baseFrequency = 0.0625d;
    private double baseAmplitude = 1d;
    private double persistence = 0.65d;
    private int octaves = 4;

    public ValueNoise() {}

    public ValueNoise(double baseFrequency, double baseAmplitude, double persistence, int octaves) {
        this.baseFrequency = baseFrequency;
        this.baseAmplitude = baseAmplitude;
        this.persistence = persistence;
        // At least one octave is always summed; zero or negative counts become 1.
        this.octaves = Math.max(1, octaves);
    }

    private double cosineInterpolate(double a, double b, double pos) {
        // Maps pos in [0,1] to an easing weight: 0 gives 0, 0.5 gives 0.5, 1 gives 1, with zero
        // slope at both ends.
        double cosVal = (1 - Math.cos(pos * Math.PI)) * 0.5d;
        return a * (1 - cosVal) + cosVal * b;
    }

    /**
     * Produces a number between -1 and 1.
     *
     * @param value the input integer
     * @return the pseudo-random value for the input
     */
    private double hashToValue(int value) {
        value = ((value << 13) ^ value);
        // Masking keeps 31 bits, 0 to 2^31-1; dividing by 2^30 gives 0 to just under 2, so the
        // result lies in (-1, 1]. Int arithmetic wraps on overflow.
        return (1.0d - ((value * ((value * value * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0d);
    }

    private double latticeValue(int x, int y) {
        // Folds x and y into one int with a row stride of 57, so (x, y) and (x+57, y-1) hash to
        // the same value.
        int value = (y * 57) + x;
        value = (value ^ (value << 13));
        return (1.0d - ((value * ((value * value * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0d);
    }

    private double smoothNoise1D(double x) {
        // The cast truncates toward zero, so the fraction x - lxi lies in [0,1) only for
        // non-negative x.
        int lxi = (int)x;
        return cosineInterpolate(hashToValue(lxi), hashToValue(lxi + 1), x - lxi);
    }

    private double smoothNoise2D(double x, double y) {
        int lxi = (int)x;
        int lyi = (int)y;
        double xfrac = x - lxi;
        double v1 = latticeValue(lxi, lyi);
        double v2 = latticeValue(lxi + 1, lyi);
        double v3 = latticeValue(lxi, lyi + 1);
        double v4 = latticeValue(lxi + 1, lyi + 1);
        return cosineInterpolate(
                cosineInterpolate(v1, v2, xfrac),
                cosineInterpolate(v3, v4, xfrac),
                y - lyi
        );
    }

    public double fractal1D(double x) {
        double frequency = baseFrequency;
        double amplitude = baseAmplitude;
        double noise = 0d;
        for (int a = 0; a < octaves; a++) {
            noise += smoothNoise1D(x * frequency) * amplitude;
            frequency *= 2;
            amplitude *= persistence;
        }
        return noise;
    }

    public double fractal2D(double x, double y) {
        double frequency = baseFrequency;
        double amplitude = baseAmplitude;
        double noise = 0d;
        for (int a = 0; a < octaves; a++) {
            // Example with frequency 0.0625, amplitude 1, persistence 0.65 and two octaves:
            // samples at x*0.0625 weighted 1, then at x*0.125 weighted 0.65.
            noise += smoothNoise2D(x * frequency, y * frequency) * amplitude;
            frequency *= 2;
            amplitude *= persistence;
        }
        return noise;
    }
}
