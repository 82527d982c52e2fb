/*
 * Owns the single socket to the chat server: setMode opens it and logs in or changes status, send
 * writes frames, disconnect closes it, and a reader thread started at each login parses incoming
 * frames and routes them. connection, input and output are static and shared by the UI and reader
 * threads, and a non-null output is what counts as connected. Contact events update ContactList
 * and go into MessageHistory, while query answers go to ChatOwner or TransferLog.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The one connection to the chat server at stringValues[2]:stringValues[3]. Its reader thread
 * hands each frame on.
 */
public final class ProfileStore implements Runnable {
    public static int sentCount;
    /**
     * The user's status; -1 while offline.
     */
    public static int status = -1;
    private static int sequence;
    private static StreamConnection connection;
    private static InputStream input;
    private static OutputStream output;

    public static synchronized int getSequence() {
        // Wraps at 16 bits: after 65535 comes 0.
        sequence = (sequence + 1) & 0xffff;
        return sequence;
    }

    public static boolean isAvailable() {
        // disconnect clears output first, so this turns false as soon as disconnecting starts.
        return output != null;
    }

    /**
     * Logs in with this status while offline, else sends it.
     */
    public static synchronized void setMode(int mode) throws JimmException {
        if (isAvailable()) {
            // Already online: only a status frame with the mode and stringValues[5] goes out.
            send(new SnacPacket(SnacPacket.STATUS, new Object[] { new Integer(mode), AppConfig.stringValues[5] }));
        } else {
            try {
                connection = (StreamConnection) Connector.open("socket://" + AppConfig.stringValues[2] + ":"
                        + AppConfig.stringValues[3], Connector.READ_WRITE);
                input = connection.openInputStream();
                output = connection.openOutputStream();
            } catch (Exception e) {
                // Clears any half-opened streams and marks everything offline before error 118 is
                // thrown.
                disconnect();
                throw new JimmException(118, 0);
            }
            // The login frame is written before the reader starts; a connect frame read back later
            // starts the keep-alive.
            send(new ConnectPacket(AppConfig.stringValues[0], AppConfig.stringValues[1],
                    ClientTypeForm.clientNames[AppConfig.intValues[38]], mode, AppConfig.stringValues[5]));
            // Each login starts a new reader, which takes the input stream current when it begins.
            new Thread(new ProfileStore()).start();
        }
        // Set before the server answers; a failed open throws above, after disconnect has set -1.
        status = mode;
    }

    public static void send(Packet packet) throws JimmException {
        // Reads output once, so a concurrent disconnect cannot null it between the check and the
        // write.
        OutputStream out = output;
        if (out == null) {
            throw new JimmException(119, 0);
        }
        try {
            // Locking the stream keeps frames from different threads from interleaving.
            synchronized (out) {
                out.write(packet.toBytes());
                out.flush();
            }
        } catch (IOException e) {
            // A failed write drops the connection, so later sends fail with 119.
            disconnect();
            throw new JimmException(120, 0);
        }
    }

    /**
     * Sends the text to every contact (mode 1), the online ones (2) or those with a chat (3).
     */
    public static void sendText(String text, int mode) {
        for (int i = 0; i < ContactList.contacts.size(); i++) {
            ContactItem c = (ContactItem) ContactList.contacts.elementAt(i);
            // && binds tighter than ||, so each mode tests only its own condition; status is -1
            // while offline.
            if (mode == 1 || mode == 2 && c.status >= 0 || mode == 3 && MessageHistory.hasChat(c.getStringValue(0))) {
                TextInputScreen.sendMessage(c, text);
            }
        }
    }

    /**
     * Says goodbye and closes the connection; every contact is then offline.
     */
    public static synchronized void disconnect() {
        StreamConnection c = connection;
        InputStream in = input;
        OutputStream out = output;
        // Nulling the fields first makes isAvailable false and tells the reader thread its stream
        // is no longer current.
        input = null;
        output = null;
        if (out != null) {
            try {
                // The goodbye is best effort; a write failure is ignored.
                out.write(new DisconnectPacket().toBytes());
            } catch (IOException e) {
            }
        }
        try {
            // Close errors are swallowed so that disconnect never throws and the resets below
            // always run.
            c.close();
            in.close();
            out.close();
        } catch (Exception e) {
        }
        status = -1;
        KeepAlive.stop();
        // Every contact is marked offline, since no more status frames come.
        for (int i = 0; i < ContactList.contacts.size(); i++) {
            ((ContactItem) ContactList.contacts.elementAt(i)).status = -1;
        }
        UiUtil.refresh();
    }

