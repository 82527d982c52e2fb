/*
 * Observer that receives the ProgressCounter each time its total changes.
 */
package unnamed;

public interface ProgressListener extends ListObserver {
    void onProgress(ProgressCounter counter);
}
