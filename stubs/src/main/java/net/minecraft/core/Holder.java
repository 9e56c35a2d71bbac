// Stand-in for Minecraft's Holder (not the game): a box around a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** value() */
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return new Reference<>(value);
    }

    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + value + "}";
        }
    }
}
