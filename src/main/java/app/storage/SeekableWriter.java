/*
 * Contract for a byte sink that can move its write position, change the file length and force
 * written data to storage.
 */
package app.storage;

import java.io.IOException;

public interface SeekableWriter {
    void close() throws IOException;

    void flushAndSync() throws IOException;

    void seek(long position) throws IOException, IllegalAccessException;

    void setLength(long length) throws IOException, IllegalAccessException;

    void write(byte[] buffer, int offset, int length) throws IOException;
}
