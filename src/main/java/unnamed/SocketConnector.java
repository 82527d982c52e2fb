/*
 * Opens a read-write socket to host:port when run and stores the connection and its two streams in
 * inherited fields. The outcome is kept in status as NONE, OK or ERROR. The listener is told once
 * at the start, and again only when opening fails.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class SocketConnector extends TransferEvent {
    public SocketConnector(FileTransfer transfer, String host, int port) {
        this.host = host;
        this.port = port;
        this.transfer = transfer;
    }

    public final void run() {
        status = NONE;
        if (listener != null) {
            listener.onTaskEvent(this);
        }
        try {
            connection = (StreamConnection) Connector.open("socket://" + host + ":" + port, Connector.READ_WRITE);
            input = connection.openInputStream();
            output = connection.openOutputStream();
            status = OK;
        } catch (ConnectionNotFoundException e) {
            status = ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            status = ERROR;
            e.printStackTrace();
        }
        // Success is not reported to the listener; a caller sees OK through getStatus.
        if (status == ERROR && listener != null) {
            listener.onTaskEvent(this);
        }
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Status codes held in the inherited status field.
     */
    static final int NONE = 256;
    static final int OK = 257;
    static final int ERROR = 258;
}
