/*
 * Starts socat to link two pseudo-terminals in a temp directory, then a daemon thread reads every
 * byte the app writes into a queue. Tests write board frames with send, take the app's bytes with
 * read, and build both kinds of frame with appFrame and boardFrame. close stops socat and deletes
 * the directory.
 */
package cn.galnofen.sdk.ds4000.pstn;

import static org.junit.Assert.assertNotNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the PSTN board on one end of a socat pseudo-terminal pair; the SDK opens the other end ({@link #port}) as
 * its serial port.
 */
public final class PtyBoard implements Closeable {
    public final String port;
    private final File dir;
    private final Process socat;
    private final OutputStream out;
    /**
     * Holds the bytes the app wrote, in order; the reader thread fills it and read drains it.
     */
    private final BlockingQueue<Byte> received = new LinkedBlockingQueue<>();

    public PtyBoard() throws IOException, InterruptedException {
        dir = Files.createTempDirectory("pstn").toFile();
        File board = new File(dir, "board");
        port = new File(dir, "port").getPath();
        // rawer puts both ends in raw mode without echo, so frame bytes pass unchanged; socat's
        // own output is discarded.
        socat = new ProcessBuilder("socat", "pty,rawer,link=" + board, "pty,rawer,link=" + port)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The links appear only once socat has set up the pair. This waits up to about 5 s (250 ×
        // 20 ms) and gives up early if socat exits.
        for (int i = 0; !(board.exists() && new File(port).exists()); i++) {
            if (i > 250 || !socat.isAlive()) {
                throw new IOException("socat made no pty pair");
            }
            Thread.sleep(20);
        }
        out = new FileOutputStream(board);
        InputStream in = new FileInputStream(board);
        Thread reader = new Thread(() -> {
            byte[] buff = new byte[256];
            try {
                // The loop ends when read returns -1 or 0; an IOException also ends the thread.
                for (int n; (n = in.read(buff)) > 0; ) {
                    for (int i = 0; i < n; i++) {
                        received.add(buff[i]);
                    }
                }
            } catch (IOException ignored) {
                // socat has gone
            }
        });
        // Daemon, so a reader blocked on the pty does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** A frame from the app: 0x55 0xA0, length, groupID, subID, data, XOR check of length..data. */
    public static byte[] appFrame(int... groupSubData) {
        return frame(0x55, 0xA0, groupSubData);
    }

    /** A frame from the board: the two heads the other way round. */
    public static byte[] boardFrame(int... groupSubData) {
        return frame(0xA0, 0x55, groupSubData);
    }

    private static byte[] frame(int head1, int head2, int[] groupSubData) {
        byte[] frame = new byte[groupSubData.length + 4];
        frame[0] = (byte) head1;
        frame[1] = (byte) head2;
        // boardFrame(0x50, 0, 1) gives A0 55 04 50 00 01 55: length 4, and check 04^50^00^01 = 55.
        frame[2] = (byte) (groupSubData.length + 1);
        // Signed bytes sign-extend into check, but the final cast keeps only the low 8 bits, which
        // are the XOR of the bytes.
        int check = frame[2];
        for (int i = 0; i < groupSubData.length; i++) {
            frame[i + 3] = (byte) groupSubData[i];
            check ^= frame[i + 3];
        }
        frame[frame.length - 1] = (byte) check;
        return frame;
    }

    public void send(byte[]... frames) throws IOException {
        for (byte[] frame : frames) {
            out.write(frame);
        }
        out.flush();
    }

    /** The next count bytes the app wrote, waiting up to 5 s for each. */
    public byte[] read(int count) throws InterruptedException {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // Each byte gets its own 5 s wait; a missing byte fails the test with its index.
            Byte b = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("byte " + i + " of " + count + " never came", b);
            bytes[i] = b;
        }
        return bytes;
    }

    @Override
    public void close() throws IOException {
        socat.destroy();
        try {
            socat.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller, then closes anyway.
            Thread.currentThread().interrupt();
        }
        out.close();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }
}
