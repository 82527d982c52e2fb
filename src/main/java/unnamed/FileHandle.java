package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * A file of the phone's file system (JSR-75), by its file:// URL.
 */
public final class FileHandle {
    private FileConnection file;

    public void open(String url) throws IOException {
        file = (FileConnection) Connector.open(url);
    }

    /**
     * Creates the file when it is missing and writes it from the start.
     */
    public OutputStream openOutputStream() throws IOException {
        if (!file.exists()) {
            file.create();
        }
        file.truncate(0);
        return file.openOutputStream();
    }

    public InputStream openInputStream() throws IOException {
        return file.openInputStream();
    }

    public long fileSize() throws IOException {
        return file.fileSize();
    }

    public void close() throws IOException {
        file.close();
    }
}
