/*
 * Holds the settings in three fixed-size arrays indexed by number, with defaults set in the static
 * block. load() and save() keep them as one record, id 1, in the RecordStore named "config". The
 * record holds every flag, then every int, then every string, in array order, written through Data
 * streams. Any exception is caught and passed to ErrorLog, so callers never see one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The program's settings, kept in one RecordStore: flags, numbers and texts by index.
 */
public final class AppConfig {
    /**
     * The array lengths fix the record layout. load reads exactly this many values of each kind,
     * so changing a length shifts every later field of a record that was saved before.
     */
    public static boolean[] boolValues = new boolean[74];
    public static int[] intValues = new int[46];
    public static String[] stringValues = new String[17];

    static {
        for (int i = 0; i < stringValues.length; i++) {
            stringValues[i] = "";
        }
        stringValues[2] = "localhost";
        stringValues[3] = "5190";
        boolValues[6] = true;
        boolValues[12] = true;
        intValues[7] = 1;
        intValues[9] = 1024;
        intValues[45] = 50;
    }

    public static void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore("config", true);
            // An empty store, as on the first run, keeps the defaults from the static block.
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                for (int i = 0; i < boolValues.length; i++) boolValues[i] = in.readBoolean();
                for (int i = 0; i < intValues.length; i++) intValues[i] = in.readInt();
                // readUTF reads the length-prefixed form that writeUTF writes in save().
                for (int i = 0; i < stringValues.length; i++) stringValues[i] = in.readUTF();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            ErrorLog.log("AppConfig.load() " + e);
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < boolValues.length; i++) out.writeBoolean(boolValues[i]);
            for (int i = 0; i < intValues.length; i++) out.writeInt(intValues[i]);
            for (int i = 0; i < stringValues.length; i++) out.writeUTF(stringValues[i]);
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("config", true);
            // The first record added to a new store gets id 1, which is the id that load and later
            // saves use.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            ErrorLog.log("AppConfig.save() " + e);
        }
    }
}
