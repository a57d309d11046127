/*
 * Stand-in for android.serialport.SerialPort of com.licheedev:android-serialport. The served library opens and sets up
 * the device in a native Android library that cannot load on the JVM. This one opens the device path as a file, so a
 * pseudo-terminal (e.g. one end of a socat pty pair) can play the board, and sets the line raw at the baud rate with stty.
 */
package android.serialport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.TimeUnit;

public final class SerialPort {

    // Separate channels for reading and writing, so a blocked read never holds up a write. Closing the port, or
    // interrupting the thread blocked in a read, ends that read.
    private final FileChannel in;
    private final FileChannel out;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public SerialPort(File device, int baudrate) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device);
        }
        in = FileChannel.open(device.toPath(), StandardOpenOption.READ);
        try {
            out = FileChannel.open(device.toPath(), StandardOpenOption.WRITE);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        setRaw(device, baudrate);
        inputStream = Channels.newInputStream(in);
        outputStream = Channels.newOutputStream(out);
    }

    // Like the native open: raw bytes, no echo, the given speed. A device that is no terminal is used as it is.
    private static void setRaw(File device, int baudrate) {
        try {
            Process stty = new ProcessBuilder("stty", "-F", device.getPath(), "raw", "-echo", String.valueOf(baudrate))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!stty.waitFor(5, TimeUnit.SECONDS)) {
                stty.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
