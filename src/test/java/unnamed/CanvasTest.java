/*
 * Drives the contact list canvas inside the emulator. The tests cover key navigation, the
 * full-screen command bar's size, colour and pointer hits, soft keys and the pop-up menu of
 * ContactScreen, and how many commands stay registered after full-screen mode is switched on and
 * off. Commands fired by the canvas are collected in run in firing order, so sequences can be
 * compared directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import jimm.Jimm;

public class CanvasTest {
    /**
     * Commands in the order the recorder received them; it is cleared before the ContactScreen
     * part.
     */
    private Vector<Command> run = new Vector<Command>();
    private CommandListener recorder = (c, d) -> run.addElement(c);

    /**
     * Every test returns to windowed mode, so the next test starts with the normal layout whatever
     * it switched.
     */
    @After
    public void windowed() {
        BaseCanvas.setFullScreen(false);
    }

    @Test
    public void menuMovesAndOpensEntries() throws Exception {
        Emulator.start();
        ContactListScreen menu = Emulator.menu();
        // Two -2 presses and one -1 leave the selection one entry further on, at 1, so -2 moves
        // down and -1 moves up.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-1);
        assertEquals(1, menu.selectedIndex);
        // -5 opens the selected entry, which here shows the settings form.
        menu.keyPressed(-5);
        Emulator.shown(SettingsForm.class);
        menu.show();
        // The command labelled X on the list opens the same entry as the -5 key.
        Emulator.command(Emulator.shown(ContactListScreen.class), "X");
        Emulator.shown(SettingsForm.class);
        // With status 1 and intValues[19] set to 2, entry 2 opens a NumberOptionScreen preselected
        // at 2. Both values are restored at the end so later tests see the defaults.
        ProfileStore.status = 1;
        AppConfig.intValues[19] = 2;
        menu.show();
        // show switches the display asynchronously, so the test waits before selecting.
        Emulator.waitFor(() -> Jimm.display.getCurrent() == menu);
        menu.setSelection(2);
        menu.keyPressed(-5);
        assertEquals(2, Emulator.shown(NumberOptionScreen.class).selectedIndex);
        ProfileStore.status = -1;
        AppConfig.intValues[19] = 0;
    }

    @Test
    public void fullScreenBarKeysAndMenu() throws Exception {
        Emulator.start();
        ContactListScreen menu = Emulator.menu();
        BaseCanvas.setFullScreen(true);
        // In full screen the canvas takes the whole device height and reserves a 20-pixel command
        // bar.
        assertEquals(org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), menu.getHeight());
        assertEquals(20, menu.getCommandBarHeight());
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] pixel = new int[1];
        // The pixel one row below the list area belongs to the bar, whose colour is palette entry
        // 6; the mask drops alpha.
        image.getRGB(pixel, 0, 1, 1, menu.getAreaHeight() + 1, 1, 1);
        assertEquals(ColorPalette.colorAt(6), pixel[0] & 0xffffff);
        // y = caption height + 2 + three item heights + 1 falls one pixel inside the fourth item,
        // index 3.
        menu.pointerPressed(1, menu.captionFont.getHeight() + 2 + menu.getItemHeight(0) * 3 + 1);
        assertEquals(3, menu.selectedIndex);

        menu.setCommandListener(recorder);
        // The -6 and -7 soft keys, then taps at the bar's left and right ends, each fire the
        // menu's two commands in order.
        menu.keyPressed(-6);
        menu.keyPressed(-7);
        menu.pointerPressed(1, menu.getAreaHeight() + 5);
        menu.pointerPressed(menu.getWidth() - 1, menu.getAreaHeight() + 5);
        assertEquals(menu.commands, new Vector<Object>(run.subList(0, 2)));
        assertEquals(menu.commands, new Vector<Object>(run.subList(2, 4)));

        ContactScreen contacts = new ContactScreen(menu);
        contacts.setCommandListener(recorder);
        run.clear();
        // -7 opens ContactScreen's menu; -2 then -5 picks its second command and closes the menu.
        contacts.keyPressed(-7);
        assertTrue(contacts.menuOpen);
        contacts.keyPressed(-2);
        contacts.keyPressed(-5);
        assertFalse(contacts.menuOpen);
        assertEquals(contacts.commands.elementAt(1), run.elementAt(0));
        contacts.keyPressed(-7);
        // -8 with the menu open only closes it; a second -8 fires a BACK command.
        contacts.keyPressed(-8);
        assertFalse(contacts.menuOpen);
        assertEquals(1, run.size());
        contacts.keyPressed(-8);
        assertEquals(Command.BACK, run.elementAt(1).getCommandType());
    }

    @Test
    public void switchingFullScreenRegistersEachCommandOnce() throws Exception {
        Emulator.start();
        ContactListScreen menu = Emulator.menu();
        // getCommands is not public, so reflection reads the commands the Displayable has
        // registered.
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Emulator.waitFor(() -> BaseCanvas.current == menu);
        BaseCanvas.setFullScreen(true);
        // Full screen leaves no commands registered with the Displayable.
        assertEquals(0, ((Vector<?>) commands.invoke(menu)).size());
        BaseCanvas.setFullScreen(false);
        // Repeated windowed calls and another toggle still leave exactly two, so no command is
        // added twice.
        BaseCanvas.setFullScreen(false);
        BaseCanvas.setFullScreen(true);
        BaseCanvas.setFullScreen(false);
        assertEquals(2, ((Vector<?>) commands.invoke(menu)).size());
    }
}
