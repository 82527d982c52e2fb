package unnamed;

/**
 * An event of a chat: when it happened, who sent it and its two ids.
 */
public class ChatMessage {
    public long time;
    public String sender;
    public long idHigh;
    public long idLow;
    public boolean fromSelf;

    public ChatMessage(long time, String sender, long idHigh) {
        this.time = time;
        this.sender = sender;
        this.idHigh = idHigh;
    }
}
