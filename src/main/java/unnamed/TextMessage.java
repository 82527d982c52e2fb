/*
 * Chat message holding a type code, a direction flag and text, stamped with the current time when
 * created.
 */
package unnamed;

public final class TextMessage extends ChatMessage {
    public int type;
    public boolean outgoing;
    public String text;

    public TextMessage(int type, String from, boolean outgoing, String text) {
        super(TimeUtil.now(false), from, 0);
        this.type = type;
        this.outgoing = outgoing;
        this.text = text;
    }
}
