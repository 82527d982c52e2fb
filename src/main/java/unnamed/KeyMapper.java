package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The device's left soft, right soft and clear keys become 65542, 65543 and 65544.
 */
public final class KeyMapper {
    public static int map(Canvas canvas, int key) {
        switch (key) {
        case -6:
            return 65542;
        case -7:
            return 65543;
        case -8:
            return 65544;
        }
        return key;
    }
}
