/*
 * Runs end to end against the emulated server with one peer per test. The tests cover a login that
 * fails and then succeeds, with a status change seen by the peer, sending and receiving messages
 * with counters and history loading, the layout of URL messages and notices, asking for and
 * answering authorisation, reply, copy, text insertion and closing chats, and finally adding a
 * contact and logging out. Peers send commands with typed fields and read the next command of a
 * subtype as a body stream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import jimm.Jimm;

public class ChatTest {
    /**
     * A navigator that does nothing, so the screens under test never move the display elsewhere.
     */
    private Navigator back = () -> { };

    private static String row(ChatWindow chat, int index) {
        return chat.view.getItemText(index, true);
    }

    @Test
    public void loginByStatusReportsFailureAndTellsContacts() throws Exception {
        Emulator.server();
        String port = AppConfig.stringValues[3];
        // Port 1 makes the connection fail, so choosing a status shows an alert and leaves the
        // profile unavailable; the real port is put back before the real login.
        AppConfig.stringValues[3] = "1";
        NumberOptionScreen status = new NumberOptionScreen(back);
        status.commandAction(status.selectCommand, status);
        Emulator.shown(Alert.class);
        assertFalse(ProfileStore.isAvailable());
        AppConfig.stringValues[3] = port;
        Emulator.Peer peer = Emulator.login("101", new Emulator.Peer("201"));
        // The peer adds user 101, so 101's later status reaches it.
        peer.send(SnacPacket.CONTACT_ADD, "101", 1);
        status.setSelection(4);
        status.commandAction(status.selectCommand, status);
        // STATUS packets are read until one carries 16, the value expected after choosing status
        // entry 4.
        while (peer.next(SnacPacket.STATUS).readInt() != 16) {
        }
    }

    @Test
    public void messageIsDeliveredCountedAndKeptInHistory() throws Exception {
        Emulator.server();
        Emulator.Peer peer = Emulator.login("102", new Emulator.Peer("202"));
        ContactItem contact = ContactList.getContact("202");
        new TextInputScreen(contact, "hello", back, back);
        // The command labelled 50 sends the text box.
        Emulator.command(TextInputScreen.textBox, "50");
        DataInputStream body = peer.next(SnacPacket.MESSAGE);
        // The two longs sent before the text are skipped to reach it.
        body.readLong();
        body.readLong();
        assertEquals("hello", body.readUTF());
        ChatWindow chat = MessageHistory.getChat("202");
        ChatLine line = (ChatLine) chat.items.elementAt(0);
        // After the peer acknowledges, the row's pending icon is cleared and its last element
        // shows image 25.
        Emulator.waitFor(() -> line.isDelivered() && line.icon == null);
        assertEquals(OptionSource.images.getImage(25), ((ImageIcon) ((java.util.Vector<?>) chat.view.rows.elementAt(0)).lastElement()).image);
        // The caption ends with sent/received counts: one sent, none received.
        assertTrue(chat.view.caption.matches("202 \\(\\d+/\\d+\\) 1/0"));
        int sent = ProfileStore.sentCount;
        // An empty message is not sent, so sentCount does not change.
        new TextInputScreen(contact, "", back, back);
        assertTrue(TextInputScreen.textBox.getMaxSize() >= 1000);
        Emulator.command(TextInputScreen.textBox, "50");
        assertEquals(sent, ProfileStore.sentCount);

        // The incoming message becomes history record 2 and raises the contact's received count to
        // 1.
        peer.send(SnacPacket.MESSAGE, "102", 1L, 2L, "hi");
        Emulator.waitFor(() -> HistoryStorage.getRecordCount("202") == 2);
        assertEquals("hi", chat.view.getItemText(1, false));
        assertEquals(1, contact.receivedCount);
        peer.send(SnacPacket.MESSAGE, "102", 3L, 4L, "again");
        Emulator.waitFor(() -> contact.receivedCount == 2);
        TextInputScreen.sendMessage(contact, "two");
        TextInputScreen.sendMessage(contact, "three");
        ChatWindow shown = chat;
        // Three sent and two received give 3/2.
        assertTrue(shown.view.caption.matches("202 \\(\\d+/\\d+\\) 3/2"));
        // A type 5 notice, an authorisation request, adds " +1" to the caption.
        peer.send(SnacPacket.NOTICE, "102", (byte) 5, false, "");
        Emulator.waitFor(() -> shown.view.caption.endsWith(" 3/2 +1"));
        // Value 70, raised by the type 5 notice, is reset so later checks start clean.
        contact.setIntValue(70, 0);
        // With 60 stored records, reopening the chat loads only intValues[45] items, and the last
        // of them is the newest record, "old 59".
        for (int i = 0; i < 60; i++) {
            HistoryStorage.addRecord("202", "old " + i, (byte) 0, "202", i);
        }
        MessageHistory.closeChats("202", 1);
        MessageHistory.loadHistory("202", "202");
        chat = MessageHistory.getChat("202");
        assertEquals(AppConfig.intValues[45], chat.view.getItemCount());
        assertEquals("old 59", chat.view.getItemText(chat.view.getItemCount() - 1, false));
    }

    @Test
    public void urlMessagesAndNoticesAreLaidOut() throws Exception {
        Emulator.server();
        Emulator.Peer peer = Emulator.login("103", new Emulator.Peer("203"));
        // These six commands become six rows. StringTable returns keys, so expected texts are keys
        // joined to the number, such as "A7" followed by "203".
        peer.send(SnacPacket.URL, "103", 0L, 0L, "http://x", "look");
        peer.send(SnacPacket.CONTACT_ADD, "103", 1);
        peer.send(SnacPacket.NOTICE, "103", (byte) 4, true, "");
        peer.send(SnacPacket.NOTICE, "103", (byte) 4, false, "no");
        peer.send(SnacPacket.NOTICE, "103", (byte) 4, false, "");
        peer.send(SnacPacket.NOTICE, "103", (byte) 5, false, "me");
        Emulator.waitFor(() -> MessageHistory.getChat("203").view.getItemCount() == 6);
        ChatWindow chat = MessageHistory.getChat("203");
        assertTrue(row(chat, 0).startsWith("203 (") && row(chat, 0).endsWith("): http://x look"));
        assertTrue(row(chat, 1).endsWith("): A7203"));
        assertTrue(row(chat, 2).endsWith("): C2203."));
        assertTrue(row(chat, 3).endsWith("): y1203. F4: no"));
        assertTrue(row(chat, 4).endsWith("): y1203. 24"));
        assertTrue(row(chat, 5).startsWith("Z6 (") && row(chat, 5).endsWith("): 203u7me"));
        // The contact's message icon is 4 after this sequence.
        assertEquals(4, ContactList.getContact("203").messageIcon);
        chat.view.setSelection(0);
        // Copying a row adds a history record with direction 0 and sender 203.
        Emulator.command(chat.view, "copy");
        HistoryRecord copy = HistoryStorage.getRecord("203", HistoryStorage.getRecordCount("203") - 1);
        assertEquals(0, copy.direction);
        assertEquals("203", copy.sender);
        ContactList.getContact("203").setIntValue(70, 0);
    }

    @Test
    public void authorisationIsAskedAndAnswered() throws Exception {
        Emulator.server();
        Emulator.Peer peer = Emulator.login("104", new Emulator.Peer("204"));
        ContactItem contact = ContactList.getContact("204");
        // The request goes out as notice type 5 with granted false and the typed reason.
        TextInputBox ask = new TextInputBox(contact, back, back);
        ask.setString("please");
        Emulator.command(ask, "50");
        DataInputStream body = peer.next(SnacPacket.NOTICE);
        assertEquals(5, body.readByte());
        assertFalse(body.readBoolean());
        assertEquals("please", body.readUTF());
        // A granted answer, type 4, adds the row "C2204.".
        peer.send(SnacPacket.NOTICE, "104", (byte) 4, true, "");
        Emulator.waitFor(() -> MessageHistory.getChat("204").view.getItemCount() == 1);
        assertTrue(row(MessageHistory.getChat("204"), 0).endsWith("C2204."));

        // A request from the peer raises value 70 to 1; -5 on the requests screen grants it, and
        // the pending count falls to 0.
        peer.send(SnacPacket.NOTICE, "104", (byte) 5, false, "hi");
        Emulator.waitFor(() -> contact.getIntValue(70) == 1);
        NotifyScreen requests = new NotifyScreen(back);
        assertEquals(1, requests.getItemCount());
        requests.keyPressed(-5);
        body = peer.next(SnacPacket.NOTICE);
        assertEquals(4, body.readByte());
        assertTrue(body.readBoolean());
        assertEquals(0, ContactList.getPendingCount());
    }

    @Test
    public void replyCopyInsertPickAndClose() throws Exception {
        Emulator.server();
        Emulator.Peer peer = Emulator.login("105", new Emulator.Peer("205"));
        peer.send(SnacPacket.MESSAGE, "105", 1L, 1L, "question");
        Emulator.waitFor(() -> MessageHistory.getChat("205").view.getItemCount() == 1);
        ChatWindow chat = MessageHistory.getChat("205");
        Emulator.menu();
        // Reply quotes the selected message as ">> sender (time): text" and a newline.
        Emulator.command(chat.view, "reply");
        TextBox box = Emulator.shown(TextBox.class);
        assertTrue(box.getString().startsWith(">> 205 (") && box.getString().endsWith("): question\n"));
        int stored = HistoryStorage.getRecordCount("205");
        // Copy adds one history record.
        Emulator.command(chat.view, "copy");
        assertEquals(stored + 1, HistoryStorage.getRecordCount("205"));

        ClipboardUtil.text = "clip";
        box.setString("a");
        // T2 opens the text picker with the clipboard first; X inserts it, turning "a" into "a
        // clip ".
        Emulator.command(box, "T2");
        List picker = Emulator.shown(List.class);
        Emulator.command(picker, "X");
        assertEquals("a clip ", box.getString());
        // 07 opens another list, and choosing entry 2 there sends the box's text.
        Emulator.command(box, "07");
        Emulator.waitFor(() -> Jimm.display.getCurrent() instanceof List && Jimm.display.getCurrent() != picker);
        List pick = (List) Jimm.display.getCurrent();
        pick.setSelectedIndex(2, true);
        Emulator.command(pick, "X");
        DataInputStream body = peer.next(SnacPacket.MESSAGE);
        body.readLong();
        body.readLong();
        assertEquals("a clip ", body.readUTF());

        // close_others keeps only the current chat, close removes it, and close_all removes the
        // rest.
        MessageHistory.addMessage("305", "x", 0, "305", 0, 0);
        Emulator.command(chat.view, "close_others");
        assertTrue(MessageHistory.hasChat("205") && !MessageHistory.hasChat("305"));
        Emulator.command(chat.view, "close");
        assertFalse(MessageHistory.hasChat("205"));
        MessageHistory.copyToHistory("205", "205");
        MessageHistory.addMessage("305", "x", 0, "305", 0, 0);
        Emulator.command(MessageHistory.getChat("305").view, "close_all");
        assertFalse(MessageHistory.hasChat("305"));
    }

    @Test
    public void searchAddsAndLogoutDisconnects() throws Exception {
        Emulator.server();
        Emulator.login("106", new Emulator.Peer("206"));
        SearchScreen search = new SearchScreen(back);
        ((javax.microedition.lcdui.TextField) search.get(0)).setString("306");
        // The command labelled 10 adds 306, and the contact appears once the server answers.
        Emulator.command(search, "10");
        Emulator.waitFor(() -> ContactList.getContact("306") != null);
        // Logout returns to the main menu; a message sent afterwards fails with an alert, and OK
        // returns to the chat.
        new LogoutScreen(back);
        Emulator.waitFor(() -> Jimm.display.getCurrent() == MainMenu.menu);
        assertFalse(ProfileStore.isAvailable());
        ContactItem contact = ContactList.getContact("206");
        new TextInputScreen(contact, "lost", contact, contact);
        Emulator.command(TextInputScreen.textBox, "50");
        Emulator.command(Emulator.shown(Alert.class), "OK");
        Emulator.waitFor(() -> Jimm.display.getCurrent() == MessageHistory.getChat("206").view);
    }
}
