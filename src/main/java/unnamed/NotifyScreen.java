/*
 * Lists the contacts whose value 70, the pending-request count raised in ProfileStore.handle, is
 * above zero, gathered once when the screen opens, and answers the selected one. Grant and refuse
 * both go through TextInputBox.sendAnswer; afterwards a contact whose count has reached zero
 * leaves the list and the caption shows ContactList.getPendingCount anew. Back shows the parent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import jimm.Jimm;

/**
 * The contacts that asked for authorisation; each request is granted or refused.
 */
public final class NotifyScreen extends BaseListScreen implements CommandListener {
    private Vector contacts = new Vector();
    private Command backCommand = new Command(StringTable.get("00"), Command.BACK, 0);
    private Command grantCommand = new Command(StringTable.get("grant"), Command.OK, 1);
    private Command refuseCommand = new Command(StringTable.get("refuse"), Command.ITEM, 2);
    private Navigator parent;

    public NotifyScreen(Navigator parent) {
        this.parent = parent;
        setCaption(StringTable.get("a7") + " " + ContactList.getPendingCount(), Font.STYLE_BOLD);
        setStyle(defaultStyle);
        // Gathered once, so requests from other contacts that arrive while the screen is open are
        // not added.
        for (int i = 0; i < ContactList.contacts.size(); i++) {
            ContactItem contact = (ContactItem) ContactList.contacts.elementAt(i);
            if (contact.getIntValue(70) > 0) {
                contacts.addElement(contact);
            }
        }
        addCommand(backCommand);
        addCommand(grantCommand);
        addCommand(refuseCommand);
        setCommandListener(this);
        setSoftCommands(backCommand, grantCommand, refuseCommand);
        Jimm.display.setCurrent(this);
    }

    public int getItemCount() {
        return contacts.size();
    }

    public void populateItem(int i, ItemView view) {
        ContactItem contact = (ContactItem) contacts.elementAt(i);
        // The name with the number of pending requests, e.g. "name (2)".
        view.text = contact.getDisplayName() + " (" + contact.getIntValue(70) + ")";
        view.iconId = 4;
    }

    public void onEvent(ListItem list) {
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            parent.show();
        } else if (getItemCount() > 0) {
            ContactItem contact = (ContactItem) contacts.elementAt(selectedIndex);
            TextInputBox.sendAnswer(contact, command == grantCommand);
            // The contact stays listed while its count is still above zero after the answer.
            if (contact.getIntValue(70) <= 0) {
                contacts.removeElement(contact);
                // Clamps the selection again: removing the last of three rows moves it from 2 to
                // 1.
                setSelection(selectedIndex);
            }
            setCaption(StringTable.get("a7") + " " + ContactList.getPendingCount(), Font.STYLE_BOLD);
        }
    }
}
