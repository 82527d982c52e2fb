package unnamed;

/**
 * Connects to the chat server, which relays transfers, and presents the transfer's 8-byte cookie
 * (startTimeHigh, startTimeLow) in a RawPacket frame; the server pairs the two sides by it.
 */
public final class RelayTransfer extends TransferEvent {
    public RelayTransfer(FileTransfer transfer) {
        this.transfer = transfer;
        host = AppConfig.stringValues[2];
        port = Integer.parseInt(AppConfig.stringValues[3]);
    }

    public void run() {
        SocketConnector connector = new SocketConnector(transfer, host, port);
        connector.run();
        status = connector.getStatus();
        connection = connector.connection;
        input = connector.input;
        output = connector.output;
        if (status == SocketConnector.OK) {
            byte[] cookie = SnacPacket.pack(new Object[] { new Integer((int) transfer.startTimeHigh),
                    new Integer((int) transfer.startTimeLow) });
            try {
                output.write(RawPacket.parse(cookie, 0, cookie.length).toBytes());
                output.flush();
            } catch (Exception e) {
                status = SocketConnector.ERROR;
            }
        }
        if (listener != null) {
            listener.onTaskEvent(this);
        }
    }
}
