/*
 * A form for editing the account number and password; building it shows it at once. OK copies both
 * fields into AppConfig.stringValues and saves the settings. Both OK and Back then return through
 * the ScreenMenu to the given navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The user's own number (stringValues[0]) and password (stringValues[1]).
 */
public final class AccountScreen extends Form implements CommandListener {
    public ScreenMenu menu = new ScreenMenu();
    /**
     * This is a NUMERIC field of at most 16 characters, filled with the stored value. TextField
     * throws IllegalArgumentException if that value is longer than the limit or is not numeric.
     */
    private TextField numberField = new TextField(StringTable.get("X3"), AppConfig.stringValues[0], 16, TextField.NUMERIC);
    private TextField passwordField = new TextField(StringTable.get("password"), AppConfig.stringValues[1], 32, TextField.PASSWORD);

    public AccountScreen(Navigator navigator) {
        super(StringTable.get("q4"));
        menu.listener = navigator;
        append(numberField);
        append(passwordField);
        addCommand(menu.okCommand);
        addCommand(menu.backCommand);
        setCommandListener(this);
        Jimm.display.setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == menu.okCommand) {
            AppConfig.stringValues[0] = numberField.getString();
            AppConfig.stringValues[1] = passwordField.getString();
            ScreenMenu.saveSettings();
        }
        // This also runs for Back, in which case nothing is saved.
        menu.goBack();
    }
}
