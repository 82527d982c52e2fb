package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Square icons cut from a PNG strip as high as each icon.
 */
public final class IconSet {
    public int size;
    private Image strip;
    private Image[] icons;

    public IconSet(String resource) {
        try {
            strip = Image.createImage(resource);
            size = strip.getHeight();
            icons = new Image[strip.getWidth() / size];
        } catch (Exception e) {
            ErrorLog.log("IconSet " + resource + " " + e);
            icons = new Image[0];
        }
    }

    /**
     * An index outside the strip gives null.
     */
    public Image getImage(int index) {
        if (index < 0 || index >= icons.length) {
            return null;
        }
        if (icons[index] == null) {
            icons[index] = Image.createImage(strip, index * size, 0, size, size, 0);
        }
        return icons[index];
    }
}
