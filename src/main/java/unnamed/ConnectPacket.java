package unnamed;

/**
 * Login (channel 1): number, password, client identity, status and status text. The server
 * answers with an empty one when it lets the user in.
 */
public final class ConnectPacket extends Packet {
    public ConnectPacket(String number, String password, String client, int status, String text) {
        super(1, SnacPacket.pack(new Object[] { number, password, client, new Integer(status), text }));
    }

    private ConnectPacket(byte[] data) {
        super(1, data);
    }

    public static Packet parse(byte[] data, int offs, int len) throws JimmException {
        byte[] payload = new byte[len - 6];
        System.arraycopy(data, offs + 6, payload, 0, payload.length);
        return new ConnectPacket(payload);
    }
}
