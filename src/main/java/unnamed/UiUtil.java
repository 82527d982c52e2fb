package unnamed;

public final class UiUtil {
    /**
     * Redraws the shown canvas and every registered screen.
     */
    public static void refresh() {
        if (BaseCanvas.current != null) {
            BaseCanvas.current.requestRedraw();
        }
        for (int i = 0; i < Dispatcher.screens.size(); i++) {
            Dispatcher.refresh((ListItem) Dispatcher.screens.elementAt(i));
        }
    }
}
