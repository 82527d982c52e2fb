/*
 * Item that draws one image at its top-left corner, sized as the image plus twice the given
 * margins.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageIcon extends DrawableItem
{
    public ImageIcon(Image image, int width, int height)
    {
        // Margins 2 and 3 with a 16x16 image give 20 by 22; a null image leaves only the doubled
        // margins.
        super(image, null, width * 2, height * 2);
        try {
            this.width += image.getWidth();
            this.height += image.getHeight();
        } catch (NullPointerException e) {
        }
    }

    public final void setImage(Image image)
    {
        this.image = image;
    }

    public final void drawAt(Graphics g, int x, int y)
    {
        try {
            g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception ex) { }
    }
}
