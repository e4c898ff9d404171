// Stand-in for Minecraft (the game can't be had here): reads and writes a gzip-compressed NBT file
// (a nameless root compound; tag ids 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag root, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, root);
        }
    }

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
            in.readUTF();
            return (CompoundTag) read(in, 10);
        }
    }

    private static int id(Object value) throws IOException {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        throw new IOException("Unsupported value " + value);
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof String s) out.writeUTF(s);
        else if (value instanceof ListTag list) {
            out.writeByte(list.items.isEmpty() ? 0 : id(list.items.get(0)));
            out.writeInt(list.items.size());
            for (Tag item : list.items) write(out, item);
        } else {
            for (Map.Entry<String, Object> e : ((CompoundTag) value).values.entrySet()) {
                out.writeByte(id(e.getValue()));
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
            out.writeByte(0);
        }
    }

    private static Object read(DataInputStream in, int id) throws IOException {
        return switch (id) {
            case 1 -> in.readByte();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 8 -> in.readUTF();
            case 9 -> {
                int type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add((Tag) read(in, type));
                yield list;
            }
            case 10 -> {
                CompoundTag tag = new CompoundTag();
                for (int type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, read(in, type));
                }
                yield tag;
            }
            // Short, float, double and the array tag ids end the read with an IOException here,
            // while Minecraft reads all of its tag types.
            default -> throw new IOException("Unsupported tag id " + id);
        };
    }
}
