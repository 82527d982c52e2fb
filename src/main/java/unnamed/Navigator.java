package unnamed;

/**
 * A screen that can be shown again, the target of Back and OK.
 */
public interface Navigator {
    void show();
}
