// Stand-in for Minecraft's RandomSource (not the game): a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: a randomly seeded source. */
    static RandomSource m_216327_() {
        return new Impl(new Random());
    }

    /** A source with a fixed seed (repeatable). */
    static RandomSource seeded(long seed) {
        return new Impl(new Random(seed));
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextBoolean */
    boolean m_188499_();

    int nextInt();

    long nextLong();

    double nextGaussian();

    final class Impl implements RandomSource {
        private final Random random;

        Impl(Random random) {
            this.random = random;
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
