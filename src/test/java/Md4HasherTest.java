/*
 * Checks Md4Hasher against fixed expected values at three levels: whole hex digests, padded
 * message layout, and single bit functions and round steps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class Md4HasherTest {
    private final Md4Hasher hasher = new Md4Hasher();

    /**
     * Expected digests are for the UTF-8 bytes of each string.
     */
    private String digest(String text) {
        return hasher.hexDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    // RFC 1320's digests with each 8-digit group byte-reversed into its state word
    @Test
    void hexDigestGivesStateWords() {
        assertEquals("7a0148a452d821afe80ac15f9d72a67a", digest("abc"));
        assertEquals("dc4d3be319f2389c167b3e9c3605cc4f", digest("1234567890".repeat(8)));
        // the third word is 0x06488718: every word keeps its 8 digits
        assertEquals("810a13d9e89f5464064887184b01c7e1", digest("message digest"));
        // a byte of 0x80 or above must not spill sign bits into the rest of its word
        assertEquals("db36131cc3f880786644a35e5def513f", hasher.hexDigest(new byte[] { (byte) 0x80 }));
    }

    @Test
    void padMessageFillsToWholeBlocks() {
        assertEquals(64, hasher.padMessage(new byte[0]).size());
        // 55 bytes, the 0x80 marker and 8 length bytes make exactly 64, one full block.
        assertEquals(64, hasher.padMessage(new byte[55]).size());
        // 56 bytes would need 65, so padding spills into a second block, marker at index 56.
        ArrayList<Integer> padded = hasher.padMessage(new byte[56]);
        assertEquals(128, padded.size());
        assertEquals(0x80, padded.get(56));
        // 0xff reads back as 255, so padded bytes are held unsigned.
        assertEquals(List.of(255, 0x80), hasher.padMessage(new byte[] { (byte) 0xff }).subList(0, 2));
        // 448 bits, little-endian
        assertEquals(List.of(192, 1, 0, 0, 0, 0, 0, 0), padded.subList(120, 128));
    }

    @Test
    void roundBuildingBlocksCombineBits() {
        // Bit 31 wraps to bit 2 and bit 0 moves to bit 3: 0x4 | 0x8 = 0xc.
        assertEquals(0xc, Md4Hasher.rotateLeft(0x80000001, 3));
        assertEquals(0x1234def0, Md4Hasher.selectBits(0xffff0000, 0x12345678, 0x9abcdef0));
        assertEquals(0b1110_1000, Md4Hasher.majorityBits(0b1111_0000, 0b1100_1100, 0b1010_1010));
        assertEquals(0b1001_0110, Md4Hasher.parityBits(0b1111_0000, 0b1100_1100, 0b1010_1010));
        // b, c, d = 0xff, 0xf0, 0x0f: select gives 0xf0, majority 0xff, parity 0; each round adds its constant
        assertEquals(0xf00, Md4Hasher.firstRoundStep(0, 0xff, 0xf0, 0x0f, 0, 4));
        assertEquals(0xd413d4c2, Md4Hasher.secondRoundStep(0, 0xff, 0xf0, 0x0f, 0, 3));
        assertEquals(0x76cf5d0b, Md4Hasher.thirdRoundStep(0, 0xff, 0xf0, 0x0f, 0, 3));
    }
}
