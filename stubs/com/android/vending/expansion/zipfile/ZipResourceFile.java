// Replacement of the APK expansion zip library's zip reader, written from its caller in this
// project: finds the stored (uncompressed) entries of the expansion files and hands one out as an
// AssetFileDescriptor over the zip file, so that MediaPlayer plays it in place.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public final class ZipResourceFile {
    // entry name -> {file, data offset, length}
    private final Map<String, Object[]> entries = new HashMap<>();

    // Reads the central directory of a zip file and keeps its stored entries
    void addPatchFile(File file) throws IOException {
        try (RandomAccessFile zip = new RandomAccessFile(file, "r")) {
            int tail = (int) Math.min(zip.length(), 65557);
            ByteBuffer end = read(zip, zip.length() - tail, tail);
            int eocd = tail - 22;
            while (eocd >= 0 && end.getInt(eocd) != 0x06054b50)
                eocd--;
            if (eocd < 0)
                throw new IOException("Not a zip file: " + file);
            int count = end.getShort(eocd + 10) & 0xffff;
            ByteBuffer dir = read(zip, end.getInt(eocd + 16) & 0xffffffffL, end.getInt(eocd + 12));
            int pos = 0;
            for (int i = 0; i < count; i++) {
                int method = dir.getShort(pos + 10) & 0xffff;
                long size = dir.getInt(pos + 24) & 0xffffffffL;
                int nameLength = dir.getShort(pos + 28) & 0xffff;
                int skip = (dir.getShort(pos + 30) & 0xffff) + (dir.getShort(pos + 32) & 0xffff);
                long header = dir.getInt(pos + 42) & 0xffffffffL;
                byte[] name = new byte[nameLength];
                dir.position(pos + 46);
                dir.get(name);
                if (method == 0) {
                    ByteBuffer local = read(zip, header, 30);
                    long data = header + 30 + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
                    entries.put(new String(name, "UTF-8"), new Object[]{file, data, size});
                }
                pos += 46 + nameLength + skip;
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile zip, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        zip.seek(offset);
        zip.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    // The stored entry at path, or null when there is none
    public AssetFileDescriptor getAssetFileDescriptor(String path) {
        Object[] entry = entries.get(path);
        if (entry == null)
            return null;
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open((File) entry[0], ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(fd, (Long) entry[1], (Long) entry[2]);
        } catch (IOException e) {
            return null;
        }
    }
}
