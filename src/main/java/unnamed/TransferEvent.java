package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.StreamConnection;

/**
 * A step of a file transfer that runs in its own thread and reports its status (256 started, 257
 * connected, 258 failed) to its listener; a connected step holds the connection and its streams.
 */
public abstract class TransferEvent implements Runnable, TransferTask {
    private static final Timer timer = new Timer();
    public String host;
    public int port;
    public FileTransfer transfer;
    public TransferListener listener;
    public int status;
    public InputStream input;
    public OutputStream output;
    public StreamConnection connection;

    public void start() {
        new Thread(this).start();
    }

    public void execute() {
        start();
    }

    /**
     * Starts the step from the timer's thread.
     */
    public void launch() {
        timer.schedule(new DelayedCallTask(this), 0);
    }

    public void shutdown() {
        try {
            output.close();
        } catch (Exception e) {
        }
        try {
            input.close();
        } catch (Exception e) {
        }
        try {
            connection.close();
        } catch (Exception e) {
        }
    }

    public int getState() {
        return status;
    }

    /**
     * Passes the events of the transfer's protocol on to the listener.
     */
    public void onTransferEvent(ProtocolHandler handler) {
        if (listener != null) {
            listener.onTransferEvent(handler);
        }
    }
}
