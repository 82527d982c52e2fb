/*
 * Lists every contact in ContactList with an icon chosen by its status, and at the right its
 * new-event icon and a typing icon. Select loads the history, then opens the chat or, when there
 * is none, a message editor. The menu also offers write, authorisation request, info, send file
 * and status. Sending a file uses a path TextBox that shares this listener, so commandAction first
 * checks which displayable the command came from. The box's OK leads to sendFile, which opens the
 * file and passes a FileTransfer to AccountInfoForm.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The contact list: each contact with its status, or the icon of new events. Select opens the
 * contact's chat, or a new message when it has none.
 */
public final class ContactScreen extends BaseListScreen implements CommandListener {
    /**
     * The status values in the order of the status icons' indexes in NumberOptionScreen.
     */
    private static final int[] statuses = { 0, 32, 1, 4, 16, 2, 256, 512, 8192, 12288, 16384, 20480, 24576 };
    /**
     * Parallel to statuses: a status equal to statuses[s] shows icon statusIcons[s]. For example,
     * status 32 is at index 1, so it shows icon 10.
     */
    private static final int[] statusIcons = { 0, 10, 2, 8, 6, 7, 4, 5, 9, 12, 11, 13, 14 };

    /**
     * The Back and Select priorities follow the swap flag, boolValues[73], as it is when the
     * screen is built.
     */
    private Command backCommand = new Command(StringTable.get("00"), Command.BACK, AppConfig.boolValues[73] ? 1 : 0);
    private Command selectCommand = new Command(StringTable.get("X"), Command.OK, AppConfig.boolValues[73] ? 0 : 1);
    private Command writeCommand = new Command(StringTable.get("J3"), Command.ITEM, 2);
    private Command authCommand = new Command(StringTable.get("F4"), Command.ITEM, 3);
    private Command infoCommand = new Command(StringTable.get("81"), Command.ITEM, 4);
    private Command fileCommand = new Command(StringTable.get("A1"), Command.ITEM, 5);
    private Command statusCommand = new Command(StringTable.get("55"), Command.SCREEN, 6);
    /**
     * Added only to the path box.
     */
    private Command okCommand = new Command(StringTable.get("10"), Command.OK, 1);
    private Navigator parent;
    private TextBox pathBox;

    public ContactScreen(Navigator parent) {
        this.parent = parent;
        setCaption(StringTable.get("e4"), Font.STYLE_BOLD);
        setStyle(defaultStyle);
        // Row icons come from OptionSource.settings rather than the default image set.
        setIcons(OptionSource.settings);
        addCommand(backCommand);
        addCommand(selectCommand);
        addCommand(writeCommand);
        addCommand(authCommand);
        addCommand(infoCommand);
        addCommand(fileCommand);
        addCommand(statusCommand);
        setCommandListener(this);
        setSoftCommands(backCommand, selectCommand, backCommand);
        Jimm.display.setCurrent(this);
    }

    public int getItemCount() {
        return ContactList.contacts.size();
    }

    public void populateItem(int i, ItemView view) {
        ContactItem contact = (ContactItem) ContactList.contacts.elementAt(i);
        view.text = contact.getDisplayName();
        // Icon 1 stays when the status matches no entry, as with -1 while offline.
        view.iconId = 1;
        for (int s = 0; s < statuses.length; s++) {
            if (statuses[s] == contact.status) {
                view.iconId = statusIcons[s];
            }
        }
        // images[0] holds the new-event icon, and images[1] holds icon 13 while the contact is
        // typing.
        view.images[0] = OptionSource.images.getImage(contact.messageIcon);
        view.images[1] = contact.composing ? OptionSource.images.getImage(13) : null;
    }

    public void onEvent(ListItem list) {
        ContactItem contact = (ContactItem) ContactList.contacts.elementAt(list.selectedIndex);
        String id = contact.getStringValue(0);
        // Runs before hasChat, so the check sees whatever the load has set up.
        MessageHistory.loadHistory(id, contact.getDisplayName());
        if (MessageHistory.hasChat(id)) {
            MessageHistory.getChat(id).show();
        } else {
            new TextInputScreen(contact, null, this, contact).show();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        // The path box uses the same okCommand and backCommand objects as the list, so the source
        // has to be checked first.
        if (displayable == pathBox) {
            if (command == okCommand) {
                sendFile(pathBox.getString());
            } else {
                show();
            }
            return;
        }
        if (command == backCommand) {
            parent.show();
            return;
        }
        if (command == statusCommand) {
            new NumberOptionScreen(this).show();
            return;
        }
        // The commands below act on the selected contact and do nothing on an empty list.
        if (getItemCount() == 0) {
            return;
        }
        ContactItem contact = (ContactItem) ContactList.contacts.elementAt(selectedIndex);
        if (command == selectCommand) {
            activate(this);
        } else if (command == writeCommand) {
            new TextInputScreen(contact, null, this, contact).show();
        } else if (command == authCommand) {
            new TextInputBox(contact, this, this).show();
        } else if (command == infoCommand) {
            try {
                ChatOwner.request(this, contact.getStringValue(0));
            } catch (JimmException e) {
                JimmException.handle(e);
            }
        } else if (command == fileCommand) {
            // Starts the path at FileFactory.ROOT, with up to 255 characters in a URL field.
            pathBox = new TextBox(StringTable.get("A1"), FileFactory.ROOT, 255, TextField.URL);
            pathBox.addCommand(okCommand);
            pathBox.addCommand(backCommand);
            pathBox.setCommandListener(this);
            Jimm.display.setCurrent(pathBox);
        }
    }

    /**
     * Opens the file and shows the form that sends it to the selected contact.
     */
    private void sendFile(String path) {
        // Uses the list's selection, which the path box did not change.
        ContactItem contact = (ContactItem) ContactList.contacts.elementAt(selectedIndex);
        try {
            FileHandle file = FileFactory.create();
            file.open(path);
            InputStream in = file.openInputStream();
            FileTransfer transfer = new FileTransfer(contact.getStringValue(0));
            transfer.fileHandle = file;
            transfer.setInput(in, (int) file.fileSize());
            // The name is the part after the last slash, so "a/b.txt" gives "b.txt". With no
            // slash, lastIndexOf gives -1 and the whole path is kept.
            transfer.setNames(path.substring(path.lastIndexOf('/') + 1), "");
            // Hands off to AccountInfoForm; this method keeps no reference to the transfer.
            new AccountInfoForm(transfer);
        } catch (Exception e) {
            // Any failure while opening the file, reading its size or setting up the transfer is
            // reported as error 140, and the list is shown again.
            JimmException.handle(new JimmException(140, 0));
            show();
        }
    }
}
