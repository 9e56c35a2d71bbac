// Stand-in for Minecraft's LongTag (not the game): one long value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }
}
