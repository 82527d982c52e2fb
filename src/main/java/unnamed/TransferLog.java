/*
 * Sends a transfer's requests to the peer as command packets carrying the peer number and the
 * 8-byte cookie, and shows an incoming request as a form. onAnswer decodes the received body. A
 * request creates and tracks a receiving FileTransfer and opens this form. An accept launches a
 * StateTask for the matching sending transfer, and a cancel cancels whichever sides match. The
 * form registers as the transfer's state listener, so each state change rewrites its state line.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The requests of a transfer to the peer, and the screen of an incoming one: where to save it,
 * Accept or Decline, then its state.
 */
public final class TransferLog extends Form implements CommandListener, StateListener {
    private FileTransfer transfer;
    private TextField pathField;
    private StringItem stateItem = new StringItem(null, "");
    private Command acceptCommand = new Command(StringTable.get("accept"), Command.OK, 1);
    private Command declineCommand = new Command(StringTable.get("decline"), Command.CANCEL, 2);
    private Command backCommand = new Command(StringTable.get("00"), Command.BACK, 3);

    private TransferLog(FileTransfer transfer) {
        super(StringTable.get("A1"));
        this.transfer = transfer;
        // The default save path is FileFactory.ROOT followed by the sender's file name. The user
        // may edit it, up to 255 characters, and Accept copies it into fileName.
        pathField = new TextField(StringTable.get("m2"), FileFactory.ROOT + transfer.remoteName, 255, TextField.URL);
        append(new StringItem(StringTable.get("X3") + ": ", transfer.peerNumber));
        append(new StringItem(StringTable.get("z1") + ": ", transfer.remoteDescription));
        append(new StringItem(StringTable.get("l5") + ": ", transfer.totalSize + " b"));
        append(pathField);
        append(stateItem);
        addCommand(acceptCommand);
        addCommand(declineCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // Registering before the first onStateChanged means the initial text and every later
        // change are both shown.
        transfer.listener = this;
        onStateChanged();
        Jimm.display.setCurrent(this);
    }

    /**
     * Field order is the peer number, then the two cookie halves, then the extras. onAnswer reads
     * back the same sequence after the number: two ints, and for a request a UTF, a long and a
     * UTF.
     */
    private static void send(int subtype, FileTransfer t, Object[] more) {
        Object[] fields = new Object[3 + more.length];
        fields[0] = t.peerNumber;
        // Both halves are cast to int, and ProgressTracker.find compares the same casts, so
        // replies match the sent cookie.
        fields[1] = new Integer((int) t.startTimeHigh);
        fields[2] = new Integer((int) t.startTimeLow);
        System.arraycopy(more, 0, fields, 3, more.length);
        try {
            ProfileStore.send(new SnacPacket(subtype, fields));
        } catch (JimmException e) {
            // A send failure is handled here and not passed on, so callers continue as if the
            // packet went out.
            JimmException.handle(e);
        }
    }

    public static void onOutgoing(FileTransfer t) {
        // Name, size and description must stay in this order, because onAnswer reads readUTF,
        // readLong, readUTF.
        send(SnacPacket.FILE_REQUEST, t, new Object[] { t.remoteName, new Long(t.totalSize), t.remoteDescription });
    }

    public static void onIncomingRequest(FileTransfer t) {
        new TransferLog(t);
    }

    public static void onConnected(FileTransfer t) {
        send(SnacPacket.FILE_ACCEPT, t, new Object[0]);
    }

    public static void onCanceled(FileTransfer t) {
        send(SnacPacket.FILE_CANCEL, t, new Object[0]);
    }

    /**
     * A request from number asks the user; an acceptance starts the sending side through the relay;
     * a cancel ends the transfer with that cookie on this side.
     */
    static void onAnswer(int subtype, String number, DataInputStream in) throws IOException {
        // Every subtype begins with the cookie, so it is read before the subtype is looked at.
        int high = in.readInt();
        int low = in.readInt();
        if (subtype == SnacPacket.FILE_REQUEST) {
            FileTransfer t = new FileTransfer(number);
            t.startTimeHigh = high;
            t.startTimeLow = low;
            t.remoteName = in.readUTF();
            t.totalSize = in.readLong();
            t.remoteDescription = in.readUTF();
            t.state = 1;
            // Tracking comes before the form opens, so a cancel arriving while the user decides
            // still finds this transfer.
            ProgressTracker.track(t);
            onIncomingRequest(t);
            return;
        }
        // Both directions are looked up because a cancel may refer to either side of a transfer
        // with this cookie.
        FileTransfer sending = ProgressTracker.find(high, low, true);
        FileTransfer receiving = ProgressTracker.find(high, low, false);
        // An accept with no matching sending transfer is ignored, and so is any subtype other than
        // these three.
        if (subtype == SnacPacket.FILE_ACCEPT && sending != null) {
            // The task reports to the transfer itself, and launch starts it from the shared timer
            // thread.
            sending.task = new StateTask(sending);
            sending.task.listener = sending;
            sending.task.launch();
        } else if (subtype == SnacPacket.FILE_CANCEL) {
            if (sending != null) {
                sending.cancel();
            }
            if (receiving != null) {
                receiving.cancel();
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == acceptCommand) {
            // Removing Accept after the first press keeps acceptIncoming from being called twice
            // for one transfer.
            removeCommand(acceptCommand);
            transfer.fileName = pathField.getString();
            transfer.acceptIncoming();
        } else if (command == declineCommand) {
            // A transfer that has ended stays as it is.
            if (transfer.state > 0 && transfer.state < 4) {
                removeCommand(acceptCommand);
                removeCommand(declineCommand);
                transfer.fail();
            }
        } else {
            // Back, or any other command, only leaves the screen; the transfer goes on and the
            // form keeps listening.
            MainMenu.activate();
        }
    }

    public void onStateChanged() {
        // Called from the constructor and again by the transfer on each state change.
        stateItem.setText(transfer.getStateName());
    }
}
