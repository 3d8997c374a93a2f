package app.filehelper;

import java.io.File;
import java.io.IOException;

import app.storage.SeekableWriter;

/**
 * Holds the factory type through which a download's output file is opened.
 */
public class AppContext {

    /**
     * Opens a SeekableWriter on a file; isSeekable tells whether the writers it makes can seek.
     */
    public interface WriterCreator {
        boolean isSeekable();

        SeekableWriter create(File file) throws IOException;
    }
}
