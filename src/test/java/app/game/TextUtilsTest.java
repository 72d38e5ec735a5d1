/*
 * Checks that TextUtils.buildVlc turns alternating value and code-string arguments into a jcodec
 * VLC table, by decoding a hand-built bit stream with jcodec's BitReader.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.jcodec.common.io.BitReader;
import org.jcodec.common.io.VLC;
import org.jcodec.common.io.VLCBuilder;
import org.junit.Test;

import java.nio.ByteBuffer;

public class TextUtilsTest {

    @Test
    public void buildVlcDecodesBothCodes() {
        // Value 7 gets the one-bit code 1 and value 9 the two-bit code 01, so neither code is a
        // prefix of the other and each read takes exactly its own bits.
        VLC vlc = TextUtils.buildVlc(new VLCBuilder(), 7, "1", 9, "01");
        // bits 1, 01, 1 then padding
        BitReader reader = BitReader.createBitReader(ByteBuffer.wrap(new byte[] {(byte) 0b10110000}));
        assertEquals(7, vlc.readVLC(reader));
        assertEquals(9, vlc.readVLC(reader));
        assertEquals(7, vlc.readVLC(reader));
    }
}
