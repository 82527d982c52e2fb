/*
 * Gets a transfer step's finished status and its protocol progress events.
 */
package unnamed;

public interface TransferListener {
    void onTaskEvent(TransferEvent task);

    void onTransferEvent(ProtocolHandler handler);
}
