package unnamed;

/**
 * One line of a chat: its time, ids and row, and for an own line the icon that shows it pending.
 */
public final class ChatLine {
    public long time;
    public long idHigh;
    public long idLow;
    public DrawableItem icon;
    private boolean incoming;
    private boolean delivered;
    private int lineIndex;

    public ChatLine(long time, long idHigh, long idLow, boolean incoming, int lineIndex) {
        this.time = time;
        this.idHigh = idHigh;
        this.idLow = idLow;
        this.incoming = incoming;
        this.lineIndex = lineIndex;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void markDelivered() {
        delivered = true;
    }

    public int getLineIndex() {
        return lineIndex;
    }
}
