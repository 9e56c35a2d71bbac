// Stand-in for Minecraft's Holder (not the game): a box around a registered value.
package net.minecraft.core;

public interface Holder<T> {
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        /** value() */
        public T m_203334_() {
            return value;
        }
    }
}
