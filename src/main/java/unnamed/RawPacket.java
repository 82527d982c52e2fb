/*
 * Carries bytes that have no '*' header; toBytes prefixes the payload with its length in two
 * bytes, so 5 bytes become 7.
 */
package unnamed;

public final class RawPacket extends Packet {

    public byte[] payload;

    private RawPacket(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] toBytes() {
        byte[] packet = new byte[2 + payload.length];
        Util.putShort(packet, 0, payload.length, false);
        System.arraycopy(payload, 0, packet, 2, payload.length);
        return packet;
    }

    public static Packet parse(byte[] data, int offs, int len) throws JimmException {
        // The given array itself becomes the payload.
        return new RawPacket(data);
    }
}
