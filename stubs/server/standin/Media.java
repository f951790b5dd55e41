// Stand-in server: the files it makes for cover, audio, MV and APK URLs (a solid-colour PNG, a second of silence, small bytes).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() { }

    /** A 64x64 PNG in one colour, taken from the name so that each cover looks different. */
    static byte[] png(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        int side = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < side; y++) {
            raw.write(0);                                              // filter: none
            for (int x = 0; x < side; x++) {
                raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());         // 8-bit RGB
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** About a second of silence as MPEG-1 Layer III: 38 frames, 128 kbit/s, 44.1 kHz, zero side info. */
    static byte[] mp3() {
        int frame = 144 * 128000 / 44100;                              // 417 bytes, no padding
        byte[] out = new byte[38 * frame];
        for (int i = 0; i < out.length; i += frame) {
            out[i] = (byte) 0xFF; out[i + 1] = (byte) 0xFB; out[i + 2] = (byte) 0x90; out[i + 3] = 0x00;
        }
        return out;
    }

    /** A FLAC stream of 4096 silent samples (44.1 kHz, mono, 16 bit): STREAMINFO and one frame with a CONSTANT subframe. */
    static byte[] flac() {
        ByteBuffer info = ByteBuffer.allocate(4 + 4 + 34);
        info.put("fLaC".getBytes(StandardCharsets.US_ASCII));
        info.put(new byte[] {(byte) 0x80, 0, 0, 34});                    // last metadata block, STREAMINFO, 34 bytes
        info.putShort((short) 4096).putShort((short) 4096);              // min/max block size
        info.put(new byte[6]);                                            // min/max frame size unknown
        // 20 bits sample rate, 3 bits channels-1, 5 bits bits-per-sample-1, 36 bits total samples
        long bits = (44100L << 44) | (0L << 41) | (15L << 36) | 4096L;
        info.putLong(bits);
        info.put(new byte[16]);                                           // MD5 unknown
        byte[] head = {(byte) 0xFF, (byte) 0xF8, (byte) 0xC9, 0x08, 0x00};   // fixed blocks, 4096, 44.1 kHz, mono, 16 bit, frame 0
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.writeBytes(head);
        frame.write(crc8(head));
        frame.writeBytes(new byte[] {0x00, 0x00, 0x00});                 // CONSTANT subframe, value 0
        int crc16 = crc16(frame.toByteArray());
        frame.write(crc16 >> 8);
        frame.write(crc16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(info.array());
        out.writeBytes(frame.toByteArray());
        return out.toByteArray();
    }

    private static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
        }
        return crc;
    }

    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x8005) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return crc;
    }

    /** Small bytes for an MV: just an MP4 'ftyp' box. */
    static byte[] mp4() {
        return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
    }

    /** An empty ZIP archive (only the end-of-central-directory record) for the APK URL. */
    static byte[] apk() {
        // Unlike a real APK, this archive holds no AndroidManifest.xml, so Android cannot install
        // it.
        byte[] zip = new byte[22];
        zip[0] = 'P'; zip[1] = 'K'; zip[2] = 5; zip[3] = 6;
        return zip;
    }
}
