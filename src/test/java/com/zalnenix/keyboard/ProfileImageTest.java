/*
 * Loads two bundled profile images from the test class path and checks that each comes back
 * unchanged after it is decoded into a profile and encoded again. It also checks that the keyboard
 * image is not accepted by the XoneProfileUtil decoder.
 */
package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.XoneProfileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {

    /**
     * Reads the named asset under assets/profile/ and returns its bytes as unsigned values from 0
     * to 255. A missing asset makes getResourceAsStream return null, so the test stops with a
     * NullPointerException at the transfer.
     */
    static int[] asset(String name) throws Exception {
        InputStream in = ProfileImageTest.class.getClassLoader().getResourceAsStream("assets/profile/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        byte[] b = out.toByteArray();
        int[] data = new int[b.length];
        // Masking stops bytes of 0x80 and above from turning negative, so byte -1 becomes 255.
        for (int i = 0; i < b.length; i++) data[i] = b[i] & 0xFF;
        return data;
    }

    /** Profile images go through the same decode / encode pair as sync and burn. */
    @Test
    public void profileImagesSurviveDecodeAndEncode() throws Exception {
        int[] xone = asset("xone_default.txt");
        // The test passes only if decoding and encoding again give back every value in the same
        // order and length.
        assertArrayEquals(xone, ProfileUtil.Profile2Ints(XoneProfileUtil.Byte2Profile(xone)));
        int[] keyboard = asset("keyboard_default.txt");
        assertArrayEquals(keyboard, ProfileUtil.Profile2Ints(KeyboardUtil.Byte2Profile(keyboard)));
        // Here a null return is the expected result for an image of the other kind.
        assertNull(XoneProfileUtil.Byte2Profile(keyboard));
    }
}
