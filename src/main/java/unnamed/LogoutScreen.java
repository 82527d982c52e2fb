package unnamed;

/**
 * Disconnects and shows the menu, offline.
 */
public final class LogoutScreen {
    public LogoutScreen(Navigator parent) {
        ProfileStore.disconnect();
        MainMenu.activate();
    }
}
