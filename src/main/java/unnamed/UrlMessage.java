/*
 * A chat message that carries a link and its description, stamped with the current time.
 */
package unnamed;

public final class UrlMessage extends ChatMessage {
    public String url;
    public String description;

    public UrlMessage(String sender, String url, String description) {
        super(TimeUtil.now(false), sender, 0);
        this.url = url;
        this.description = description;
    }
}
