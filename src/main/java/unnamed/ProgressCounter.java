/*
 * Tracks done and total amounts of work and tells listeners when the total grows.
 */
package unnamed;

public final class ProgressCounter {
    public int current = 0;
    public int total = 0;
    public ObserverList listeners = new ObserverList();

    /**
     * Changes only current and notifies no one; listeners hear only of total changes.
     */
    public final void increaseCurrent(int delta) {
        current += delta;
    }

    public final void increaseTotal(int delta) {
        total += delta;
        notifyListeners();
    }

    private void notifyListeners() {
        // Only entries that implement ProgressListener are called; other observers in the list are
        // skipped.
        for (int i = 0; i < listeners.items.size(); i++) {
            Object o = listeners.items.elementAt(i);
            if (o instanceof ProgressListener) {
                ((ProgressListener) o).onProgress(this);
            }
        }
    }
}
