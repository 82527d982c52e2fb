/*
 * Shows an editable name and description for a file transfer together with its size and a computed
 * charge. On save it writes both texts into the transfer, starts the outgoing send and returns to
 * the main menu. Back instead opens the peer's contact. The constructor puts the form on screen
 * itself, so building one is enough to display it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class AccountInfoForm extends Form implements CommandListener
{
    private javax.microedition.lcdui.Command backCommand;
    private javax.microedition.lcdui.Command saveCommand;
    private TextField nameField;
    private TextField notesField;
    public FileTransfer transfer;

    public AccountInfoForm(FileTransfer transfer)
    {
        super(StringTable.get("A1"));
        this.backCommand = new Command(StringTable.get("00"), Command.BACK, 2);
        this.saveCommand = new Command(StringTable.get("20"), Command.OK, 1);
        this.transfer = transfer;
        // Both text fields start from the transfer's current remote name and description and
        // accept at most 255 characters.
        this.nameField = new TextField(StringTable.get("m2"), transfer.remoteName, 255, TextField.ANY);
        this.notesField = new TextField(StringTable.get("z1"), transfer.remoteDescription, 255, TextField.ANY);
        this.append(this.nameField);
        this.append(this.notesField);
        // Size is shown in whole kilobytes by integer division, so 5000 bytes reads as 4 kb.
        this.append(new StringItem(new StringBuffer().append(StringTable.get("l5")).append(": ").toString(), new StringBuffer().append(String.valueOf(transfer.totalSize / 1024L)).append(" kb").toString()));
        // The charge is (size / intValues[9] + 1) * intValues[7] with integer division, so a
        // partial unit counts as a full one: 5000 bytes with 1024 and 3 gives (4 + 1) * 3 = 15.
        this.append(new StringItem(new StringBuffer().append(StringTable.get("61")).append(": ").toString(), new StringBuffer().append(NumberText.formatAmount(((((int)transfer.totalSize) / AppConfig.intValues[9]) + 1) * AppConfig.intValues[7])).append(" ").append(AppConfig.stringValues[4]).toString()));
        this.addCommand(this.backCommand);
        this.addCommand(this.saveCommand);
        this.setCommandListener(this);
        Jimm.display.setCurrent(this);
    }

    public final void commandAction(javax.microedition.lcdui.Command cmd, Displayable disp)
    {
        if (cmd == this.saveCommand)
        {
            this.transfer.setNames(this.nameField.getString(), this.notesField.getString());
            this.transfer.startOutgoing();
            MainMenu.activate();
            return;
        }
        
        if (cmd == this.backCommand)
        {
            // Back returns to the contact of the transfer's peer.
            ContactList.getContact(this.transfer.peerNumber).show();
            return;
        }
    }
}
