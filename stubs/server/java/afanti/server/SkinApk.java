// Stand-in for the app's backend server: builds the skin packages it serves, a zip holding only a
// resources.arsc with the skin's colours under its package name (what the app's skin loader reads
// through AssetManager.addAssetPath). Not the real backend nor a real skin.
package afanti.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SkinApk {
    private static final int TYPE_INT_COLOR_ARGB8 = 0x1c;

    private SkinApk() {
    }

    /** A package with one resource type, color: names[i] has the ARGB value colors[i]. */
    static byte[] build(String packageName, List<String> names, List<Integer> colors) throws IOException {
        byte[] arsc = table(packageName, names, colors);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("resources.arsc");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(arsc.length);
            CRC32 crc = new CRC32();
            crc.update(arsc);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(arsc);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] table(String packageName, List<String> names, List<Integer> colors) {
        byte[] values = stringPool(List.of(""));
        byte[] types = stringPool(List.of("color"));
        byte[] keys = stringPool(names);
        int n = names.size();

        ByteBuffer spec = buffer(16 + 4 * n);
        spec.putShort((short) 0x0202).putShort((short) 16).putInt(16 + 4 * n);
        spec.put((byte) 1).put((byte) 0).putShort((short) 0).putInt(n);
        for (int i = 0; i < n; i++) {
            spec.putInt(0);
        }

        int header = 84;
        int typeSize = header + 4 * n + 16 * n;
        ByteBuffer type = buffer(typeSize);
        type.putShort((short) 0x0201).putShort((short) header).putInt(typeSize);
        type.put((byte) 1).put((byte) 0).putShort((short) 0).putInt(n).putInt(header + 4 * n);
        type.putInt(64).put(new byte[60]);  // the default configuration
        for (int i = 0; i < n; i++) {
            type.putInt(16 * i);
        }
        for (int i = 0; i < n; i++) {
            type.putShort((short) 8).putShort((short) 0).putInt(i);
            type.putShort((short) 8).put((byte) 0).put((byte) TYPE_INT_COLOR_ARGB8).putInt(colors.get(i));
        }

        int packageSize = 288 + types.length + keys.length + spec.capacity() + typeSize;
        ByteBuffer pkg = buffer(packageSize);
        pkg.putShort((short) 0x0200).putShort((short) 288).putInt(packageSize).putInt(0x7f);
        char[] name = new char[128];
        packageName.getChars(0, Math.min(127, packageName.length()), name, 0);
        for (char c : name) {
            pkg.putChar(c);
        }
        pkg.putInt(288).putInt(1).putInt(288 + types.length).putInt(n).putInt(0);
        pkg.put(types).put(keys).put(spec.array()).put(type.array());

        int tableSize = 12 + values.length + packageSize;
        ByteBuffer table = buffer(tableSize);
        table.putShort((short) 0x0002).putShort((short) 12).putInt(tableSize).putInt(1);
        table.put(values).put(pkg.array());
        return table.array();
    }

    /** A UTF-16 string pool. */
    private static byte[] stringPool(List<String> strings) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            byte[] chars = strings.get(i).getBytes(StandardCharsets.UTF_16LE);
            int length = chars.length / 2;
            data.write(length);
            data.write(length >> 8);
            data.writeBytes(chars);
            data.write(0);
            data.write(0);
        }
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int start = 28 + 4 * strings.size();
        ByteBuffer pool = buffer(start + data.size());
        pool.putShort((short) 0x0001).putShort((short) 28).putInt(pool.capacity());
        pool.putInt(strings.size()).putInt(0).putInt(0).putInt(start).putInt(0);
        for (int offset : offsets) {
            pool.putInt(offset);
        }
        pool.put(data.toByteArray());
        return pool.array();
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
