/*
 * Unit tests for the chair protocol helpers, wired together as the app wires them. A status
 * handler decodes incoming frames into a shared repository and drives a countdown that issues
 * chair commands. Other tests build program and bitmap frames from files on disk and check their
 * headers, lengths and XOR checksums. They also check that chunking reassembles a frame exactly,
 * that the command queue keeps one command per two-byte prefix, and that the response handler
 * changes pairing state after a pair reply or a run of unpaired status frames.
 */
package com.quaritec.udivinev.chair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaritec.udivinev.TestSupport;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.ChairCommands;
import app.ble.chair.ChairResponseHandler;
import app.ble.chair.ChairStatusHandler;
import app.ble.chair.ChunkBuffer;
import app.ble.chair.CommandQueue;
import app.ble.chair.CountdownTimer;
import app.ble.chair.HexConverter;
import app.ble.chair.ProgramFiles;
import app.chair.viewmodel.ChairDataRepository;
import app.state.PairingState;
import app.state.ProgramType;
import app.state.SettingStatus;
import app.state.ShoulderDetection;

import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the chair jobs rest on: frame decoding, framing and checksums, chunking, the command queue, the unpaired rule. */
@RunWith(RobolectricTestRunner.class)
public class ChairRulesTest {
    /**
     * JUnit builds a new instance for each test, so these objects and the repository's values
     * start fresh every time.
     */
    private final ChairCommands cmd = new ChairCommands();
    private final HexConverter hex = new HexConverter();
    private final CountdownTimer timer = new CountdownTimer(cmd);
    private final ChairDataRepository repo = new ChairDataRepository(timer);
    /**
     * The handler writes decoded values into repo and starts or stops timer, so tests read results
     * back from both.
     */
    private final ChairStatusHandler status = new ChairStatusHandler(repo, hex, timer);

