/*
 * Contract for building views for ListNode entries, refreshing them and ordering them.
 */
package unnamed;

public interface ItemSource {
    ItemView getItem(ListNode item);
    void refresh(ListNode tree);
    int compare(ListNode o1, ListNode o2);
}
