package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import jimm.Jimm;

/**
 * Offers the texts to insert: the clipboard and the two texts of the settings. The pick goes to
 * the listener, and getSelected returns to the box.
 */
public final class TextPicker {
    private static final Command selectCommand = new Command(StringTable.get("X"), Command.OK, 1);
    private static List list;
    private static TextBox box;

    public static void open(CommandListener listener, TextBox textBox) {
        box = textBox;
        list = new List(StringTable.get("T2"), List.IMPLICIT);
        String[] texts = { ClipboardUtil.text, AppConfig.stringValues[15], AppConfig.stringValues[16] };
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].length() > 0) {
                list.append(texts[i], null);
            }
        }
        list.setSelectCommand(selectCommand);
        list.setCommandListener(listener);
        Jimm.display.setCurrent(list.size() > 0 ? list : box);
    }

    public static boolean isSelectCommand(Command command) {
        return command == selectCommand;
    }

    public static String getSelected() {
        Jimm.display.setCurrent(box);
        return list.getString(list.getSelectedIndex());
    }
}
