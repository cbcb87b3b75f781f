// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Named values: tags, or plain String, Integer and Boolean values; written as SNBT. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public CompoundTag merge(CompoundTag other) {
        // Copies references and replaces nested compounds whole; the game's merge copies values
        // and merges nested compounds key by key.
        values.putAll(other.values);
        return this;
    }

    public CompoundTag copy() {
        // So the copy shares nested tags, unlike the game's deep copy.
        return new CompoundTag().merge(this);
    }

    public void m_128359_(String key, String value) { putString(key, value); }

    public void m_128405_(String key, int value) { putInt(key, value); }

    public void m_128379_(String key, boolean value) { putBoolean(key, value); }

    public void m_128365_(String key, Tag value) { put(key, value); }

    public CompoundTag m_128469_(String key) { return getCompound(key); }

    static String snbt(Object value) {
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (value instanceof Boolean b) return b ? "1b" : "0b";
        return value instanceof Double ? value + "d" : String.valueOf(value);
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
}
