package nq.io;

import java.io.File;

/**
 * A File made from another File.
 */
public class FileWrapper extends File {

    public FileWrapper(File file) {
        super(file.getPath());
    }
}
