/*
 * Checks that ChannelUtil.getChannel reads the channel from an APK signing block and falls back
 * when there is none. Each test writes a small zip to a temporary file, optionally splicing in a
 * signing block that holds a JSON value in front of the central directory. getChannel then
 * receives a context whose ApplicationInfo.sourceDir points at that file.
 */
package com.fm.kanya.apkconfig;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.fm.kanya.net.ChannelUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theChannelIsReadFromTheApkSigningBlock() throws Exception {
        File apk = folder.newFile("with-channel.apk");
        Files.write(apk.toPath(), withSigningBlock(zip(), "{\"channel\":\"37.1.1.1000001\",\"from\":\"store\"}"));
        assertEquals("37.1.1.1000001", ChannelUtil.getChannel(installedFrom(apk)));
    }

    @Test
    public void anApkWithoutChannelGivesTheBuildChannel() throws Exception {
        File apk = folder.newFile("plain.apk");
        Files.write(apk.toPath(), zip());
        // "demo" is the expected value when the file carries no signing block.
        assertEquals("demo", ChannelUtil.getChannel(installedFrom(apk)));
    }

    private static Context installedFrom(File apk) {
        // Only getApplicationInfo is overridden, so getChannel sees the temporary file as the
        // installed APK while everything else comes from the Robolectric application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.sourceDir = apk.getPath();
                return info;
            }
        };
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Puts a signing block with one id-value pair (0x71777777 = json) before the central directory. */
    private static byte[] withSigningBlock(byte[] zip, String json) {
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // A pair is an 8-byte length, a 4-byte id and the value. For the 43-byte JSON in the first
        // test, that gives 55 bytes.
        int pairs = 8 + 4 + value.length;
        // The block is a leading size, the pairs, a trailing size and the 16-byte magic. Both size
        // fields count everything after the leading one (pairs + 24), so 43 bytes of JSON give
        // size fields of 79 and a block of 87 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(pairs + 24).putLong(4 + value.length).putInt(0x71777777).put(value);
        block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // This assumes the zip has no archive comment, so the end-of-central-directory record is
        // the last 22 bytes; its field at offset 16 holds the central directory's start.
        int eocd = zip.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record has shifted by the block's length, so the central directory offset is
        // rewritten at its new position to skip past the inserted block.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }
}
