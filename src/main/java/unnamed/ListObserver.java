package unnamed;

/**
 * Something an ObserverList tells of changes; each kind of list calls its own kind.
 */
public interface ListObserver {
}
