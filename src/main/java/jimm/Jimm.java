/*
 * Entry point. startApp stores the MIDlet and its Display in static fields that every screen uses,
 * loads the saved settings, applies the full-screen flag and shows the main menu.
 */
package jimm;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.BaseCanvas;
import unnamed.MainMenu;

/**
 * The MIDlet: loads the settings and shows the menu.
 */
public final class Jimm extends MIDlet {
    public static Display display;
    public static Jimm midlet;

    protected void startApp() {
        midlet = this;
        display = Display.getDisplay(this);
        AppConfig.load();
        // This reads a flag that was just loaded, so load() must run first.
        BaseCanvas.setFullScreen(AppConfig.boolValues[15]);
        MainMenu.activate();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
