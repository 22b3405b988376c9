package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The files the backend stand-in serves, generated in code: program DAT, BMP, PNG banners, an mp3, the guide PDFs. */
final class Media {
    private Media() {
    }

    /** A program data file of a few hundred bytes: "PGM", the program number, then bytes seeded by it. */
    static byte[] dat(int program) {
        byte[] b = new byte[320];
        new Random(program * 7919L).nextBytes(b);
        b[0] = 'P';
        b[1] = 'G';
        b[2] = 'M';
        b[3] = (byte) program;
        return b;
    }

    /** A 24-bit uncompressed Windows BMP (BITMAPINFOHEADER), every pixel the given RGB colour. */
    static byte[] bmp(int w, int h, int rgb) {
        int row = (w * 3 + 3) & ~3;
        ByteBuffer b = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h)
                .putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < h; y++) {
            b.position(54 + y * row);
            for (int x = 0; x < w; x++) b.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
        }
        return b.array();
    }

    /** An 8-bit RGB PNG with a vertical gradient from the top to the bottom colour. */
    static byte[] png(int w, int h, int top, int bottom) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        for (int sh = 16; sh >= 0; sh -= 8) {
                            int a = (top >> sh) & 255;
                            z.write(a + (((bottom >> sh) & 255) - a) * y / Math.max(1, h - 1));
                        }
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: each frame is a valid header (FF FB 90 C0) followed by
     * zeroed side info and main data (417 bytes a frame, 1152 samples, about 26 ms).
     */
    static byte[] mp3(int frames) {
        int frameLen = 144 * 128000 / 44100;
        byte[] b = new byte[frames * frameLen];
        for (int f = 0; f < frames; f++) {
            int o = f * frameLen;
            b[o] = (byte) 0xFF;
            b[o + 1] = (byte) 0xFB;
            b[o + 2] = (byte) 0x90;
            b[o + 3] = (byte) 0xC0;
        }
        return b;
    }

    /** A minimal valid PDF: one page per text, Helvetica, with a correct cross-reference table. */
    static byte[] pdf(String title, String... pages) {
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.length; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objs.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.length + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages.length; p++) {
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            String text = "BT /F1 20 Tf 60 760 Td (" + esc(title) + ") Tj /F1 12 Tf 0 -40 Td (" + esc(pages[p]) + ") Tj ET";
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.size()];
        for (int k = 0; k < objs.size(); k++) {
            offsets[k] = b.length();
            b.append(k + 1).append(" 0 obj\n").append(objs.get(k)).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
