package unnamed;

/**
 * A notice to the user named as the notice's sender: 5 asks authorisation, 4 answers it.
 */
public final class NoticePacket extends SnacPacket {
    public NoticePacket(SystemNotice notice) {
        super(NOTICE, new Object[] { notice.getSender(), new Byte((byte) notice.noticeType),
                new Boolean(notice.granted), notice.reason });
    }
}
