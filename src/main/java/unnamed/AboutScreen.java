/*
 * A form showing the MIDlet-Name and MIDlet-Version application properties. Building it also makes
 * it the current screen, and any command returns through the ScreenMenu to the navigator passed
 * in.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import jimm.Jimm;

/**
 * The program's name and version, as the MIDlet's properties give them.
 */
public final class AboutScreen extends Form implements CommandListener {
    public ScreenMenu menu = new ScreenMenu();

    public AboutScreen(Navigator navigator) {
        super(StringTable.get("i4"));
        menu.listener = navigator;
        append(new StringItem(null, Jimm.midlet.getAppProperty("MIDlet-Name")));
        append(new StringItem(null, Jimm.midlet.getAppProperty("MIDlet-Version")));
        addCommand(menu.backCommand);
        setCommandListener(this);
        Jimm.display.setCurrent(this);
    }

    /**
     * Back is the only command added, so every command leads here.
     */
    public void commandAction(Command command, Displayable displayable) {
        menu.goBack();
    }
}
