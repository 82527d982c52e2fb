package unnamed;

import java.io.DataInputStream;

/**
 * Moves the file over the task's connection as RawPacket frames: the sending side reads the
 * transfer's input, the receiving side writes its output. Reports 0 (sending) or 2 (receiving) at
 * the start, 1 for each frame and 3 when totalSize bytes are through.
 */
public final class ProtocolHandler implements Runnable {
    public TransferListener callback;
    private TransferEvent task;
    private int state;

    public ProtocolHandler(TransferEvent task) {
        this.task = task;
    }

    public void start() {
        new Thread(this).start();
    }

    public int getState() {
        return state;
    }

    private void report(int state) {
        this.state = state;
        if (callback != null) {
            callback.onTransferEvent(this);
        }
    }

    public void run() {
        FileTransfer transfer = task.transfer;
        DataInputStream in = new DataInputStream(transfer.outgoing ? transfer.input : task.input);
        long done = 0;
        try {
            report(transfer.outgoing ? 0 : 2);
            while (done < transfer.totalSize) {
                byte[] frame;
                if (transfer.outgoing) {
                    frame = new byte[(int) Math.min(1024, transfer.totalSize - done)];
                    in.readFully(frame);
                    task.output.write(RawPacket.parse(frame, 0, frame.length).toBytes());
                } else {
                    frame = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                    in.readFully(frame);
                    transfer.output.write(frame);
                }
                done += frame.length;
                report(1);
            }
            task.output.flush();
            report(3);
        } catch (Exception e) {
            ErrorLog.log("ProtocolHandler " + e);
        }
    }
}