    /**
     * Each int is cut to its low eight bits, so 0xC6 becomes the negative byte -58, just as it
     * would arrive from the chair.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void statusFramesDecodeIntoTheRepository() {
        // byte 4: back recognised (bit 6), shoulder detected (bit 3), setting busy (bit 1); byte 6: progress 7;
        // byte 7: rollers going back (bit 1); byte 9: moving (bit 7).
        status.onDataReceived(bytes(0xC6, 0, 0, 0, 0x4A, 0, 0x07, 0x02, 0, 0x80, 0, 0));
        assertEquals(ShoulderDetection.SHOULDER_DETECTED, repo.getSensorData().getValue());
        assertEquals(true, repo.getBackRecognized().getValue());
        assertEquals(SettingStatus.SETTING_BUSY, repo.getChairStatus().getValue());
        assertEquals(Integer.valueOf(7), repo.getProgressValue().getValue());
        assertEquals(true, repo.getDuringStorage().getValue());
        assertEquals(true, repo.getBusy().getValue());
        // A 12-byte frame without the C6 header changes nothing.
        status.onDataReceived(bytes(0xC5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        assertEquals(true, repo.getBusy().getValue());

        // The running program (1 byte): a shoulder found and the search ended start the countdown.
        status.onDataReceived(bytes(0x04));
        assertEquals(ProgramType.NECK_AND_SHOULDER_PROGRAM, repo.getChairMode().getValue());
        assertEquals("signature", repo.getProgramKind().getValue());
        assertTrue(timer.isRunning());
        status.onDataReceived(bytes(0x01));
        assertEquals("manual", repo.getProgramKind().getValue());
        status.onDataReceived(bytes(0x00));
        assertEquals(ProgramType.STOPPED, repo.getChairMode().getValue());
        // Stopping the program stops the countdown that the 0x04 frame started.
        assertFalse(timer.isRunning());

        // The program reply (4 bytes): one flag per program, bytes 0-2 as bits.
        status.onDataReceived(bytes(0x40, 0x01, 0x80, 0xC1));
        // Each of bytes 0 to 2 is written as eight bits, most significant first. So 0x40, 0x01 and
        // 0x80 give "01000000", "00000001" and "10000000", and the fourth byte adds nothing.
        assertEquals("010000000000000110000000", repo.getProgramUiLoadStatus().getValue());
    }

    @Test
    public void aSwitchOrStopBeforeTheCountdownStartsIsTaken() {
        // No shoulder found yet, so the countdown has posted no seconds.
        status.onDataReceived(bytes(0x01));
        status.onDataReceived(bytes(0x04));
        assertEquals(ProgramType.NECK_AND_SHOULDER_PROGRAM, repo.getChairMode().getValue());
        status.onDataReceived(bytes(0x00));
        // Stop is taken as well, so a program change is never held back by a countdown that has
        // not begun.
        assertEquals(ProgramType.STOPPED, repo.getChairMode().getValue());
    }

    @Test
    public void framesCarryHeaderLengthAndXor() throws Exception {
        TestSupport.facebookSdkOnThisApplication();
        File dir = Files.createTempDirectory("pgm").toFile();
        ((globalPool) Chair.app()).programDirectory = dir.getPath() + "/";
        byte[] dat = new byte[300];
        byte[] bmp = new byte[100];
        // Patterns that are not zero make the content comparison catch shifted or missing data.
        for (int i = 0; i < dat.length; i++) {
            dat[i] = (byte) (i * 7);
        }
        for (int i = 0; i < bmp.length; i++) {
            bmp[i] = (byte) (i * 13);
        }
        Files.write(new File(dir, "program_5.dat").toPath(), dat);
        Files.write(new File(dir, "program_5ui.bmp").toPath(), bmp);

        byte[] datFrame = new ProgramFiles().loadDatFromStorage(5);
        // Bytes 3 and 4 hold the frame length low byte first: 0x32 + 0x01×256 = 50 + 256 = 306.
        assertArrayEquals(bytes(0xC4, 0x0A, 5, 0x32, 0x01), java.util.Arrays.copyOf(datFrame, 5));
        // The 306 bytes are the 5 header bytes, the 300 data bytes and 1 checksum byte.
        assertEquals(306, datFrame.length);
        assertArrayEquals(dat, java.util.Arrays.copyOfRange(datFrame, 5, 305));
        // The whole frame XORs to zero only when its last byte is the XOR of all the bytes before
        // it.
        assertEquals(0, xor(datFrame));

        byte[] bmpFrame = new ProgramFiles().loadBmpFromStorage(5);
        // The bitmap frame uses a 7-byte header whose length starts at byte 3 (108, then zeros): 7
        // + 100 + 1 = 108.
        assertArrayEquals(bytes(0xC1, 0x0B, 5, 108, 0, 0, 0), java.util.Arrays.copyOf(bmpFrame, 7));
        assertEquals(108, bmpFrame.length);
        assertEquals(0, xor(bmpFrame));

        // Each command is its payload and the payload's XOR.
        assertEquals((byte) 0xA1, cmd.computeChecksum(bytes(0xA0, 0x01)));
        // Each built command already ends with its checksum, so XOR over the whole array gives
        // zero.
        for (byte[] c : new byte[][]{cmd.getPairCommand(), cmd.getReservedCommandJ(), cmd.getEndCommand(), cmd.getErrorCommand()}) {
            assertEquals(0, xor(c));
        }
    }

    /**
     * The bytes are sign-extended to int, but the high bits cancel whenever the low byte does, so
     * the result is 0 exactly when the byte XOR is 0.
     */
    private static int xor(byte[] b) {
        int x = 0;
        for (byte v : b) {
            x ^= v;
        }
        return x;
    }

