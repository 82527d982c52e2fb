package unnamed;

/**
 * The menu, made anew each time it is activated so that its entries follow the state; its Back
 * shows the contact list.
 */
public final class MainMenu implements Navigator {
    public static ContactListScreen menu;

    public static void activate() {
        menu = new ContactListScreen(new MainMenu());
        menu.show();
    }

    public void show() {
        new ContactScreen(menu);
    }
}
