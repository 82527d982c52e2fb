package unnamed;

/**
 * Goodbye (channel 4): empty from the client; from the server, the 32-bit error code of a refusal.
 */
public final class DisconnectPacket extends Packet {
    public int errorCode;

    public DisconnectPacket() {
        super(4, new byte[0]);
    }

    public static Packet parse(byte[] data, int offs, int len) throws JimmException {
        DisconnectPacket p = new DisconnectPacket();
        if (len >= 10) {
            p.errorCode = (Util.getWord(data, offs + 6) << 16) | Util.getWord(data, offs + 8);
        }
        return p;
    }
}
