/*
 * ChatServer.java - a small working stand-in for the real chat server, which cannot be had.
 * It keeps everything in memory for its own life: passwords, who is online, each user's
 * contact list, status and client identity; it relays commands between users, acknowledges
 * messages, tells contacts of status changes, answers info requests from what it holds, and
 * pairs file-transfer connections that present the same cookie. No canned answers.
 *
 * Start (single-file launch, JDK 17, no build):
 *     java stubs/ChatServer.java PORT [NUMBER=PICTURE.png ...]
 * It listens on loopback only and prints "listening on PORT" when ready.
 *
 * Wire: chat connections send frames '*', channel, u16 seq, u16 length, data
 * (1 login, 2 command: u16 family, u16 subtype, body; 4 goodbye; 5 keep-alive).
 * A connection whose first byte is not '*' is a file transfer: u16 little-endian length (8),
 * then the cookie; two with the same cookie are piped together.
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;

public class ChatServer {
    static final int STATUS = 1, MESSAGE = 2, ACK = 3, CONTACT_ADD = 6, INFO_REQ = 7, INFO = 8, PICTURE_DATA = 9, IMAGE = 10;
    static final Object LOCK = new Object();
    static final Map<String, String> passwords = new HashMap<>(), pictures = new HashMap<>();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Conn> online = new HashMap<>();
    static final Map<Long, Socket> waiting = new HashMap<>();

    static class User { String client = "", text = ""; int status; final Set<String> contacts = new LinkedHashSet<>(); }
    interface Body { void write(DataOutputStream o) throws IOException; }

    public static void main(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) {
            int e = args[i].indexOf('=');
            pictures.put(args[i].substring(0, e), args[i].substring(e + 1));
        }
        ServerSocket ss = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + ss.getLocalPort());
        System.out.flush();
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream()); // unbuffered: piped bytes stay in the socket
            int b = in.read();
            if (b == '*') new Conn(s, in).run();
            else if (b >= 0) pair(s, in, b);
            else s.close();
        } catch (IOException e) { quiet(s); }
    }

    static void quiet(Closeable c) { try { c.close(); } catch (IOException e) { } }

    static byte[] bytes(Body b) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        b.write(new DataOutputStream(bo));
        return bo.toByteArray();
    }

    // ---- file transfer: wait for the partner with the same cookie, then pipe both ways ----
    static void pair(Socket s, DataInputStream in, int lo) throws IOException {
        byte[] c = new byte[lo | in.readUnsignedByte() << 8];
        in.readFully(c);
        long cookie = new DataInputStream(new ByteArrayInputStream(c)).readLong();
        Socket other;
        synchronized (waiting) {
            other = waiting.remove(cookie);
            if (other == null || other.isClosed()) { waiting.put(cookie, s); return; }
        }
        int[] open = {2};
        new Thread(() -> pipe(other, s, open)).start();
        pipe(s, other, open);
    }

    static void pipe(Socket from, Socket to, int[] open) {
        byte[] buf = new byte[8192];
        boolean ok = true;
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.flush();
            to.shutdownOutput(); // everything read is forwarded; the partner sees EOF
        } catch (IOException e) { ok = false; }
        synchronized (open) {
            if (--open[0] == 0 || !ok) { quiet(from); quiet(to); }
        }
    }

    // ---- chat connection ----
    static class Conn {
        final Socket s; final DataInputStream in; final DataOutputStream out;
        int seq; String number;

        Conn(Socket s, DataInputStream in) throws IOException {
            this.s = s; this.in = in;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }

        synchronized boolean send(int channel, byte[] data) {
            try {
                out.writeByte('*'); out.writeByte(channel); out.writeShort(seq++);
                out.writeShort(data.length); out.write(data); out.flush();
                return true;
            } catch (IOException e) { quiet(s); return false; }
        }

        boolean snac(int family, int subtype, Body body) throws IOException {
            byte[] b = bytes(body);
            if (b.length > 65531) return false;
            return send(2, bytes(o -> { o.writeShort(family); o.writeShort(subtype); o.write(b); }));
        }

        void run() {
            try {
                do {
                    int ch = in.readUnsignedByte(); in.readUnsignedShort();
                    byte[] data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                    if (ch == 4) break;
                    try {
                        DataInputStream d = new DataInputStream(new ByteArrayInputStream(data));
                        if (ch == 1) login(d);
                        else if (ch == 2 && number != null) synchronized (LOCK) { command(d); }
                    } catch (IOException malformed) { } // a short or bad body: drop the frame
                } while (in.read() == '*');
            } catch (IOException e) {
            } finally {
                quiet(s);
                synchronized (LOCK) {
                    if (number != null && online.get(number) == this) { online.remove(number); announce(number); }
                }
            }
        }

        void login(DataInputStream d) throws IOException {
            String num = d.readUTF(), pw = d.readUTF(), client = d.readUTF();
            int status = d.readInt();
            String text = d.readUTF();
            synchronized (LOCK) {
                String known = passwords.get(num);
                int err = num.isEmpty() ? 1 : known != null && !known.equals(pw) ? 5 : 0;
                if (err != 0) { send(4, bytes(o -> o.writeInt(err))); quiet(s); return; }
                passwords.put(num, pw);
                Conn old = online.remove(num);
                if (old != null && old != this) quiet(old.s); // its own cleanup finds it no longer online
                number = num;
                User u = users.computeIfAbsent(num, k -> new User());
                u.client = client; u.status = status; u.text = text;
                online.put(num, this);
                send(1, new byte[0]);
                for (String c : u.contacts) sendStatus(this, c);
                announce(num);
            }
        }

        void command(DataInputStream d) throws IOException {
            int family = d.readUnsignedShort(), subtype = d.readUnsignedShort();
            User me = users.get(number);
            if (subtype == STATUS) {
                me.status = d.readInt(); me.text = d.readUTF();
                announce(number);
                return;
            }
            String target = d.readUTF();
            byte[] rest = d.readAllBytes();
            if (subtype == INFO_REQ) { info(target); return; }
            if (subtype == CONTACT_ADD) { me.contacts.add(target); sendStatus(this, target); }
            boolean got = relay(family, subtype, target, rest);
            if (subtype == MESSAGE && got) {
                DataInputStream r = new DataInputStream(new ByteArrayInputStream(rest));
                long hi = r.readLong(), lo = r.readLong();
                snac(family, ACK, o -> { o.writeUTF(target); o.writeLong(hi); o.writeLong(lo); });
            }
        }

        boolean relay(int family, int subtype, String target, byte[] rest) throws IOException {
            Conn t = online.get(target);
            return t != null && t.snac(family, subtype, o -> { o.writeUTF(number); o.write(rest); });
        }

        void info(String n) throws IOException {
            User u = users.get(n);
            snac(1, INFO, o -> { o.writeUTF(n); o.writeUTF(u == null ? "" : u.client); o.writeUTF(u == null ? "" : u.text); });
            String path = pictures.get(n);
            if (path == null) return;
            byte[] pic;
            try { pic = Files.readAllBytes(Paths.get(path)); } catch (IOException e) { return; }
            if (bytes(o -> o.writeUTF(n)).length + pic.length > 65531) return; // too big for one frame
            byte[] md5;
            try { md5 = MessageDigest.getInstance("MD5").digest(pic); } catch (Exception e) { return; }
            snac(1, PICTURE_DATA, o -> { o.writeUTF(n); o.write(md5); });
            snac(1, IMAGE, o -> { o.writeUTF(n); o.write(pic); });
        }
    }

    static int statusOf(String n) { return online.containsKey(n) ? users.get(n).status : -1; }

    static void sendStatus(Conn to, String n) throws IOException {
        int st = statusOf(n);
        to.snac(1, STATUS, o -> { o.writeUTF(n); o.writeInt(st); });
    }

    /** Tells every online user who has n in their contact list n's current status (caller holds LOCK). */
    static void announce(String n) {
        for (Conn c : new ArrayList<>(online.values()))
            if (users.get(c.number).contacts.contains(n))
                try { sendStatus(c, n); } catch (IOException e) { }
    }
}