    public void run() {
        // Kept to check later whether this reader's stream is still the current one.
        InputStream in = input;
        DataInputStream frames = new DataInputStream(in);
        try {
            while (true) {
                Packet packet = read(frames);
                if (packet instanceof SnacPacket) {
                    handle((SnacPacket) packet);
                } else if (packet instanceof ConnectPacket) {
                    KeepAlive.start();
                    UiUtil.refresh();
                } else if (packet instanceof DisconnectPacket) {
                    // A goodbye from the server shows error 110 with its code; reading goes on
                    // until the stream fails.
                    JimmException.handle(new JimmException(110, ((DisconnectPacket) packet).errorCode));
                }
            }
        } catch (Exception e) {
            synchronized (ProfileStore.class) {
                // Only the reader of the current connection disconnects; an older reader, or one
                // whose input disconnect already nulled, just ends.
                if (input == in) {
                    ErrorLog.log("ProfileStore " + e);
                    disconnect();
                }
            }
        }
    }

    /**
     * Reads one frame and parses it.
     */
    static Packet read(DataInputStream in) throws IOException, JimmException {
        byte[] head = new byte[6];
        in.readFully(head);
        // The 16-bit word at offset 4 is the body length; a length of 16 makes a 22-byte frame.
        byte[] frame = new byte[6 + Util.getWord(head, 4)];
        System.arraycopy(head, 0, frame, 0, 6);
        // Blocks until the whole body is read, or throws EOFException when the stream ends.
        in.readFully(frame, 6, frame.length - 6);
        return Packet.parse(frame);
    }

    private static ContactItem contact(String number) {
        // Unknown senders are added to the contact list, so every event has a contact.
        ContactItem c = ContactList.getContact(number);
        if (c == null) {
            c = new ContactItem(number);
            ContactList.updateContact(c, true, true);
        }
        return c;
    }

    private static void handle(SnacPacket packet) throws IOException {
        DataInputStream in = packet.body();
        // Every body starts with the peer's number, read before the subtype is examined.
        String number = in.readUTF();
        ContactItem c = contact(number);
        ChatMessage event = null;
        switch (packet.subtype) {
        case SnacPacket.STATUS:
            c.status = in.readInt();
            // Status changes return early and add no history entry.
            ContactList.updateContact(c, true, true);
            return;
        case SnacPacket.MESSAGE:
        case SnacPacket.URL:
            long idHigh = in.readLong();
            long idLow = in.readLong();
            String text = in.readUTF();
            // The URL form carries a second string after the text.
            event = packet.subtype == SnacPacket.URL ? new UrlMessage(number, text, in.readUTF())
                    : new TextMessage(1, number, false, text);
            event.idHigh = idHigh;
            event.idLow = idLow;
            break;
        case SnacPacket.ACK:
            // The two ids repeat those of an OutgoingMessage, letting MessageHistory mark that
            // line.
            MessageHistory.updateStatusIcon(number, in.readLong(), in.readLong());
            return;
        case SnacPacket.NOTICE:
            // Type 5 is a request and any other type an answer, matching the types NoticePacket
            // sends.
            boolean request = in.readByte() == 5;
            boolean granted = in.readBoolean();
            String reason = in.readUTF();
            if (request) {
                // Raises the pending-request count that NotifyScreen lists.
                c.setIntValue(70, c.getIntValue(70) + 1);
            }
            // A request keeps its reason even when empty; an answer keeps it only when non-empty.
            event = new SystemNotice(request ? 3 : 2, number, granted, request || reason.length() > 0 ? reason : null);
            break;
        case SnacPacket.CONTACT_ADD:
            event = new SystemNotice(1, number, false, null);
            break;
        case SnacPacket.INFO:
        case SnacPacket.PICTURE_DATA:
        case SnacPacket.IMAGE:
            ChatOwner.onAnswer(packet.subtype, number, in);
            return;
        case SnacPacket.FILE_REQUEST:
        case SnacPacket.FILE_ACCEPT:
        case SnacPacket.FILE_CANCEL:
            TransferLog.onAnswer(packet.subtype, number, in);
            return;
        // Unknown subtypes are dropped after the number has been read.
        default:
            return;
        }
        // Only messages, URLs and notices reach here.
        MessageHistory.addEvent(number, event, c);
    }
}
