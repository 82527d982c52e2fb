/*
 * Writes each error text as one line to the standard error stream.
 */
package unnamed;

public final class ErrorLog {
    public static void log(String text) {
        System.err.println(text);
    }
}
