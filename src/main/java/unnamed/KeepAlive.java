package unnamed;

import java.util.Timer;

/**
 * Sends a keep-alive frame (channel 5) while online, each minute in which the user did nothing;
 * using or showing the program counts as activity.
 */
public final class KeepAlive implements TimedModule {
    private static final long PERIOD = 60000;
    private static Timer timer;
    private static long lastActivity;

    public static void start() {
        stop();
        timer = new Timer();
        timer.schedule(new PeriodicTask(new KeepAlive()), PERIOD, PERIOD);
    }

    public static void stop() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public static void onUserActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public static void onShow() {
        onUserActivity();
    }

    public static void onHide() {
        onUserActivity();
    }

    public void onTimer() {
        if (System.currentTimeMillis() - lastActivity < PERIOD) {
            return;
        }
        try {
            ProfileStore.send(new Packet(5, new byte[0]));
        } catch (JimmException e) {
            stop();
        }
    }
}
