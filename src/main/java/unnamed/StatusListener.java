/*
 * Callbacks for list items: a hit test, plus notices of adds and removes.
 */
package unnamed;

public interface StatusListener {

    boolean accepts(ListItem item, int x, int y);

    void onAdded(ListItem item);

    void onRemoved(ListItem item);


}
