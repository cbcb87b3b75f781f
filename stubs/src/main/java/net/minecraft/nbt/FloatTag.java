// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.nbt;

/**
 * Identity equality here; the game compares values.
 */
public class FloatTag implements Tag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public static FloatTag m_128566_(float value) { return valueOf(value); }

    @Override
    public String toString() {
        return value + "f";
    }
}
