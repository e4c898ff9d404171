// Stand-in for Minecraft (the game can't be had here): a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
