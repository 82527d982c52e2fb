package unnamed;

/**
 * The program's texts by key. The texts are not part of this program, so each key stands for
 * itself.
 */
public final class StringTable {
    public static String get(String key) {
        return key;
    }

    public static String getVariant(String key, int variant) {
        return key;
    }
}
