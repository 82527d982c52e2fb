package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import jimm.Jimm;

public class UserInfoTest {
    /**
     * Opens the info view of peer from the contact list, as the program does.
     */
    private static BitmapHolder.ImageCommandListener info(String number, String peer, int rows) throws Exception {
        Emulator.server();
        Emulator.login(number, new Emulator.Peer(peer));
        ContactScreen contacts = new ContactScreen(MainMenu.menu);
        contacts.setSelection(ContactList.contacts.indexOf(ContactList.getContact(peer)));
        Emulator.waitFor(() -> Jimm.display.getCurrent() == contacts);
        Emulator.command(contacts, "81");
        BitmapHolder.ImageCommandListener view = Emulator.shown(BitmapHolder.ImageCommandListener.class);
        // Rows arrive as the server's replies come in, so the count is awaited: 6 with a picture,
        // 5 with non-image bytes, 4 with neither.
        Emulator.waitFor(() -> view.getItemCount() == rows);
        return view;
    }

    @Test
    public void infoShowsTextsAndPicture() throws Exception {
        BitmapHolder.ImageCommandListener view = info("112", "110", 6);
        assertEquals("[110]", view.getItemText(0, true));
        assertEquals("X3: 110", view.getItemText(1, true));
        assertEquals("Q3: peer", view.getItemText(2, true));
        assertEquals("F: ", view.getItemText(4, true));
        // Row 5 holds a DrawableItem whose height equals OptionSource.settings.size.
        assertEquals(OptionSource.settings.size, ((DrawableItem) ((java.util.Vector<?>) view.rows.elementAt(5)).elementAt(0)).height);
        // Peer 213 has no picture, so only four rows appear.
        assertEquals(4, info("113", "213", 4).getItemCount());
    }

    @Test
    public void openShowsAFieldAndBackReturns() throws Exception {
        BitmapHolder.ImageCommandListener view = info("114", "110", 6);
        view.setSelection(2);
        // "J1" on row 2 opens a view whose first item is the peer's client string "peer".
        Emulator.command(view, "J1");
        BaseItem field = Emulator.shown(BaseItem.class);
        Emulator.waitFor(() -> Jimm.display.getCurrent() != view);
        assertEquals("peer", ((BaseItem) Jimm.display.getCurrent()).getItemText(0, true));
        Emulator.command(Jimm.display.getCurrent(), "00");
        Emulator.waitFor(() -> Jimm.display.getCurrent() == view);
        // "J1" on rows 0 and 5 leaves the info view on screen.
        for (int row : new int[] { 0, 5 }) {
            view.setSelection(row);
            Emulator.command(view, "J1");
            Thread.sleep(200);
            assertEquals(view, Jimm.display.getCurrent());
        }
        Emulator.command(view, "00");
        Emulator.shown(ContactScreen.class);
        // Once the view is left, the opened field's fireCommand is null.
        assertNull(field.fireCommand);
    }

    @Test
    public void bytesThatAreNoImageShowNoPicture() throws Exception {
        BitmapHolder.ImageCommandListener view = info("115", "111", 5);
        // The pause gives a late picture row time to appear; the count must still be 5.
        Thread.sleep(200);
        assertEquals(5, view.getItemCount());
        Displayable shown = Jimm.display.getCurrent();
        assertEquals(view, shown);
    }
}
