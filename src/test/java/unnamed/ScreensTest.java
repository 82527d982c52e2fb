/*
 * Exercises the settings form, client identity form, status screen and main menu entries. Each
 * screen gets the same Navigator, which counts its calls in shown, so a test can assert how often
 * a screen handed control back. Stored values are checked by clearing or changing AppConfig fields
 * and calling load, which shows what save wrote. Several tests put shared settings back at the end
 * because the emulator and AppConfig are static across all test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import jimm.Jimm;

public class ScreensTest {
    private int shown;
    /**
     * JUnit makes a new instance for each test method, so shown starts at 0 in every test.
     */
    private Navigator back = () -> shown++;

    @Test
    public void settingsShowStoreAndKeep() throws Exception {
        Emulator.start();
        AppConfig.stringValues[2] = "old.host";
        AppConfig.intValues[19] = 1;
        AppConfig.intValues[27] = 5;
        // Saving first gives a known baseline: the assert that intValues[27] is still 5 depends on
        // it.
        AppConfig.save();
        SettingsForm form = new SettingsForm(back);
        assertEquals("old.host", ((TextField) form.get(0)).getString());
        assertEquals(1, ((ChoiceGroup) form.get(2)).getSelectedIndex());
        ((TextField) form.get(0)).setString("new.host");
        // Back discards the edited host, so stringValues[2] still reads "old.host".
        form.commandAction(form.menu.backCommand, form);
        assertEquals("old.host", AppConfig.stringValues[2]);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(2, true);
        ((ChoiceGroup) form.get(6)).setSelectedIndex(3, true);
        ((TextField) form.get(9)).setString("");
        form.commandAction(form.menu.okCommand, form);
        // Back and ok each called the navigator once.
        assertEquals(2, shown);
        AppConfig.load();
        assertEquals("new.host", AppConfig.stringValues[2]);
        // Index 2 of choice group 2 is stored as intValues[19]. Index 3 of group 6 leads to
        // boolValues[27] being true.
        assertEquals(2, AppConfig.intValues[19]);
        assertTrue(AppConfig.boolValues[27]);
        assertEquals(5, AppConfig.intValues[27]);
        ((TextField) form.get(9)).setString("12");
        form.commandAction(form.menu.okCommand, form);
        AppConfig.load();
        assertEquals(12, AppConfig.intValues[27]);
        // Host and intValues[19] are put back for the tests that use the server.
        AppConfig.stringValues[2] = "localhost";
        AppConfig.intValues[19] = 0;
    }

    @Test
    public void clientIdentityIsStored() throws Exception {
        Emulator.start();
        AppConfig.intValues[38] = 4;
        ClientTypeForm form = new ClientTypeForm(back);
        ChoiceGroup group = (ChoiceGroup) form.get(0);
        // The group has 12 entries, and its initial selection comes from intValues[38].
        assertEquals(12, group.size());
        assertEquals(4, group.getSelectedIndex());
        group.setSelectedIndex(7, true);
        form.commandAction(form.menu.okCommand, form);
        // Resetting before load proves that ok saved 7; the field is then reset and saved again so
        // other tests start from 0.
        AppConfig.intValues[38] = 0;
        AppConfig.load();
        assertEquals(7, AppConfig.intValues[38]);
        assertEquals(1, shown);
        AppConfig.intValues[38] = 0;
        AppConfig.save();
    }

    @Test
    public void statusIsSetAndAsksForItsText() throws Exception {
        Emulator.server();
        // Number 300 becomes the program's own number for the status request below.
        AppConfig.stringValues[0] = "300";
        AppConfig.stringValues[5] = "old";
        NumberOptionScreen status = new NumberOptionScreen(back);
        status.setSelection(2);
        // Entry 2 sets status 1, makes ProfileStore available and opens a TextBox for the status
        // text.
        status.commandAction(status.selectCommand, status);
        assertEquals(1, ProfileStore.status);
        assertTrue(ProfileStore.isAvailable());
        TextBox text = Emulator.shown(TextBox.class);
        text.setString("back soon");
        // The select command sent with the TextBox as source stores the text, and load shows it
        // was saved.
        status.commandAction(status.selectCommand, text);
        AppConfig.stringValues[5] = "";
        AppConfig.load();
        assertEquals("back soon", AppConfig.stringValues[5]);
        assertEquals(1, shown);
        Emulator.Peer peer = new Emulator.Peer("301");
        // The peer asks the server for 300's info until the text arrives. next has consumed the
        // sender number and the first readUTF takes the client string, so the second readUTF is
        // the status text. Any exception, such as a read timeout, counts as not yet, and every
        // retry sends a new request.
        Emulator.waitFor(() -> {
            try {
                peer.send(SnacPacket.INFO_REQUEST, "300");
                java.io.DataInputStream info = peer.next(SnacPacket.INFO);
                info.readUTF();
                return info.readUTF().equals("back soon");
            } catch (Exception e) {
                return false;
            }
        });
        // Entry 1 sets status 32 and returns through the navigator, making two calls in all.
        status.setSelection(1);
        status.commandAction(status.selectCommand, status);
        assertEquals(32, ProfileStore.status);
        assertEquals(2, shown);
        ProfileStore.disconnect();
    }

    @Test
    public void everyEntryOpensAndReturns() throws Exception {
        Emulator.start();
        Emulator.menu();
        // The classes are in menu order; index i must open screens[i] with key -5.
        Class<?>[] screens = { ContactScreen.class, SettingsForm.class, ChatScreen.class, AboutScreen.class,
                SearchScreen.class, AppScreenManager.class, AccountScreen.class, NotifyScreen.class };
        for (int i = 0; i < screens.length; i++) {
            MainMenu.menu.setSelection(i);
            MainMenu.menu.keyPressed(-5);
            Displayable screen = (Displayable) Emulator.shown(screens[i]);
            // This screen's choice changes, confirmed with "10", return to the menu in full
            // screen. Key -6 on entry 1 then opens SettingsForm. Full screen is switched off again
            // before the menu is reopened.
            if (screen instanceof AppScreenManager) {
                ((ChoiceGroup) ((AppScreenManager) screen).get(0)).setSelectedIndex(0, true);
                ((ChoiceGroup) ((AppScreenManager) screen).get(0)).setSelectedIndex(1, true);
                Emulator.command(screen, "10");
                Emulator.waitFor(() -> Jimm.display.getCurrent() == MainMenu.menu && MainMenu.menu.fullScreen);
                MainMenu.menu.setSelection(1);
                MainMenu.menu.keyPressed(-6);
                Emulator.shown(SettingsForm.class);
                AppConfig.boolValues[73] = false;
                BaseCanvas.setFullScreen(false);
                Emulator.menu();
            } else if (screen instanceof AccountScreen) {
                ((TextField) ((AccountScreen) screen).get(0)).setString("555");
                // "10" stores "555" as stringValues[0], which load confirms.
                Emulator.command(screen, "10");
                AppConfig.stringValues[0] = "";
                AppConfig.load();
                assertEquals("555", AppConfig.stringValues[0]);
            } else {
                Emulator.command(screen, "00");
            }
            Emulator.waitFor(() -> Jimm.display.getCurrent() == MainMenu.menu);
        }
        ContactListScreen menu = MainMenu.menu;
        // The entry after the last one leaves the menu for another ContactListScreen and makes
        // ProfileStore unavailable.
        menu.setSelection(screens.length);
        menu.keyPressed(-5);
        Emulator.waitFor(() -> Jimm.display.getCurrent() instanceof ContactListScreen && Jimm.display.getCurrent() != menu);
        assertFalse(ProfileStore.isAvailable());
    }
}
