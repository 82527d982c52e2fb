/*
 * Frames and unframes protocol packets. toBytes writes a 6-byte header before the data: the marker
 * '*', the type, a sequence word and a data-length word. parse checks that header and hands the
 * bytes to a subtype chosen by type, or to RawPacket when the marker is absent.
 */
package unnamed;

public class Packet {
    public int type;
    public byte[] data;

    public Packet() {
    }

    public Packet(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte[] toBytes() {
        // A 10-byte body gives a 16-byte packet whose word at offset 4 holds 10.
        byte[] packet = new byte[6 + data.length];
        Util.putByte(packet, 0, '*');
        Util.putByte(packet, 1, type);
        Util.putWord(packet, 2, ProfileStore.getSequence());
        Util.putWord(packet, 4, data.length);
        System.arraycopy(data, 0, packet, 6, data.length);
        return packet;
    }

    public static Packet parse(byte[] data, int offs, int len) throws JimmException {
        Packet p = null;
        if (len < 2) {
            throw new JimmException(130, 0);
        }
        if (Util.getByte(data, offs) != '*') {
            p = RawPacket.parse(data, offs, len);
        } else {
            int type = Util.getByte(data, offs + 1);
            if (type < 1 || type > 5) {
                throw new JimmException(130, 2);
            }
            // The declared length must match exactly: a 16-byte buffer passes only when the word
            // at offs + 4 is 10.
            if (len < 6 || 6 + Util.getWord(data, offs + 4) != len) {
                throw new JimmException(130, 3);
            }
            // Types 3 and 5 pass the checks but match no case, so the result is null.
            switch (type) {
                case 2:
                    p = SnacPacket.parse(data, offs, len);
                    break;
                case 1:
                    p = ConnectPacket.parse(data, offs, len);
                    break;
                case 4:
                    p = DisconnectPacket.parse(data, offs, len);
                    break;
            }
        }
        return p;
    }

    public static Packet parse(byte[] data) throws JimmException {
        return Packet.parse(data, 0, data.length);
    }
}
