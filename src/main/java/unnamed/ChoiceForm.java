/*
 * A list screen that shows a fixed array of labels, each paired with an icon number taken from
 * values at the same index. Rows are filled by populateItem as the list asks for them. A highlight
 * change arrives through onEvent and is passed on to onIndexChanged. Back returns to the parent
 * navigator, and Select calls activate on this screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public class ChoiceForm extends BaseListScreen implements CommandListener {
    public String[] items;
    public int[] values;
    public Command selectCommand;
    public Command backCommand;
    public Navigator parent;

    public ChoiceForm(String title, String[] items, IconSet icons, int[] values, Navigator parent) {
        // boolValues[73] swaps the priorities of Select and Back, which sets which one the device
        // prefers.
        selectCommand = new Command(StringTable.get("X"), Command.OK, AppConfig.boolValues[73] ? 0 : 1);
        backCommand = new Command(StringTable.get("00"), Command.BACK, AppConfig.boolValues[73] ? 1 : 0);
        setCaption(title, Font.STYLE_BOLD);
        this.items = items;
        this.values = values;
        this.setIcons(icons);
        this.parent = parent;

        if (parent != null) {
            addCommand(backCommand);
        }
        addCommand(selectCommand);
        setCommandListener(this);
        setSoftCommands(backCommand, selectCommand, backCommand);
    }

    /**
     * The row count comes from items alone, so values may be shorter or longer than items.
     */
    public final int getItemCount() {
        return items.length;
    }

    public void populateItem(int i, ItemView view) {
        // An index past the end of items shows the exception text as the row label instead of
        // breaking the draw.
        try {
            view.text = items[i];
        } catch (Exception e) {
            view.text = e.toString();
        }
        // A missing or short values array gives the row icon -1.
        try {
            view.iconId = values[i];
        } catch (Exception e) {
            view.iconId = -1;
        }
        // Both image slots are cleared; an absent or short images array is ignored.
        try {
            view.images[0] = null;
            view.images[1] = null;
        } catch (Exception ignored) {
        }
    }

    public final void onEvent(ListItem event) {
        onIndexChanged(event.selectedIndex);
    }

    /**
     * Empty hook; a subclass overrides it to react to the highlighted index.
     */
    public void onIndexChanged(int i) {
    }

    /**
     * Commands are matched by identity, since each screen builds its own instances.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            parent.show();
        } else if (command == selectCommand) {
            activate(this);
        }
    }
}