    @Test
    public void chunksCoverTheFrameExactlyOnce() {
        // 50 bytes at 20: 0..20, 21..40, 41..49; 10 bytes fit one chunk; 21 and 41 end on a chunk's last byte.
        for (int size : new int[]{50, 10, 21, 41}) {
            byte[] frame = new byte[size];
            for (int i = 0; i < size; i++) {
                frame[i] = (byte) (i + 1);
            }
            ChunkBuffer buffer = new ChunkBuffer();
            // The chunk size is 20, yet the first chunk holds 21 bytes (0..20), so the assertion
            // allows up to 21.
            buffer.load(frame, 20);
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (byte[] chunk : buffer.getChunks()) {
                // Sizes that end exactly on a chunk boundary must not leave a trailing empty
                // chunk.
                assertTrue("empty chunk at size " + size, chunk.length > 0);
                assertTrue(chunk.length <= 21);
                joined.write(chunk, 0, chunk.length);
            }
            // Joining the chunks in order must rebuild the frame byte for byte, with no gaps and
            // no overlap.
            assertArrayEquals("size " + size, frame, joined.toByteArray());
        }
    }

    @Test
    public void theCommandQueueKeepsOneOfEachCommand() {
        CommandQueue queue = new CommandQueue();
        // addCommand returns true for a command whose first two bytes are new to the queue.
        assertTrue(queue.addCommand(bytes(0xA0, 0x03, 0xA3)));
        assertTrue(queue.addCommand(bytes(0xA0, 0x0E, 0xAE)));
        // Same first two bytes: the earlier one goes, the new one queues last.
        assertFalse(queue.addCommand(bytes(0xA0, 0x03, 0x00)));
        // The replaced command is not counted, so two different prefixes give a size of 2.
        assertEquals(2, queue.getQueueSize());
        assertArrayEquals(bytes(0xA0, 0x0E, 0xAE), queue.pollCommand());
        assertArrayEquals(bytes(0xA0, 0x03, 0x00), queue.pollCommand());
        // An empty queue gives an empty array, not null.
        assertEquals(0, queue.pollCommand().length);
    }

    @Test
    public void threeUnpairedFramesInARowUnpairAndAPairRefusalDisconnects() {
        ChairResponseHandler handler = new ChairResponseHandler(new ChunkBuffer(), new ChunkBuffer(), repo, cmd, status, hex);
        // This collects every frame the handler asks to write, so the follow-up to pairing can be
        // checked.
        List<byte[]> resent = new ArrayList<>();
        String pair = hex.toHexString(cmd.getPairCommand());
        String end = hex.toHexString(cmd.getEndCommand());
        // The two status frames differ only in byte 7, so that byte decides paired or unpaired.
        byte[] paired = bytes(0xC6, 0, 0, 0, 0, 0, 0, 0x04, 0, 0, 0, 0);
        byte[] unpaired = bytes(0xC6, 0, 0, 0, 0, 0, 0, 0x00, 0, 0, 0, 0);

        // This stands for the settings frame sent before pairing, which the handler must send
        // again once the chair pairs.
        cmd.setLastCommand(bytes(0xC0, 1, 2));
        // A reply of 1 to the pair command pairs the chair.
        handler.onCommandResponse(bytes(1), pair, b -> resent.add(b), () -> kotlin.Unit.INSTANCE);
        assertEquals(PairingState.STATE_PAIRED, repo.getPairingState().getValue());
        assertArrayEquals(bytes(0xC0, 1, 2), resent.get(0)); // the settings frame follows the pairing

        handler.onCommandResponse(paired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        // Two unpaired frames are followed by a paired one, which resets the run. The next two
        // unpaired frames still make only two in a row, so the state stays paired.
        handler.onCommandResponse(unpaired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        handler.onCommandResponse(unpaired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        handler.onCommandResponse(paired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        handler.onCommandResponse(unpaired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        handler.onCommandResponse(unpaired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        assertEquals(PairingState.STATE_PAIRED, repo.getPairingState().getValue());
        // The third unpaired frame in a row is what switches the state to unpaired.
        handler.onCommandResponse(unpaired, end, b -> true, () -> kotlin.Unit.INSTANCE);
        assertEquals(PairingState.STATE_UNPAIRED, repo.getPairingState().getValue());

        // A chair that refuses the pairing drops the link, which fails the countdown at once.
        handler.onCommandResponse(bytes(0), pair, b -> true, () -> kotlin.Unit.INSTANCE);
        assertEquals(RxBleConnectionState.DISCONNECTED, repo.getConnectionState().getValue());
    }
}
