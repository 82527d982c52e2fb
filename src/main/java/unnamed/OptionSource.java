package unnamed;

/**
 * The general icons (25 is "delivered"), the status icons and the current status.
 */
public final class OptionSource {
    public static IconSet images = new IconSet("/icons.png");
    public static IconSet settings = new IconSet("/status.png");

    public static long getValue() {
        return ProfileStore.status;
    }
}
