/*
 * Checks three core behaviours: the first screen after start is a ContactListScreen captioned "d4"
 * with at least nine entries, Packet frames are built and parsed back by channel, and malformed
 * input is rejected. It also checks that AppConfig values written by save come back through load.
 * The first and third tests go through Emulator.start, which launches the MIDlet only once per
 * JVM, so they share its screens and static settings.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CoreTest {
    @Test
    public void startShowsTheMenu() throws Exception {
        Emulator.start();
        ContactListScreen menu = (ContactListScreen) Emulator.first;
        assertEquals("d4", menu.caption);
        assertTrue(menu.getItemCount() >= 9);
    }

    @Test
    public void packetFraming() throws Exception {
        // A five-byte body on channel 2 gives an 11-byte frame: '*' at 0, the channel at 1, the
        // length word 5 at offset 4, and the body from offset 6 to 10.
        byte[] frame = new Packet(2, new byte[] { 0, 1, 0, 2, 9 }).toBytes();
        assertEquals(11, frame.length);
        assertEquals('*', frame[0]);
        assertEquals(2, frame[1]);
        assertEquals(5, Util.getWord(frame, 4));
        assertEquals(9, frame[10]);
        assertTrue(Packet.parse(frame) instanceof SnacPacket);
        assertEquals(2, ((SnacPacket) Packet.parse(frame)).subtype);
        // Parsing dispatches on the channel byte. Channel 1 gives ConnectPacket, 2 gives
        // SnacPacket, and 4 gives DisconnectPacket, whose errorCode comes from the four body bytes
        // (0,0,0,5 gives 5). Channels 3 and 5 give null.
        assertTrue(Packet.parse(new Packet(1, new byte[0]).toBytes()) instanceof ConnectPacket);
        assertTrue(Packet.parse(new Packet(4, new byte[] { 0, 0, 0, 5 }).toBytes()) instanceof DisconnectPacket);
        assertEquals(5, ((DisconnectPacket) Packet.parse(new Packet(4, new byte[] { 0, 0, 0, 5 }).toBytes())).errorCode);
        assertNull(Packet.parse(new Packet(3, new byte[0]).toBytes()));
        assertNull(Packet.parse(new Packet(5, new byte[0]).toBytes()));
        // Bytes that do not start with '*' become a RawPacket; toBytes puts the length in front,
        // low byte first, so 7,8,9 becomes 3,0,7,8,9.
        assertTrue(Packet.parse(new byte[] { 8, 0, 1 }) instanceof RawPacket);
        assertArrayEquals(new byte[] { 3, 0, 7, 8, 9 }, ((RawPacket) Packet.parse(new byte[] { 7, 8, 9 })).toBytes());
        byte[] badType = new Packet(6, new byte[0]).toBytes();
        byte[] badLength = new Packet(2, new byte[4]).toBytes();
        // These are a lone '*', a frame on channel 6, and a channel-2 frame that declares 4 data
        // bytes but is cut to 9 bytes (6 header plus 3).
        byte[][] bad = { { '*' }, badType, java.util.Arrays.copyOf(badLength, 9) };
        for (int i = 0; i < bad.length; i++) {
            try {
                Packet.parse(bad[i]);
                fail();
            } catch (JimmException e) {
                assertEquals(130, e.code);
                // Each bad input must throw code 130; sub is 0, 2 and 3 in the order the inputs
                // are listed.
                assertEquals(new int[] { 0, 2, 3 }[i], e.sub);
            }
        }
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        Emulator.start();
        String own = AppConfig.stringValues[0];
        AppConfig.stringValues[0] = "4242";
        AppConfig.intValues[27] = 7;
        AppConfig.save();
        // The values are cleared before load, so the asserts can only pass if load really reads
        // what save stored.
        AppConfig.stringValues[0] = "";
        AppConfig.intValues[27] = 0;
        AppConfig.load();
        assertEquals("4242", AppConfig.stringValues[0]);
        assertEquals(7, AppConfig.intValues[27]);
        // The own number is put back because the other tests read the same static AppConfig.
        AppConfig.stringValues[0] = own;
    }
}
