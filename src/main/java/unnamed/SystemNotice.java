package unnamed;

/**
 * Shown types: 1 added by the sender, 2 answer to an authorisation request, 3 request with its
 * reason. Sent types: 5 request, 4 answer.
 */
public final class SystemNotice extends ChatMessage {
    public int noticeType;
    public boolean granted;
    public String reason;

    public SystemNotice(int type, String sender, boolean granted, String reason) {
        super(TimeUtil.now(false), sender, 0);
        this.noticeType = type;
        this.granted = granted;
        this.reason = reason;
    }

    public String getSender() {
        return sender;
    }
}
