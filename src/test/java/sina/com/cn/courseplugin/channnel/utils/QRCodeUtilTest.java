package sina.com.cn.courseplugin.channnel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The share poster's QR code: version chosen by length, a format word a reader accepts (level M,
 * valid BCH code, both copies equal), finder patterns in the corners, and the bitmap's quiet zone.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    private static int formatWord(boolean[][] m, boolean first) {
        int n = m.length;
        int bits = 0;
        for (int i = 0; i < 15; i++) {
            boolean b;
            if (first) {
                if (i <= 5) b = m[i][8];
                else if (i == 6) b = m[7][8];
                else if (i == 7) b = m[8][8];
                else if (i == 8) b = m[8][7];
                else b = m[8][14 - i];
            } else {
                b = i < 8 ? m[8][n - 1 - i] : m[n - 15 + i][8];
            }
            if (b) bits |= 1 << i;
        }
        return bits;
    }

    @Test
    public void encodesLinkWithReadableFormatAndFinders() {
        String url = "http://live.example/share?notice_id=4001&p_uid=9001&tab=";
        boolean[][] m = QRCodeUtil.encode(url.getBytes(StandardCharsets.UTF_8));
        // 57 bytes need version 4 at level M (62 bytes), which is 33 modules wide.
        assertEquals(33, m.length);

        int word = formatWord(m, true);
        assertEquals(word, formatWord(m, false));
        int unmasked = word ^ 0x5412;
        int data = unmasked >>> 10;
        assertEquals("error correction level M", 0, data >>> 3);
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        assertEquals(unmasked, data << 10 | rem);

        int n = m.length;
        int[][] corners = {{0, 0}, {0, n - 7}, {n - 7, 0}};
        for (int[] c : corners) {
            for (int d = 0; d < 7; d++) {
                assertTrue(m[c[0]][c[1] + d] && m[c[0] + 6][c[1] + d] && m[c[0] + d][c[1]] && m[c[0] + d][c[1] + 6]);
            }
            assertTrue(m[c[0] + 3][c[1] + 3]);
            assertTrue(!m[c[0] + 1][c[1] + 1]);
        }
    }

    @Test
    public void bitmapHasQuietZoneAndTooLongTextGivesNull() {
        Bitmap bitmap = QRCodeUtil.createQRCode("http://live.example/a", 290);
        assertEquals(290, bitmap.getWidth());
        assertEquals(Color.WHITE, bitmap.getPixel(5, 5));
        // 21 bytes take version 2: 25 modules plus 8 of quiet zone over 290 px, so module (0,0)
        // (a finder corner) starts at about 35 px.
        assertEquals(Color.BLACK, bitmap.getPixel(40, 40));

        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 214; i++) tooLong.append('a');
        assertNull(QRCodeUtil.createQRCode(tooLong.toString(), 100));
        assertNull(QRCodeUtil.createQRCode("", 100));
    }
}
