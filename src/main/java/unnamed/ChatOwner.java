package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import jimm.Jimm;

/**
 * What the server tells of a user when asked: number, client identity and status text, then the
 * picture's data and its image bytes when the user has a picture.
 */
public final class ChatOwner {
    private static ChatOwner asked;
    public Navigator parent;
    public BitmapHolder bitmap = new BitmapHolder();
    public String number;
    public String primaryText = "";
    public String secondaryText = "";
    public String tertiaryText = "";

    public ChatOwner(Navigator parent, String number) {
        this.parent = parent;
        this.number = number;
    }

    /**
     * Asks the server about the number; its answer opens the view, which Back leaves for parent.
     */
    public static void request(Navigator parent, String number) throws JimmException {
        asked = new ChatOwner(parent, number);
        ProfileStore.send(new SnacPacket(SnacPacket.INFO_REQUEST, new Object[] { number }));
    }

    public String getTitle() {
        return number;
    }

    static void onAnswer(int subtype, String number, DataInputStream in) throws IOException {
        ChatOwner owner = asked;
        if (owner == null || !owner.number.equals(number)) {
            return;
        }
        if (subtype == SnacPacket.INFO) {
            owner.primaryText = number;
            owner.secondaryText = in.readUTF();
            owner.tertiaryText = in.readUTF();
            Jimm.display.setCurrent(new BitmapHolder.ImageCommandListener(owner));
            return;
        }
        byte[] bytes = new byte[in.available()];
        in.readFully(bytes);
        if (subtype == SnacPacket.PICTURE_DATA) {
            owner.bitmap.setData(bytes);
        } else {
            owner.bitmap.setImageData(bytes);
        }
    }
}
