package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * An error with a code and a sub-code. A critical one ends the current step.
 */
public final class JimmException extends Exception {
    private static final Timer timer = new Timer();
    public int code;
    public int sub;
    public boolean critical;

    public JimmException(int code, int sub) {
        super("#" + code + "." + sub);
        this.code = code;
        this.sub = sub;
        // Codes from 100 to 129 are connection failures.
        this.critical = code >= 100 && code < 130;
    }

    /**
     * Shows the error a moment later, over the screen that the caller shows next, which then
     * stands behind it.
     */
    public static void handle(JimmException e) {
        ErrorLog.log(e.getMessage());
        final Alert alert = new Alert(StringTable.get("error"), e.getMessage(), null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        timer.schedule(new TimerTask() {
            public void run() {
                Jimm.display.setCurrent(alert);
            }
        }, 200);
    }
}
