package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image part of a row, with the room it takes.
 */
public abstract class DrawableItem {
    public Image image;
    public int width;
    public int height;

    public DrawableItem(Image image, String label, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public abstract void drawAt(Graphics g, int x, int y);
}
