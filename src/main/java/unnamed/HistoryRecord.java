package unnamed;

/**
 * A stored line: direction 0 is incoming, 1 own.
 */
public final class HistoryRecord {
    public String sender;
    public String text;
    public long time;
    public byte direction;
}
