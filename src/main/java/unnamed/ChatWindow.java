/*
 * Holds one conversation: a BaseItem where each row is one message line, plus a ChatLine per row
 * in items that records time, ids and delivery. The first constructor builds a chat for a session
 * id, which is looked up as a contact number, with the full set of commands. The second builds a
 * view of one ChatOwner field, copies that text to ClipboardUtil and remembers the screen it came
 * from. commandAction returns to that screen when it is set; otherwise it handles the chat
 * commands for the contact found by sessionId.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import jimm.Jimm;

/**
 * A chat with one contact, a row per line; or, made from a user's info, a view of one of its
 * fields, which is also put on the clipboard.
 */
public final class ChatWindow implements CommandListener, Navigator {
    /**
     * These commands are static, so every chat window shares the same objects.
     */
    private static final Command backCommand = new Command(StringTable.get("00"), Command.BACK, 0);
    private static final Command writeCommand = new Command(StringTable.get("J3"), Command.OK, 1);
    private static final Command replyCommand = new Command(StringTable.get("reply"), Command.ITEM, 2);
    private static final Command copyCommand = new Command(StringTable.get("copy"), Command.ITEM, 3);
    private static final Command closeCommand = new Command(StringTable.get("close"), Command.ITEM, 4);
    private static final Command closeOthersCommand = new Command(StringTable.get("close_others"), Command.ITEM, 5);
    private static final Command closeAllCommand = new Command(StringTable.get("close_all"), Command.ITEM, 6);

    public BaseItem view;
    public Displayable displayable;
    public Vector items = new Vector();
    public String title;
    public String sessionId;
    private Displayable previous;

    public ChatWindow(String label, String sessionId) {
        this.title = label;
        this.sessionId = sessionId;
        view = new BaseItem(label);
        displayable = view;
        view.addCommand(backCommand);
        view.addCommand(writeCommand);
        view.addCommand(replyCommand);
        view.addCommand(copyCommand);
        view.addCommand(closeCommand);
        view.addCommand(closeOthersCommand);
        view.addCommand(closeAllCommand);
        // Only Back and Write are soft keys; the other commands stay in the menu.
        view.setSoftCommands(backCommand, writeCommand, null);
        view.setCommandListener(this);
    }

    /**
     * field picks 0 for the primary text, 1 for the secondary and 2 for the tertiary; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public ChatWindow(ChatOwner owner, int field) {
        String[] texts = { owner.primaryText, owner.secondaryText, owner.tertiaryText };
        title = owner.getTitle();
        ClipboardUtil.text = texts[field];
        view = new BaseItem(title);
        view.addText(texts[field], ColorPalette.colorAt(2), Font.STYLE_PLAIN, 0);
        view.addCommand(backCommand);
        view.setCommandListener(this);
        displayable = view;
        // This is read before the view is shown, so it is the screen that opened this one, and any
        // command returns there.
        previous = Jimm.display.getCurrent();
    }

    public Displayable getScreen() {
        return view;
    }

    public void show() {
        // sessionId must name a listed contact, since getContact returns null otherwise. Opening
        // the chat clears the contact's unread count and message icon.
        ContactItem contact = ContactList.getContact(sessionId);
        contact.unreadCount = 0;
        contact.setMessageIcon(-1);
        Jimm.display.setCurrent(view);
    }

    /**
     * Adds a line, then the title follows the counters; url, when not empty, stands before the
     * text. A line is the contact's unless who is the own nick; an own line gets the pending icon
     * until the server acknowledges it.
     */
    public void addMessage(String who, String text, String url, long time, boolean persistHistory, long idHigh,
            long idLow) {
        // persistHistory forces a line to count as incoming. Otherwise a line from the own number,
        // stringValues[0], counts as outgoing.
        boolean incoming = persistHistory || !who.equals(ContactList.getOwnNick());
        ChatLine line = addHistoryMessage(who, text, url, time, incoming, idHigh, idLow);
        if (!incoming) {
            // Icon 24 of OptionSource.images is appended to the line's own row, after its text.
            line.icon = new ImageIcon(OptionSource.images.getImage(24), 1, 1);
            view.addPart(line.icon, line.getLineIndex());
        } else {
            line.markDelivered();
        }
        // Scrolls only when the cursor was on what was the last row. With 5 rows and the cursor on
        // 4, adding a line makes 6 rows, 4 equals 6 - 2, so the cursor moves to 5. A reader
        // further up stays where they are.
        if (view.selectedIndex == view.getItemCount() - 2) {
            view.setSelection(view.getItemCount() - 1);
        }
        MessageHistory.refreshTitle(sessionId);
    }

    public ChatLine addHistoryMessage(String who, String text, String url, long time, boolean incoming,
            long idHigh, long idLow) {
        // The new row's index is the current row count. As long as rows are only added here, the
        // index in items and the row in view stay the same.
        int row = view.getItemCount();
        ChatLine line = new ChatLine(time, idHigh, idLow, incoming, row);
        items.addElement(line);
        view.addText(who + " (" + TimeUtil.formatTime(false, time, false) + "): ",
                ColorPalette.colorAt(incoming ? 3 : 2), Font.STYLE_BOLD, row);
        // url must not be null; an empty url leaves out the link part.
        if (url.length() > 0) {
            view.addText(url + " ", ColorPalette.colorAt(3), Font.STYLE_UNDERLINED, row);
        }
        view.addText(text, ColorPalette.colorAt(2), Font.STYLE_PLAIN, row);
        view.finishRow(row);
        return line;
    }

    public void commandAction(Command command, Displayable displayable) {
        // previous is set only by the info-field constructor, whose only command is Back.
        if (previous != null) {
            Jimm.display.setCurrent(previous);
            return;
        }
        ContactItem contact = ContactList.getContact(sessionId);
        if (command == writeCommand) {
            new TextInputScreen(contact, null, this, this).show();
        } else if (command == replyCommand) {
            Dispatcher.replyId = sessionId;
            MessageHistory.reply(sessionId, contact.getDisplayName());
        } else if (command == copyCommand) {
            MessageHistory.copyToHistory(sessionId, contact.getDisplayName());
        } else if (command == backCommand) {
            new ContactScreen(MainMenu.menu);
        } else {
            // 1 closes this chat, 2 the others and 3 all. After closing the others, this window
            // stays shown.
            MessageHistory.closeChats(sessionId, command == closeCommand ? 1 : command == closeOthersCommand ? 2 : 3);
            if (command != closeOthersCommand) {
                new ContactScreen(MainMenu.menu);
            }
        }
    }
}
