/*
 * Lists the contacts that had a chat when the screen was built, taken once from ContactList and
 * not updated afterwards. Each row shows the chat's title and the contact's message icon. Select
 * opens the contact through ContactItem.show, and Back shows the parent navigator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import jimm.Jimm;

/**
 * The open chats, one row each; select shows that chat.
 */
public final class ChatScreen extends BaseListScreen implements CommandListener {
    private Vector contacts = new Vector();
    /**
     * The priorities follow the Select/Back swap flag. When it is set, Select gets 0 and Back gets
     * 1, so the handset may place them the other way round.
     */
    private Command backCommand = new Command(StringTable.get("00"), Command.BACK, AppConfig.boolValues[73] ? 1 : 0);
    private Command selectCommand = new Command(StringTable.get("X"), Command.OK, AppConfig.boolValues[73] ? 0 : 1);
    private Navigator parent;

    public ChatScreen(Navigator parent) {
        this.parent = parent;
        setCaption(StringTable.get("h4"), Font.STYLE_BOLD);
        setStyle(defaultStyle);
        // Keeps the order of ContactList and adds a contact only when MessageHistory has a chat
        // for its number.
        for (int i = 0; i < ContactList.contacts.size(); i++) {
            ContactItem contact = (ContactItem) ContactList.contacts.elementAt(i);
            if (MessageHistory.hasChat(contact.getStringValue(0))) {
                contacts.addElement(contact);
            }
        }
        addCommand(backCommand);
        addCommand(selectCommand);
        setCommandListener(this);
        setSoftCommands(backCommand, selectCommand, backCommand);
        Jimm.display.setCurrent(this);
    }

    public int getItemCount() {
        return contacts.size();
    }

    public void populateItem(int i, ItemView view) {
        ContactItem contact = (ContactItem) contacts.elementAt(i);
        view.text = MessageHistory.getChat(contact.getStringValue(0)).title;
        view.iconId = contact.messageIcon;
    }

    public void onEvent(ListItem list) {
        ((ContactItem) contacts.elementAt(list.selectedIndex)).show();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            parent.show();
        } else if (getItemCount() > 0) {
            activate(this);
        }
    }
}
