package unnamed;

public final class FileFactory {
    /**
     * Where the file system's first root starts.
     */
    public static final String ROOT = "file:///c/";

    public static FileHandle create() {
        return new FileHandle();
    }
}
