package com.fm.kanya.apkconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel config written into an APK's signing block (the block just before the zip
 * central directory, ending in the magic "APK Sig Block 42"): the pair with id CONFIG_BLOCK_ID
 * holds a JSON object of strings, one of them "channel".
 */
public final class ConfigLoader {

    public static final int CONFIG_BLOCK_ID = 0x71777777;
    public static final String CHANNEL_KEY = "channel";

    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /** The channel data of the APK, or null when it carries none. */
    public static ConfigSource readConfigSource(File apk) {
        Map<String, String> map = readConfigMap(apk);
        if (map == null) {
            return null;
        }
        return new ConfigSource(map.get(CHANNEL_KEY));
    }

    /** All config values of the APK, or null when it carries none. */
    public static Map<String, String> readConfigMap(File apk) {
        byte[] value = readBlockValue(apk, CONFIG_BLOCK_ID);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    private static byte[] readBlockValue(File apk, int id) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            // block: size (8), id-value pairs, size (8), magic (16); size counts all but the first field
            byte[] footer = new byte[24];
            file.seek(cdOffset - 24);
            file.readFully(footer);
            if (!BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long size = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
            if (size < 24 || size > Integer.MAX_VALUE || cdOffset - size - 8 < 0) {
                return null;
            }
            byte[] pairs = new byte[(int) size - 24];
            file.seek(cdOffset - size);
            file.readFully(pairs);
            ByteBuffer buf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buf.remaining() >= 12) {
                long length = buf.getLong();
                if (length < 4 || length > buf.remaining()) {
                    return null;
                }
                int pairId = buf.getInt();
                byte[] value = new byte[(int) length - 4];
                buf.get(value);
                if (pairId == id) {
                    return value;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** Offset of the zip central directory, from the end-of-central-directory record; -1 if none. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int maxComment = (int) Math.min(0xFFFF, length - EOCD_SIZE);
        byte[] tail = new byte[EOCD_SIZE + maxComment];
        file.seek(length - tail.length);
        file.readFully(tail);
        ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.length - EOCD_SIZE - comment;
            if (buf.getInt(pos) == EOCD_SIGNATURE && (buf.getShort(pos + 20) & 0xFFFF) == comment) {
                return buf.getInt(pos + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }
}
