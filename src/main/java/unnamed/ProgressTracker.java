package unnamed;

import java.util.Vector;

/**
 * The transfers of this session, found again by their cookie when the peer answers.
 */
public final class ProgressTracker {
    private static Vector transfers = new Vector();

    public static void track(FileTransfer transfer) {
        transfers.addElement(transfer);
    }

    /**
     * The transfer with this cookie, sending (outgoing set) or receiving; null when there is none.
     */
    public static FileTransfer find(int high, int low, boolean outgoing) {
        for (int i = transfers.size() - 1; i >= 0; i--) {
            FileTransfer t = (FileTransfer) transfers.elementAt(i);
            if ((int) t.startTimeHigh == high && (int) t.startTimeLow == low && t.outgoing == outgoing) {
                return t;
            }
        }
        return null;
    }
}
