/*
 * Lets the user pick one client identity from a popup list of names with icons. On OK it stores
 * the chosen position in intValues[38] and saves settings. Both OK and Back then hand control back
 * to the navigator passed in. The form shows itself as soon as it is built.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

public final class ClientTypeForm extends Form implements CommandListener
{

    public ScreenMenu menu = new ScreenMenu();
    private ChoiceGroup clientGroup;
    /**
     * Names and icons are parallel arrays: icon i must belong to name i, and the stored index
     * refers to this order.
     */
    public static String[] clientNames = new String[]
    {
        "QIP 2005a (8050)",
        "CORE Pager 2.2 Beta",
        "Jimm 0.5.3",
        "&RQ",
        "Trillian",
        "mICQ",
        "MacICQ",
        "Kopete",
        "Miranda",
        "Inlux(uIM)",
        "StICQ",
        "QIP PDA (Windows)"
    };
    public Image[] clientIcons = new Image[]
    {
        ClientIcons.images.getImage(3),
        ClientIcons.images.getImage(18),
        ClientIcons.images.getImage(1),
        ClientIcons.images.getImage(23),
        ClientIcons.images.getImage(4),
        ClientIcons.images.getImage(26),
        ClientIcons.images.getImage(17),
        ClientIcons.images.getImage(12),
        ClientIcons.images.getImage(2),
        ClientIcons.images.getImage(8),
        ClientIcons.images.getImage(20),
        ClientIcons.images.getImage(21)
    };

    public ClientTypeForm(Navigator        navigator)
    {
        super(StringTable.get("options_id"));
        menu.listener = navigator;
        this.addCommand(menu.okCommand);
        this.addCommand(menu.backCommand);
        this.setCommandListener(this);
        this.clientGroup = new ChoiceGroup(StringTable.get("V2"), ChoiceGroup.POPUP, this.clientNames, this.clientIcons);
        // The stored index must lie in 0 to 11, because ChoiceGroup throws
        // IndexOutOfBoundsException for a position outside the list.
        this.clientGroup.setSelectedIndex(AppConfig.intValues[38], true);
        this.append(this.clientGroup);
        Jimm.display.setCurrent(this);
    }

    public final void commandAction(javax.microedition.lcdui.Command cmd, Displayable disp)
    {
        if (cmd == this.menu.okCommand)
        {
            // The selection is written and saved only on OK; Back skips this and goes straight to
            // goBack.
            AppConfig.intValues[38] = this.clientGroup.getSelectedIndex();
            ScreenMenu.saveSettings();
        } else if (cmd != this.menu.backCommand) return;
        
        // Reached after saving on OK or directly on Back; any other command has already returned.
        this.menu.goBack();
    }

    
}
