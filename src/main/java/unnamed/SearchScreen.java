package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * Adds a user by number: the server adds the user to the list and answers with the user's status,
 * which puts the user on the contact list.
 */
public final class SearchScreen extends Form implements CommandListener {
    public ScreenMenu menu = new ScreenMenu();
    private TextField numberField = new TextField(StringTable.get("X3"), "", 16, TextField.NUMERIC);

    public SearchScreen(Navigator navigator) {
        super(StringTable.get("G3"));
        menu.listener = navigator;
        append(numberField);
        addCommand(menu.okCommand);
        addCommand(menu.backCommand);
        setCommandListener(this);
        Jimm.display.setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == menu.okCommand && numberField.getString().length() > 0) {
            try {
                ProfileStore.send(new ContactUpdatePacket(new ContactItem(numberField.getString()), 1));
            } catch (JimmException e) {
                JimmException.handle(e);
                return;
            }
        }
        menu.goBack();
    }
}
