/*
 * Shows the shared clipboard text in a TextBox. Each open makes a new listener that holds where to
 * return, and its only command, Back, shows that navigator. Edits made in the box are not copied
 * back to text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The last text copied, shown in a box until Back.
 */
public final class ClipboardUtil implements CommandListener {
    public static String text = "";
    private Navigator back;

    public static void open(Navigator back) {
        ClipboardUtil clipboard = new ClipboardUtil();
        clipboard.back = back;
        // The maximum is at least 1, so an empty text still gives a positive size.
        TextBox box = new TextBox(StringTable.get("H"), text, Math.max(text.length(), 1), TextField.ANY);
        box.addCommand(new Command(StringTable.get("00"), Command.BACK, 0));
        box.setCommandListener(clipboard);
        Jimm.display.setCurrent(box);
    }

    public void commandAction(Command command, Displayable displayable) {
        back.show();
    }
}
