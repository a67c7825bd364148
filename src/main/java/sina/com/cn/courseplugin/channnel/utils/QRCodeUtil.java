package sina.com.cn.courseplugin.channnel.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Draws a text (a share link) as a QR code: byte mode, error correction level M, the smallest of
 * versions 1 to 10 that holds it (up to 213 bytes), the mask with the lowest penalty, and a quiet
 * zone of four modules, scaled to a square bitmap of the given side.
 */
public class QRCodeUtil {

    // Per version 1..10, level M: EC codewords per block, then (blocks, data codewords) for group 1
    // and group 2.
    private static final int[][] BLOCKS = {
            {10, 1, 16, 0, 0}, {16, 1, 28, 0, 0}, {26, 1, 44, 0, 0}, {18, 2, 32, 0, 0}, {24, 2, 43, 0, 0},
            {16, 4, 27, 0, 0}, {18, 4, 31, 0, 0}, {22, 2, 38, 2, 39}, {22, 3, 36, 2, 37}, {26, 4, 43, 1, 44}};
    private static final int[][] ALIGN = {
            {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};
    private static final int[] EXP = new int[512];
    private static final int[] LOG = new int[256];

    static {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if (x >= 256) {
                x ^= 0x11D;
            }
        }
        for (int i = 255; i < 512; i++) {
            EXP[i] = EXP[i - 255];
        }
    }

