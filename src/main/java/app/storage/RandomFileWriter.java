/*
 * Writes to a file at arbitrary positions through a buffered stream. The RandomAccessFile and the
 * BufferedOutputStream share one file descriptor, so buffered bytes land wherever the
 * RandomAccessFile's pointer is when they are flushed. Every method that moves the pointer or
 * changes the length flushes first, so pending bytes reach the place they were written for.
 * WriterFactory supplies these writers to AppContext as its seekable writer type.
 */
package app.storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.filehelper.AppContext;

public class RandomFileWriter implements SeekableWriter {
    private final RandomAccessFile file;
    private final FileDescriptor fileDescriptor;
    private final BufferedOutputStream output;

    RandomFileWriter(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        this.fileDescriptor = this.file.getFD();
        this.output = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override // app.storage.SeekableWriter
    public void close() throws IOException {
        this.output.close();
        this.file.close();
    }

    @Override // app.storage.SeekableWriter
    public void flushAndSync() throws IOException {
        // The flush pushes buffered bytes into the descriptor, and sync then asks the OS to force
        // them to the storage device.
        this.output.flush();
        this.fileDescriptor.sync();
    }

    @Override // app.storage.SeekableWriter
    public void seek(long position) throws IOException {
        // Without this flush, bytes buffered before the seek would be written at the new position.
        this.output.flush();
        this.file.seek(position);
    }

    @Override // app.storage.SeekableWriter
    public void setLength(long length) throws IOException {
        this.output.flush();
        this.file.setLength(length);
    }

    @Override // app.storage.SeekableWriter
    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.output.write(buffer, offset, length);
    }

    public static class WriterFactory implements AppContext.WriterCreator {
        @Override // app.filehelper.AppContext.WriterCreator
        public boolean isSeekable() {
            return true;
        }

        @Override // app.filehelper.AppContext.WriterCreator
        public SeekableWriter create(File file) throws IOException {
            return new RandomFileWriter(file);
        }
    }
}
