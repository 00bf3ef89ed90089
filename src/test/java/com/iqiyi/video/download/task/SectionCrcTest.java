package com.iqiyi.video.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.video.download.crc.CRCUtils;
import com.iqiyi.video.download.crc.F4vCRc;
import com.oppo.video.start.ServerTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.DownloadBean;

import tv.pps.jnimodule.localserver.F4vSection;

/**
 * The part of an F4V section already on storage is checked, 2 MiB block by block, against
 * the section's CRC list fetched from the stand-in server: a good file passes and its CRCs stay
 * with the section; a corrupt one fails the section with 10000 and stops it, so it is fetched anew;
 * a list for another file length is refused (77777).
 */
@RunWith(ServerTestRunner.class)
public class SectionCrcTest {
    private static final String SECTION = "http://iface2.host.example/f4v/10101001";

    /** Checks a section whose first two blocks are the given bytes, as the section's download does. */
    private static SectionRunnable check(String name, byte[] saved, long size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), name + ".f4v");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(saved);
        }
        F4vSection section = new F4vSection();
        section.setFileId(name);
        section.setUrl(SECTION + ".f4v");
        section.setSavePath(file.getPath());
        section.setFileSize(size);
        DownloadBean bean = new DownloadBean();
        SectionRunnable download = new SectionRunnable(app, section, 3, bean, "v10101001", "device");
        download.mCRCRunnable = new F4vDownloadTask$CRCRunnable(app, bean, section, 3, SECTION + ".f4vcrc",
                new SectionCrcCallback(download));
        download.mCRCRunnable.run();
        return download;
    }

    @Test
    public void goodBlocksPassAndACorruptBlockFailsTheSection() throws Exception {
        QYVideoLib.s_globalContext = RuntimeEnvironment.getApplication();
        byte[] blocks = new byte[4 * 1024 * 1024];
        try (InputStream in = new URL(SECTION + ".f4v").openStream()) {
            int n = 0;
            while (n < blocks.length) {
                n += in.read(blocks, n, blocks.length - n);
            }
        }

        SectionRunnable good = check("10101_10101001001", blocks, 5 * 1024 * 1024);
        assertTrue(good.isGetCrcSuccess);
        assertEquals(3, good.mF4vCrc.getSections());
        assertEquals(null, good.getErrorCode());

        byte[] corrupt = Arrays.copyOf(blocks, blocks.length);
        corrupt[3 * 1024 * 1024] ^= 0x5a; // one byte of the second block
        SectionRunnable bad = check("10101_10101001002", corrupt, 5 * 1024 * 1024);
        assertFalse(bad.isGetCrcSuccess);
        assertEquals("10000", bad.getErrorCode());
        assertFalse(bad.success);

        // a CRC list made for another length can't describe the section: it goes unchecked
        SectionRunnable other = check("10101_10101001003", blocks, 6 * 1024 * 1024);
        assertFalse(other.isGetCrcSuccess);
        assertEquals(null, other.mF4vCrc);
        assertEquals("77777", other.mCRCRunnable.getErrorCode());
    }

    @Test
    public void theCrcListOfASectionOver120MiBIsRead() throws Exception {
        // a 130 MiB section: 65 blocks of 2 MiB, so 260 bytes of CRCs, in the server's layout
        int blocks = 65;
        ByteBuffer list = ByteBuffer.allocate(4 + 20 + 8 + 6 * 4 + 4 * blocks).order(ByteOrder.LITTLE_ENDIAN);
        list.putInt(1).put(new byte[20]).putLong(blocks * 2L * 1024 * 1024).putInt(0).putInt(0)
                .putInt(2 * 1024 * 1024).putInt(0).putInt(0).putInt(4 * blocks);
        for (int i = 0; i < blocks; i++) {
            list.putInt(1000 + i);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "10101_10101001004.f4vcrc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(list.array());
        }

        F4vCRc crc = CRCUtils.getF4vCRC(file);
        assertEquals(blocks, crc.getSections());
        assertEquals(blocks, crc.getCrc_values().size());
        assertEquals(Long.valueOf(1000 + blocks - 1), crc.getCrc_values().get(blocks - 1));
    }
}
