package unnamed;

/**
 * A message of the user's own; its ids are the time and a running number, which the server's
 * acknowledgement repeats.
 */
public final class OutgoingMessage extends ChatMessage {
    private static long counter;
    public ContactItem to;
    public int type;
    public String text;

    public OutgoingMessage(String ownNumber, ContactItem to, int type, long time, String text) {
        super(time, ownNumber, time);
        this.idLow = ++counter;
        this.fromSelf = true;
        this.to = to;
        this.type = type;
        this.text = text;
    }
}
