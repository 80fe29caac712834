/*
 * Provides two stream helpers. copyStream pumps bytes through a fixed buffer until end of stream
 * and leaves both streams open and unflushed. closeQuietly closes and swallows any Exception,
 * including the one thrown for null.
 */
package app.image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    private static final int BUFFER_SIZE = 1195;

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
