package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What one list row shows: its text, the icon of that index, and images at its right end.
 */
public final class ItemView {
    public String text;
    public int iconId = -1;
    public Image[] images = new Image[2];
}
