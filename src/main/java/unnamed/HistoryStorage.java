/*
 * Keeps chat lines in a RecordStore named "hist" plus the contact's number, one record per line,
 * and reads them back by index. addRecord packs direction, sender, time and text with
 * SnacPacket.pack, and getRecord reads a byte, a UTF string, a long and a UTF string in that
 * order, so the packed layout and the reads must agree. Each method opens and closes the store
 * itself, and failures become a log line, 0 or null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * The chat history, one RecordStore per contact, a record per line.
 */
public final class HistoryStorage {
    public static void addRecord(String number, String text, byte direction, String sender, long time) {
        try {
            // The field order here must match the reads in getRecord.
            byte[] data = SnacPacket.pack(new Object[] { new Byte(direction), sender, new Long(time), text });
            // true creates the store when the first line for this number arrives.
            RecordStore rs = RecordStore.openRecordStore("hist" + number, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            ErrorLog.log("HistoryStorage.addRecord() " + e);
        }
    }

    public static int getRecordCount(String number) {
        try {
            // false means a contact with no store yet throws, which returns 0.
            RecordStore rs = RecordStore.openRecordStore("hist" + number, false);
            int count = rs.getNumRecords();
            rs.closeRecordStore();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Record index counts from 0; null when it cannot be read.
     */
    public static HistoryRecord getRecord(String number, int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore("hist" + number, false);
            // RecordStore ids start at 1, so index 0 reads record id 1.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(index + 1)));
            // getRecord hands back the record's bytes as its own array, so the store can close
            // before the fields are parsed.
            rs.closeRecordStore();
            HistoryRecord record = new HistoryRecord();
            record.direction = in.readByte();
            record.sender = in.readUTF();
            record.time = in.readLong();
            record.text = in.readUTF();
            return record;
        } catch (Exception e) {
            ErrorLog.log("HistoryStorage.getRecord() " + e);
            return null;
        }
    }
}
