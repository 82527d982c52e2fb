package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import jimm.Jimm;

/**
 * Starts the MIDlet once in MicroEmulator (headless) and, for the jobs that need it, the chat
 * server stand-in; a Peer is a second client on the test's own connection.
 */
final class Emulator {
    static Process server;
    static int port;
    static Displayable first;

    static synchronized void start() throws Exception {
        if (Jimm.display == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--impl",
                    "org.microemu.cldc.file.FileSystem", "jimm.Jimm" });
            waitFor(() -> Jimm.display != null && Jimm.display.getCurrent() != null);
            first = Jimm.display.getCurrent();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static ContactListScreen menu() throws InterruptedException {
        MainMenu.activate();
        waitFor(() -> Jimm.display.getCurrent() == MainMenu.menu);
        return MainMenu.menu;
    }

    @SuppressWarnings("unchecked")
    static <T> T shown(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(Jimm.display.getCurrent()));
        return (T) Jimm.display.getCurrent();
    }

    /**
     * Runs the first command of the screen with this label, or a list's select command. A canvas
     * that is being shown takes its commands off and puts them back, so the label is looked for
     * a while.
     */
    static void command(Displayable screen, String label) throws Exception {
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (int i = 0; i < 20; i++, Thread.sleep(50)) {
            Command found = null;
            try {
                for (Object c : (java.util.Vector<?>) commands.invoke(screen)) {
                    if (((Command) c).getLabel().equals(label)) {
                        found = (Command) c;
                        break;
                    }
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
            }
            if (found != null) {
                run(screen, found);
                return;
            }
            if (screen instanceof javax.microedition.lcdui.List) {
                break;
            }
        }
        java.lang.reflect.Field select = javax.microedition.lcdui.List.class.getDeclaredField("selCommand");
        select.setAccessible(true);
        assertTrue(screen instanceof javax.microedition.lcdui.List);
        run(screen, (Command) select.get(screen));
    }

    private static void run(Displayable screen, Command c) throws Exception {
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((javax.microedition.lcdui.CommandListener) listener.invoke(screen)).commandAction(c, screen);
    }

    /**
     * Starts the chat server stand-in once and points the settings at it; offline afterwards. User
     * 110 has a picture, 111 one that is no image.
     */
    static synchronized void server() throws Exception {
        start();
        ProfileStore.disconnect();
        if (server == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ChatServer.java",
                    String.valueOf(port), "110=src/main/resources/status.png", "111=pom.xml").redirectErrorStream(true).start();
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            AppConfig.stringValues[3] = String.valueOf(port);
        }
        AppConfig.stringValues[2] = "localhost";
    }

    /**
     * Logs the program in as number, with the peer on its contact list and the other way round.
     */
    static Peer login(String number, Peer peer) throws Exception {
        AppConfig.stringValues[0] = number;
        ProfileStore.setMode(0);
        ProfileStore.send(new ContactUpdatePacket(new ContactItem(peer.number), 1));
        waitFor(() -> ContactList.getContact(peer.number) != null && ContactList.getContact(peer.number).status == 0);
        return peer;
    }

    static final class Peer {
        String number;
        Socket socket;
        DataInputStream in;
        OutputStream out;

        Peer(String number) throws Exception {
            this.number = number;
            socket = new Socket("localhost", Integer.parseInt(AppConfig.stringValues[3]));
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            out.write(new ConnectPacket(number, "", "peer", 0, "").toBytes());
        }

        void send(int subtype, Object... fields) throws Exception {
            out.write(new SnacPacket(subtype, fields).toBytes());
        }

        /**
         * The body of the next command of this subtype, after the sender's number.
         */
        DataInputStream next(int subtype) throws Exception {
            while (true) {
                Packet p = ProfileStore.read(in);
                if (p instanceof SnacPacket && ((SnacPacket) p).subtype == subtype) {
                    DataInputStream body = ((SnacPacket) p).body();
                    body.readUTF();
                    return body;
                }
            }
        }
    }
}
