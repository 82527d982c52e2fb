/*
 * A single callback, onTimer, for code driven by a timer.
 */
package unnamed;

public interface TimedModule {
    void onTimer();
}
