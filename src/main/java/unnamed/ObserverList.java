/*
 * Collects list observers in the order they are added; duplicates are kept.
 */
package unnamed;

import java.util.Vector;

public final class ObserverList {
    public Vector items = new Vector();

    public void add(ListObserver observer) {
        items.addElement(observer);
    }
}
