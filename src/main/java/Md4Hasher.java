/*
 * Computes an MD4-style digest. padMessage turns the input into unsigned byte values whose count
 * is a multiple of 64. hexDigest reads each 64-byte block as sixteen words, mixes them through
 * three rounds built from the static step functions, and adds the result into four running state
 * words. No fields are kept, so each call starts from the same initial words.
 */
import java.util.ArrayList;

// MD4-style digest over a byte array, returned as the four state words in hex.
class Md4Hasher {
    /**
     * For each bit position, takes the bit of y where x is 1 and the bit of z where x is 0.
     */
    public static int selectBits(int x, int y, int z) {
        return (~x & z) | (y & x);
    }

    public static int firstRoundStep(int a, int b, int c, int d, int x, int s) {
        return rotateLeft(a + selectBits(b, c, d) + x, s);
    }

    /**
     * A result bit is 1 when at least two of the three input bits are 1.
     */
    public static int majorityBits(int x, int y, int z) {
        return (x & z) | (x & y) | (y & z);
    }

    public static int secondRoundStep(int a, int b, int c, int d, int x, int s) {
        return rotateLeft(a + majorityBits(b, c, d) + x + 0x5a827999, s);
    }

    public static int thirdRoundStep(int a, int b, int c, int d, int x, int s) {
        return rotateLeft(a + parityBits(b, c, d) + x + 0x6ed9eba1, s);
    }

    public static int parityBits(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * For shift 3, the top three bits of value wrap around to the low end.
     */
    public static int rotateLeft(int value, int shift) {
        return (value >>> (32 - shift)) | (value << shift);
    }

    public String hexDigest(byte[] message) {
        ArrayList<Integer> padded = padMessage(message);
        int a = 0x67452301;
        int b = 0xefcdab89;
        int c = 0x98badcfe;
        int d = 0x10325476;

        // Padding makes the size a multiple of 64, so no bytes are left over, and an empty message
        // still yields one block.
        for (int blockIndex = 0; blockIndex < padded.size() / 64; blockIndex++) {
            int[] words = new int[16];

            // Little-endian words; list entries hold byte values from 0 to 255
            for (int j = 0; j < 16; j++) {
                int offset = blockIndex * 64 + j * 4;
                words[j] = (padded.get(offset) | (padded.get(offset + 1) << 8)
                        | (padded.get(offset + 2) << 16) | (padded.get(offset + 3) << 24));
            }

            int[] roundOneIndices = { 0, 4, 8, 12 };
            int a1 = a;
            int b1 = b;
            int c1 = c;
            int d1 = d;

            // Round one uses the words in order 0 to 15, four per pass.
            for (int k = 0; k < 4; k++) {
                int idx = roundOneIndices[k];
                a1 = firstRoundStep(a1, b1, c1, d1, words[idx], 3);
                d1 = firstRoundStep(d1, a1, b1, c1, words[idx + 1], 7);
                c1 = firstRoundStep(c1, d1, a1, b1, words[idx + 2], 11);
                b1 = firstRoundStep(b1, c1, d1, a1, words[idx + 3], 19);
            }

            int[] roundTwoIndices = { 0, 1, 2, 3 };
            int a2 = a1;
            int b2 = b1;
            int c2 = c1;
            int d2 = d1;

            // Round two takes the words by column: 0, 4, 8, 12, then 1, 5, 9, 13, and so on.
            for (int m = 0; m < 4; m++) {
                int idx = roundTwoIndices[m];
                a2 = secondRoundStep(a2, b2, c2, d2, words[idx], 3);
                d2 = secondRoundStep(d2, a2, b2, c2, words[idx + 4], 5);
                c2 = secondRoundStep(c2, d2, a2, b2, words[idx + 8], 9);
                b2 = secondRoundStep(b2, c2, d2, a2, words[idx + 12], 13);
            }

            int[] roundThreeIndices = { 0, 2, 1, 3 };
            int a3 = a2;
            int b3 = b2;
            int c3 = c2;
            int d3 = d2;

            // Table {0,2,1,3} with offsets 0, 8, 4, 12 gives the order 0, 8, 4, 12, 2, 10, 6, 14,
            // 1, 9, 5, 13, 3, 11, 7, 15.
            for (int n = 0; n < 4; n++) {
                int idx = roundThreeIndices[n];
                a3 = thirdRoundStep(a3, b3, c3, d3, words[idx], 3);
                d3 = thirdRoundStep(d3, a3, b3, c3, words[idx + 8], 9);
                c3 = thirdRoundStep(c3, d3, a3, b3, words[idx + 4], 11);
                b3 = thirdRoundStep(b3, c3, d3, a3, words[idx + 12], 15);
            }

            // Adding to the prior state chains the blocks, so each result depends on every earlier
            // block.
            a += a3;
            b += b3;
            c += c3;
            d += d3;
        }

        // Each word is printed as its integer value, most significant digit first, not byte by
        // byte.
        return String.format("%08x%08x%08x%08x", a, b, c, d);
    }

    // Appends 0x80, zero fill up to 56 mod 64 bytes, then the bit length as 8 little-endian bytes
    public final ArrayList<Integer> padMessage(byte[] message) {
        int bitLength = message.length * 8;
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : message)
            list.add(b & 0xFF);
        list.add(0x80);
        // Stops at a size of 56 mod 64, leaving room for the length bytes. A 3-byte message gets
        // 52 zeros, giving 56 bytes and then 64 in all, while a 56-byte message spills into a
        // second block and reaches 128 bytes.
        while ((list.size() * 8 + 64) % 512 != 0)
            list.add(0x00);
        for (int i = 0; i < 8; i++) {
            // The int bit length fills only the low four bytes, so bytes 4 to 7 are zero when it
            // is not negative.
            int b = (int) (((long) bitLength >>> (i * 8)) & 0xFF);
            list.add(b);
        }
        return list;
    }
}
