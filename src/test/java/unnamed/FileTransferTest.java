package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import jimm.Jimm;

public class FileTransferTest {
    /**
     * A file written here is opened on the device side as FileFactory.ROOT plus its name, and the
     * received copy shows up here again.
     */
    private static final File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");

    /**
     * Logs in as number, sends a file to itself through the contact list and returns the form
     * that asks the receiving side.
     */
    private static AccountInfoForm offer(String number, byte[] content) throws Exception {
        Emulator.server();
        // The peer number is "2" followed by the own number, so 108 logs in with peer 2108.
        Emulator.login(number, new Emulator.Peer("2" + number));
        // The program's own number is added as a contact, so it is both sender and receiver.
        ProfileStore.send(new ContactUpdatePacket(new ContactItem(number), 1));
        Emulator.waitFor(() -> ContactList.getContact(number) != null);
        root.mkdirs();
        Files.write(new File(root, number + ".bin").toPath(), content);
        ContactScreen contacts = new ContactScreen(MainMenu.menu);
        contacts.setSelection(ContactList.contacts.indexOf(ContactList.getContact(number)));
        // "A1" is run twice: the first time a TextBox comes up, which "00" answers before the
        // contact screen returns; the second time the path TextBox opens.
        Emulator.command(contacts, "A1");
        Emulator.command(Emulator.shown(TextBox.class), "00");
        Emulator.waitFor(() -> Jimm.display.getCurrent() == contacts);
        Emulator.command(contacts, "A1");
        TextBox path = Emulator.shown(TextBox.class);
        path.setString(FileFactory.ROOT + number + ".bin");
        Emulator.command(path, "10");
        return Emulator.shown(AccountInfoForm.class);
    }

    /**
     * The receiving side of the transfer, once its form is up (which the sender's menu may hide).
     */
    private static FileTransfer receiving(FileTransfer sending) throws Exception {
        // A lambda cannot assign a local variable, so a one-element array carries the match out of
        // the condition.
        FileTransfer[] found = new FileTransfer[1];
        // The incoming side is matched by the two halves of the sender's start time. Waiting for a
        // listener as well ensures its form exists before the caller casts it.
        Emulator.waitFor(() -> (found[0] = ProgressTracker.find((int) sending.startTimeHigh, (int) sending.startTimeLow,
                false)) != null && found[0].listener != null);
        return found[0];
    }

    @Test
    public void formShowsSizeAndCostAndStartsTheTransfer() throws Exception {
        Emulator.server();
        Emulator.login("107", new Emulator.Peer("207"));
        // This value appears as the currency suffix of the cost line asserted below.
        AppConfig.stringValues[4] = "EUR";
        FileTransfer transfer = new FileTransfer("207");
        transfer.setInput(new ByteArrayInputStream(new byte[5000]), 5000);
        transfer.setNames("a.txt", "notes");
        AccountInfoForm form = new AccountInfoForm(transfer);
        assertEquals("a.txt", ((TextField) form.get(0)).getString());
        assertEquals("notes", ((TextField) form.get(1)).getString());
        // 5000 bytes is shown as 4 kb, which matches 5000 / 1024 truncated.
        assertEquals("4 kb", ((StringItem) form.get(2)).getText());
        assertEquals("0.05 EUR", ((StringItem) form.get(3)).getText());
        // "00" shows the contact screen, but the form stays usable. The name edited afterwards is
        // still taken when "20" runs, which sets state 2 and remoteName "b.txt".
        Emulator.command(form, "00");
        Emulator.shown(ContactScreen.class);
        ((TextField) form.get(0)).setString("b.txt");
        Emulator.command(form, "20");
        assertEquals(2, transfer.state);
        assertEquals("b.txt", transfer.remoteName);
        Emulator.waitFor(() -> Jimm.display.getCurrent() == MainMenu.menu);
    }

    @Test
    public void fileArrivesWhole() throws Exception {
        byte[] content = new byte[5000];
        // A fixed seed makes the 5000 bytes repeatable.
        new java.util.Random(1).nextBytes(content);
        AccountInfoForm form = offer("108", content);
        Emulator.command(form, "20");
        FileTransfer sending = form.transfer;
        FileTransfer receiving = receiving(sending);
        Form ask = (Form) receiving.listener;
        ((TextField) ask.get(3)).setString(FileFactory.ROOT + "108.copy");
        Emulator.command(ask, "accept");
        Emulator.waitFor(() -> sending.state == 5 && receiving.state == 5);
        assertArrayEquals(content, Files.readAllBytes(new File(root, "108.copy").toPath()));
        assertEquals("complete", ((StringItem) ask.get(4)).getText());
        // Declining after completion leaves both sides at state 5.
        Emulator.command(ask, "decline");
        assertEquals(5, receiving.state);
        assertEquals(5, sending.state);
    }

    @Test
    public void declinedOrUnreachableTransfersEnd() throws Exception {
        AccountInfoForm form = offer("109", new byte[100]);
        Emulator.command(form, "20");
        FileTransfer sending = form.transfer;
        FileTransfer receiving = receiving(sending);
        Emulator.command((Form) receiving.listener, "decline");
        // A decline ends both sides in state 4.
        Emulator.waitFor(() -> sending.state == 4 && receiving.state == 4);

        receiving.fileName = FileFactory.ROOT + "109.copy";
        // Port "1" makes the receiver's connection fail, so its state drops to 0. The real port is
        // restored so later tests still reach the server.
        AppConfig.stringValues[3] = "1";
        receiving.acceptIncoming();
        Emulator.waitFor(() -> receiving.state == 0);
        AppConfig.stringValues[3] = String.valueOf(Emulator.port);
        try {
            // After that failure, writing to the receiver's output must throw.
            receiving.output.write(1);
            fail();
        } catch (java.io.IOException e) {
        }
    }
}
