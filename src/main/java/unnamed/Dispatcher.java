package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

/**
 * Keeps the screens to redraw, and the one pick menu: its select command goes to the listener
 * that opened it, its Back returns to the screen it was opened from.
 */
public final class Dispatcher implements CommandListener {
    static Vector screens = new Vector();
    public static String[] menuItems = { "pick_all", "pick_online", "pick_chats" };
    private static List menu;
    private static int menuId;
    private static CommandListener menuListener;
    private static Displayable menuReturn;
    private static Command selectCommand = new Command(StringTable.get("X"), Command.OK, 1);
    private static Command backCommand = new Command(StringTable.get("00"), Command.BACK, 2);

    public static void register(ListItem screen) {
        screens.addElement(screen);
    }

    public static void refresh(ListItem screen) {
        screen.requestRedraw();
    }

    public static void showMenu(String title, String[] items, CommandListener listener, int id,
            boolean withBack) {
        menu = new List(StringTable.getVariant(title, 1), List.IMPLICIT);
        for (int i = 0; i < items.length; i++) {
            menu.append(StringTable.get(items[i]), null);
        }
        menu.setSelectCommand(selectCommand);
        if (withBack) {
            menu.addCommand(backCommand);
        }
        menuId = id;
        menuListener = listener;
        menuReturn = Jimm.display.getCurrent();
        menu.setCommandListener(new Dispatcher());
        Jimm.display.setCurrent(menu);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            Jimm.display.setCurrent(menuReturn);
        } else {
            menuListener.commandAction(command, displayable);
        }
    }

    /**
     * 1 when command is the select command of the menu opened with id, else 0.
     */
    public static int checkCommand(Command command, int id) {
        return command == selectCommand && id == menuId ? 1 : 0;
    }

    public static int getSelectedIndex() {
        return menu.getSelectedIndex();
    }

    /**
     * The session id of the chat whose reply command ran last.
     */
    public static String replyId;

    /**
     * Opens a message to the contact of that chat, quoting the line.
     */
    public static void openReply(boolean incoming, String time, String nick, String text) {
        ChatWindow chat = MessageHistory.getChat(replyId);
        new TextInputScreen(ContactList.getContact(replyId), (incoming ? ">> " : "<< ") + nick + " (" + time + "): "
                + text + "\n", chat, chat).show();
    }
}
