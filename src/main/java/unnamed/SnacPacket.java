/*
 * Builds channel 2 command packets and parses received ones. The constructor puts family 1 and the
 * subtype as two big-endian shorts in front of the packed fields. parse drops a six-byte header,
 * and the subtype is then read from bytes 2 and 3 of what is left. body() skips those four bytes,
 * so readers start at the first field, and pack gives the byte layout those readers must follow.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command (channel 2): 16-bit family (always 1), 16-bit subtype, then the body. A body that
 * concerns another user starts with that user's number: the target when sent, the source when
 * received.
 */
public class SnacPacket extends Packet {
    /**
     * Subtype codes, written as the second short of every command and compared against subtype
     * when one is received.
     */
    public static final int STATUS = 1;
    public static final int MESSAGE = 2;
    public static final int ACK = 3;
    public static final int URL = 4;
    public static final int NOTICE = 5;
    public static final int CONTACT_ADD = 6;
    public static final int INFO_REQUEST = 7;
    public static final int INFO = 8;
    public static final int PICTURE_DATA = 9;
    public static final int IMAGE = 10;
    public static final int FILE_REQUEST = 11;
    public static final int FILE_ACCEPT = 12;
    public static final int FILE_CANCEL = 13;

    /**
     * Bytes 2 and 3 of data, as a big-endian unsigned value.
     */
    public int subtype;

    /**
     * For example, new SnacPacket(ACK, {new Integer(7)}) packs 00 01 00 03 followed by the four
     * bytes of 7.
     */
    public SnacPacket(int subtype, Object[] fields) {
        super(2, null);
        this.subtype = subtype;
        // Two extra slots go in front for the family and subtype shorts.
        Object[] all = new Object[fields.length + 2];
        all[0] = new Short((short) 1);
        all[1] = new Short((short) subtype);
        System.arraycopy(fields, 0, all, 2, fields.length);
        // data is set here because the family and subtype bytes can only be built after the super
        // call, which received null.
        data = pack(all);
    }

    private SnacPacket(byte[] data) {
        super(2, data);
        // Offset 2 skips the family short, so subtype is read from the same place the constructor
        // wrote it.
        subtype = Util.getWord(data, 2);
    }

    /**
     * Writes each field in turn: String as UTF, Long, Integer, Short, Byte, Boolean, and byte[] as
     * it is.
     */
    public static byte[] pack(Object[] fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < fields.length; i++) {
                Object f = fields[i];
                if (f instanceof String) {
                    out.writeUTF((String) f);
                } else if (f instanceof Long) {
                    out.writeLong(((Long) f).longValue());
                } else if (f instanceof Integer) {
                    out.writeInt(((Integer) f).intValue());
                } else if (f instanceof Short) {
                    out.writeShort(((Short) f).shortValue());
                } else if (f instanceof Byte) {
                    out.writeByte(((Byte) f).byteValue());
                } else if (f instanceof Boolean) {
                    out.writeBoolean(((Boolean) f).booleanValue());
                } else {
                    // Any other object is cast to byte[] and copied unchanged, with no length
                    // prefix, unlike strings.
                    out.write((byte[]) f);
                }
            }
        } catch (IOException e) {
        }
        return bytes.toByteArray();
    }

    /**
     * The body, after family and subtype.
     */
    public DataInputStream body() {
        // For example, 12 bytes of data give an 8-byte body.
        return new DataInputStream(new ByteArrayInputStream(data, 4, data.length - 4));
    }

    public static Packet parse(byte[] data, int offs, int len) throws JimmException {
        // 10 is the six header bytes plus four for family and subtype, so any shorter input is
        // refused.
        if (len < 10) {
            throw new JimmException(130, 4);
        }
        // For example, len 14 gives an 8-byte payload, whose subtype is at payload[2..3].
        byte[] payload = new byte[len - 6];
        System.arraycopy(data, offs + 6, payload, 0, payload.length);
        return new SnacPacket(payload);
    }
}
