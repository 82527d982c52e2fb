/*
 * Message compose screen built on one static TextBox that every instance reuses, with each
 * instance binding it to a contact and two return screens. The constructor loads any initial text,
 * rebuilding the box larger when the text does not fit. commandAction handles send, the pick menu
 * and its choice, back, text insertion and clear. Sending goes through sendMessage, which updates
 * counters, logs the message, sends a packet and may store a history record. show marks the
 * contact as composing, and each path that leaves the screen clears that mark.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class TextInputScreen implements CommandListener, Navigator {
    /**
     * These commands are static and shared; they are attached only when a new box is created.
     */
    private static Command backCommand = new Command(StringTable.get("_0"), Command.BACK, 2);
    private static Command sendCommand = new Command(StringTable.get("50"), Command.ITEM, 1);
    /**
     * boolValues[46] swaps the priorities of Insert and Pick (2 and 3), which decides which one the
     * device shows first.
     */
    private static Command insertCommand = new Command(StringTable.get("T2"), Command.ITEM, AppConfig.boolValues[46] ? 3 : 2);
    private static Command pickCommand = new Command(StringTable.getVariant("07", 1), Command.ITEM, AppConfig.boolValues[46] ? 2 : 3);
    private static Command clearCommand = new Command(StringTable.get("W0"), Command.ITEM, 4);
    public int caretPosition;
    public ContactItem owner;
    public Navigator cancelTarget;
    public Navigator sendTarget;

    /**
     * Shared by all instances, so the most recently built screen holds the box's listener and
     * title.
     */
    public static TextBox textBox = null;

    public TextInputScreen(ContactItem to, String initialText, Navigator prev, Navigator send) {
        cancelTarget = prev;
        sendTarget = send;
        owner = to;
        // Commands are added only to a freshly built box, so they are never attached twice to the
        // same box.
        if (textBox == null) {
            textBox = new TextBox(StringTable.get("J3"), null, 1000, TextField.INITIAL_CAPS_SENTENCE);
            addCommands();
        }
        // With null text the shared box keeps whatever it already held.
        if (initialText != null) {
            try {
                // A MIDP TextBox rejects text longer than its maximum size (1000 here) with
                // IllegalArgumentException, which ends in an empty box.
                textBox.setString(initialText);
            } catch (Exception e) {
                textBox.setString("");
            } catch (OutOfMemoryError e) {
                textBox.setString("" + e);
            }
            // the shared box could not take the text: recreate it with room for it
            if (initialText.length() != 0 && (textBox.getString() == null || textBox.getString().length() == 0)) {
                try {
                    int l = initialText.length();
                    // Text is capped at 65535 characters; capacity is (length + 32) * 2, so a
                    // 2000-character text gets 4064.
                    if (l > 65535) {
                        l = 65535;
                        initialText = initialText.substring(0, 65535);
                    }
                    textBox = new TextBox(StringTable.get("J3"), initialText, (l + 32) * 2, TextField.INITIAL_CAPS_SENTENCE);
                } catch (OutOfMemoryError e) {
                    // If memory runs out, a default-size box shows the error text instead.
                    textBox = new TextBox(StringTable.get("J3"), "", 1000, TextField.INITIAL_CAPS_SENTENCE);
                    textBox.setString("" + e);
                }
                // The replacement box starts with no commands, so they are added again.
                addCommands();
            }
        }
        textBox.setTitle(to.getDisplayName() + " " + StringTable.get("J3"));
        textBox.setCommandListener(this);
    }

    private static void addCommands() {
        textBox.addCommand(insertCommand);
        textBox.addCommand(sendCommand);
        textBox.addCommand(pickCommand);
        textBox.addCommand(backCommand);
        textBox.addCommand(clearCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == sendCommand) {
            String s = textBox.getString();
            // Empty text is not sent, but the screen still closes, clears and ends composing.
            if (s.length() != 0) {
                sendMessage(owner, s);
            }
            sendTarget.show();
            textBox.setString("");
            owner.setComposing(false);
        }

        if (command == pickCommand) {
            // Opens the pick menu with this screen as its return; the choice comes back later
            // through checkCommand with id 5.
            Dispatcher.showMenu("07", Dispatcher.menuItems, this, 5, true);
            return;
        }
        if (command == backCommand) {
            cancelTarget.show();
            owner.setComposing(false);
            return;
        }
        // Menu positions 0, 1 and 2 become send modes 1, 2 and 3 for ProfileStore.sendText.
        if (Dispatcher.checkCommand(command, 5) == 1) {
            String s = textBox.getString();
            int i = -1;
            switch (Dispatcher.getSelectedIndex()) {
            case 0:
                i = 1;
                break;

            case 1:
                i = 2;
                break;

            case 2:
                i = 3;
                break;
            }
            if (s.length() != 0) {
                ProfileStore.sendText(s, i);
            }
            sendTarget.show();
            textBox.setString("");
            owner.setComposing(false);
            return;
        }

        if (command == insertCommand) {
            // Keeps the caret position before the picker takes over the screen.
            caretPosition = textBox.getCaretPosition();
            TextPicker.open(this, textBox);
            return;
        }

        if (TextPicker.isSelectCommand(command)) {
            // The picked text, with a space on each side, goes at the end of the current text.
            caretPosition = textBox.getString().length();
            textBox.insert(" " + TextPicker.getSelected() + " ", caretPosition);
            return;
        }

        if (command == clearCommand) {
            textBox.setString("");
            return;
        }
    }
    public final void show() {
        Jimm.display.setCurrent(textBox);
        owner.setComposing(true);
    }

    /**
     * Null or empty text does nothing.
     */
    public static void sendMessage(ContactItem dest, String text) {
        if (text == null) {
            return;
        }
        if (text.length() == 0) {
            return;
        }

        // Counters rise before sending, so they also count sends that then fail.
        ProfileStore.sentCount++;
        dest.sentCount++;
        AppConfig.intValues[41]++;
        ChatMessage message = new OutgoingMessage(AppConfig.stringValues[0],
                dest,
                1,
                TimeUtil.now(false),
                text);

        MessagePacket packet = new MessagePacket(message);
        // The message history entry is written before the network send is tried.
        MessageHistory.addMessage(dest.getStringValue(0), text, message.time, dest.getDisplayName(), message.idHigh, message.idLow);
        try {
            ProfileStore.send(packet);
        } catch (JimmException e) {
            JimmException.handle(e);
            // A critical send error stops here, so no history record is stored; a non-critical one
            // continues.
            if (e.critical) {
                return;
            }
        }
        if (AppConfig.boolValues[6]) {
            // Stores the text as record type 1 under the user's own nick when boolValues[6] is
            // set.
            HistoryStorage.addRecord(dest.getStringValue(0), text, (byte) 1, ContactList.getOwnNick(), message.time);
        }
    }
}