    /**
     * The QR code of content as a size x size bitmap, or null for empty content, a size below 1 or
     * content too long for version 10.
     */
    public static Bitmap createQRCode(String content, int size) {
        if (TextUtils.isEmpty(content) || size < 1) {
            return null;
        }
        boolean[][] modules = encode(content.getBytes(StandardCharsets.UTF_8));
        if (modules == null) {
            return null;
        }
        int n = modules.length;
        int total = n + 8;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            int my = y * total / size - 4;
            for (int x = 0; x < size; x++) {
                int mx = x * total / size - 4;
                boolean dark = my >= 0 && my < n && mx >= 0 && mx < n && modules[my][mx];
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /** The module matrix (true = dark) for data, or null when it does not fit. */
    static boolean[][] encode(byte[] data) {
        int version = 0;
        for (int v = 1; v <= 10; v++) {
            int countBits = v < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCodewords(v) * 8) {
                version = v;
                break;
            }
        }
        if (version == 0) {
            return null;
        }
        byte[] codewords = interleave(version, dataBits(version, data));
        int n = 17 + 4 * version;
        boolean[][] best = null;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            boolean[][] m = new boolean[n][n];
            boolean[][] fixed = new boolean[n][n];
            drawFunctionPatterns(version, m, fixed);
            placeData(codewords, m, fixed, mask);
            drawFormat(mask, m);
            int penalty = penalty(m);
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                best = m;
            }
        }
        return best;
    }

    private static int dataCodewords(int version) {
        int[] b = BLOCKS[version - 1];
        return b[1] * b[2] + b[3] * b[4];
    }

    private static byte[] dataBits(int version, byte[] data) {
        int capacity = dataCodewords(version);
        BitBuffer bb = new BitBuffer();
        bb.append(0x4, 4);
        bb.append(data.length, version < 10 ? 8 : 16);
        for (byte d : data) {
            bb.append(d & 0xFF, 8);
        }
        bb.append(0, Math.min(4, capacity * 8 - bb.length));
        bb.append(0, (8 - bb.length % 8) % 8);
        byte[] out = new byte[capacity];
        int i = 0;
        for (; i < bb.length / 8; i++) {
            out[i] = (byte) bb.getByte(i);
        }
        for (boolean pad = true; i < capacity; i++, pad = !pad) {
            out[i] = (byte) (pad ? 0xEC : 0x11);
        }
        return out;
    }

    private static byte[] interleave(int version, byte[] data) {
        int[] b = BLOCKS[version - 1];
        int ec = b[0];
        int blockCount = b[1] + b[3];
        byte[][] dataBlocks = new byte[blockCount][];
        byte[][] ecBlocks = new byte[blockCount][];
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            int len = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = new byte[len];
            System.arraycopy(data, offset, dataBlocks[i], 0, len);
            offset += len;
            ecBlocks[i] = reedSolomon(dataBlocks[i], ec);
        }
        byte[] out = new byte[data.length + ec * blockCount];
        int k = 0;
        int maxLen = Math.max(b[2], b[4]);
        for (int j = 0; j < maxLen; j++) {
            for (int i = 0; i < blockCount; i++) {
                if (j < dataBlocks[i].length) {
                    out[k++] = dataBlocks[i][j];
                }
            }
        }
        for (int j = 0; j < ec; j++) {
            for (int i = 0; i < blockCount; i++) {
                out[k++] = ecBlocks[i][j];
            }
        }
        return out;
    }

    private static byte[] reedSolomon(byte[] data, int ecCount) {
        int[] gen = new int[ecCount + 1];
        gen[0] = 1;
        for (int i = 0; i < ecCount; i++) {
            for (int j = i + 1; j >= 1; j--) {
                gen[j] = gen[j - 1] ^ (gen[j] == 0 ? 0 : EXP[LOG[gen[j]] + i]);
            }
            gen[0] = EXP[LOG[gen[0]] + i];
        }
        // gen[j] is the coefficient of x^j; the leading one is gen[ecCount] = 1.
        int[] rem = new int[ecCount];
        for (byte d : data) {
            int factor = (d & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, ecCount - 1);
            rem[ecCount - 1] = 0;
            if (factor != 0) {
                for (int j = 0; j < ecCount; j++) {
                    int g = gen[ecCount - 1 - j];
                    if (g != 0) {
                        rem[j] ^= EXP[LOG[g] + LOG[factor]];
                    }
                }
            }
        }
        byte[] out = new byte[ecCount];
        for (int i = 0; i < ecCount; i++) {
            out[i] = (byte) rem[i];
        }
        return out;
    }

    private static void drawFunctionPatterns(int version, boolean[][] m, boolean[][] fixed) {
        int n = m.length;
        for (int i = 0; i < n; i++) {
            set(m, fixed, 6, i, i % 2 == 0);
            set(m, fixed, i, 6, i % 2 == 0);
        }
        drawFinder(m, fixed, 3, 3);
        drawFinder(m, fixed, n - 4, 3);
        drawFinder(m, fixed, 3, n - 4);
        int[] align = ALIGN[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                if ((i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0)) {
                    continue;
                }
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(m, fixed, align[j] + dx, align[i] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        // Reserve the format areas (drawn per mask later) and the dark module.
        for (int i = 0; i < 9; i++) {
            fixed[8][i] = true;
            fixed[i][8] = true;
        }
        for (int i = 0; i < 8; i++) {
            fixed[8][n - 1 - i] = true;
            fixed[n - 1 - i][8] = true;
        }
        set(m, fixed, 8, n - 8, true);
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = n - 11 + i % 3;
                int b = i / 3;
                set(m, fixed, a, b, bit);
                set(m, fixed, b, a, bit);
            }
        }
    }

    private static void drawFinder(boolean[][] m, boolean[][] fixed, int cx, int cy) {
        int n = m.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && x < n && y >= 0 && y < n) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    set(m, fixed, x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    private static void set(boolean[][] m, boolean[][] fixed, int x, int y, boolean dark) {
        m[y][x] = dark;
        fixed[y][x] = true;
    }

    private static void placeData(byte[] codewords, boolean[][] m, boolean[][] fixed, int mask) {
        int n = m.length;
        int bit = 0;
        int totalBits = codewords.length * 8;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < n; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? n - 1 - vert : vert;
                    if (fixed[y][x]) {
                        continue;
                    }
                    boolean dark = false;
                    if (bit < totalBits) {
                        dark = ((codewords[bit >>> 3] >>> (7 - (bit & 7))) & 1) != 0;
                        bit++;
                    }
                    m[y][x] = dark ^ masked(mask, x, y);
                }
            }
        }
    }

    private static boolean masked(int mask, int x, int y) {
        switch (mask) {
            case 0: return (x + y) % 2 == 0;
            case 1: return y % 2 == 0;
            case 2: return x % 3 == 0;
            case 3: return (x + y) % 3 == 0;
            case 4: return (x / 3 + y / 2) % 2 == 0;
            case 5: return x * y % 2 + x * y % 3 == 0;
            case 6: return (x * y % 2 + x * y % 3) % 2 == 0;
            default: return ((x + y) % 2 + x * y % 3) % 2 == 0;
        }
    }

    private static void drawFormat(int mask, boolean[][] m) {
        int n = m.length;
        int data = mask; // level M is 00
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            m[i][8] = bit(bits, i);
        }
        m[7][8] = bit(bits, 6);
        m[8][8] = bit(bits, 7);
        m[8][7] = bit(bits, 8);
        for (int i = 9; i < 15; i++) {
            m[8][14 - i] = bit(bits, i);
        }
        for (int i = 0; i < 8; i++) {
            m[8][n - 1 - i] = bit(bits, i);
        }
        for (int i = 8; i < 15; i++) {
            m[n - 15 + i][8] = bit(bits, i);
        }
        m[n - 8][8] = true;
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /** The standard's four penalty rules: runs, 2x2 blocks, finder-like patterns, dark balance. */
    private static int penalty(boolean[][] m) {
        int n = m.length;
        int result = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (int a = 0; a < n; a++) {
                int run = 1;
                for (int b = 1; b < n; b++) {
                    boolean cur = pass == 0 ? m[a][b] : m[b][a];
                    boolean prev = pass == 0 ? m[a][b - 1] : m[b - 1][a];
                    if (cur == prev) {
                        run++;
                        if (run == 5) {
                            result += 3;
                        } else if (run > 5) {
                            result++;
                        }
                    } else {
                        run = 1;
                    }
                }
                for (int b = 0; b + 10 < n; b++) {
                    boolean[] seq = new boolean[11];
                    for (int k = 0; k < 11; k++) {
                        seq[k] = pass == 0 ? m[a][b + k] : m[b + k][a];
                    }
                    if (matches(seq, true) || matches(seq, false)) {
                        result += 40;
                    }
                }
            }
        }
        int dark = 0;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (m[y][x]) {
                    dark++;
                }
                if (y + 1 < n && x + 1 < n && m[y][x] == m[y][x + 1] && m[y][x] == m[y + 1][x] && m[y][x] == m[y + 1][x + 1]) {
                    result += 3;
                }
            }
        }
        int percent = dark * 100 / (n * n);
        result += Math.abs(percent - 50) / 5 * 10;
        return result;
    }

    private static boolean matches(boolean[] seq, boolean finderFirst) {
        boolean[] finder = {true, false, true, true, true, false, true};
        int start = finderFirst ? 0 : 4;
        int lightStart = finderFirst ? 7 : 0;
        for (int k = 0; k < 7; k++) {
            if (seq[start + k] != finder[k]) {
                return false;
            }
        }
        for (int k = 0; k < 4; k++) {
            if (seq[lightStart + k]) {
                return false;
            }
        }
        return true;
    }

    private static final class BitBuffer {
        private byte[] bytes = new byte[16];
        private int length;

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                if (length / 8 >= bytes.length) {
                    byte[] grown = new byte[bytes.length * 2];
                    System.arraycopy(bytes, 0, grown, 0, bytes.length);
                    bytes = grown;
                }
                if (((value >>> i) & 1) != 0) {
                    bytes[length / 8] |= (byte) (0x80 >>> (length % 8));
                }
                length++;
            }
        }

        int getByte(int i) {
            return bytes[i] & 0xFF;
        }
    }
}
