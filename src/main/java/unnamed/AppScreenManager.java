/*
 * A form of three checkboxes for the full-screen flag and the two swap flags, filled from
 * AppConfig. Unlike the other settings forms it is not shown when built; show() does that. OK
 * applies full screen through BaseCanvas, stores both swap flags, saves and rebuilds the main
 * menu. Back returns through the ScreenMenu.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import jimm.Jimm;

/**
 * The display settings: full screen (boolValues[15]), Select/Back swap (73), Insert/Pick swap (46).
 */
public final class AppScreenManager extends Form implements CommandListener, Navigator {
    public ScreenMenu menu = new ScreenMenu();
    private ChoiceGroup group = new ChoiceGroup(StringTable.get("n4"), ChoiceGroup.MULTIPLE);

    public AppScreenManager(Navigator navigator) {
        super(StringTable.get("n4"));
        menu.listener = navigator;
        // The order of these choices must match the indexes 0, 1 and 2 read and written below.
        ScreenMenu.appendItems(group, "full_screen|swap_select|swap_insert");
        group.setSelectedIndex(0, AppConfig.boolValues[15]);
        group.setSelectedIndex(1, AppConfig.boolValues[73]);
        group.setSelectedIndex(2, AppConfig.boolValues[46]);
        append(group);
        addCommand(menu.okCommand);
        addCommand(menu.backCommand);
        setCommandListener(this);
    }

    public void show() {
        Jimm.display.setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == menu.okCommand) {
            // The full-screen choice goes to BaseCanvas rather than straight into boolValues[15].
            BaseCanvas.setFullScreen(group.isSelected(0));
            AppConfig.boolValues[73] = group.isSelected(1);
            AppConfig.boolValues[46] = group.isSelected(2);
            ScreenMenu.saveSettings();
            // The menu takes the order of its commands from the swap when it is built.
            MainMenu.activate();
            return;
        }
        menu.goBack();
    }
}
