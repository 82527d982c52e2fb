/*
 * A ListObserver that can also be asked to refresh.
 */
package unnamed;

public interface CommandHandler extends ListObserver {
    void refresh();
}
