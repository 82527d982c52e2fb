package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * An error with a code and a sub-code. A critical one ends the current step.
 */
public final class JimmException extends Exception {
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

    public static void handle(JimmException e) {
        ErrorLog.log(e.getMessage());
        Alert alert = new Alert(StringTable.get("error"), e.getMessage(), null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        if (Jimm.display.getCurrent() instanceof Alert) {
            Jimm.display.setCurrent(alert);
        } else {
            Jimm.display.setCurrent(alert, Jimm.display.getCurrent());
        }
    }
}
