package unnamed;

/**
 * A node of a tree that an ItemSource shows.
 */
public interface ListNode {
}
