// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.phys.AABB;

/** Position, tags and the rest of the entity's NBT, saved and loaded as "Pos", "Tags" and the other keys. */
public abstract class Entity {
    private final EntityType<?> type;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag data = new CompoundTag();
    private double x, y, z;
    private boolean removed;

    protected Entity(EntityType<?> type) {
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        // No cap here; Minecraft's addTag returns false once the entity has 1024 tags.
        return tags.add(tag);
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.addAll(List.of(x, y, z));
        tag.put("Pos", pos);
        ListTag tagList = new ListTag();
        tagList.addAll(tags);
        tag.put("Tags", tagList);
        return tag.merge(data);
    }

    public void load(CompoundTag tag) {
        CompoundTag rest = tag.copy();
        if (rest.remove("Pos") instanceof ListTag pos) moveTo((Double) pos.get(0), (Double) pos.get(1), (Double) pos.get(2));
        if (rest.remove("Tags") instanceof ListTag tagList) {
            tags.clear();
            tagList.forEach(t -> tags.add((String) t));
        }
        // Unknown keys are kept and saved back by saveWithoutId; Minecraft's load reads only the
        // keys it knows and drops the rest.
        data = rest;
    }

    public Set<String> m_19880_() { return getTags(); }

    public boolean m_20049_(String tag) { return addTag(tag); }

    public CompoundTag m_20240_(CompoundTag tag) { return saveWithoutId(tag); }

    public void m_20258_(CompoundTag tag) { load(tag); }

    public AABB m_20191_() { return getBoundingBox(); }

    public void m_6034_(double x, double y, double z) { moveTo(x, y, z); }

    public double m_20185_() { return getX(); }

    public double m_20186_() { return getY(); }

    public double m_20189_() { return getZ(); }

    public void m_146870_() { discard(); }
}
