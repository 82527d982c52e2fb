/*
 * Base for list screens whose rows are drawn from an ItemView that the subclass fills in
 * populateItem on every draw. A row has an icon from the IconSet on the left, then the text, then
 * images aligned from the right edge. Choosing a row goes through activate to onEvent. A row's
 * height is the larger of the font height and the icon size, plus the style padding.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of rows, each an icon, a text and up to two images, filled by populateItem.
 */
public abstract class BaseListScreen extends ListItem {
    public static int defaultStyle = 4;
    /**
     * Defaults to OptionSource.images; setIcons replaces it, as ContactScreen does.
     */
    public IconSet icons = OptionSource.images;
    private Font font = Font.getDefaultFont();

    public abstract void populateItem(int i, ItemView view);

    public abstract void onEvent(ListItem list);

    public void setIcons(IconSet icons) {
        this.icons = icons;
    }

    public void activate(ListItem list) {
        onEvent(list);
    }

    public int getItemHeight(int index) {
        return Math.max(font.getHeight(), icons.size) + style;
    }

    public void drawItem(Graphics g, int index, int y, boolean selected) {
        ItemView view = new ItemView();
        // A new ItemView for each draw, so nothing carries over from another row.
        populateItem(index, view);
        int h = getItemHeight(index);
        Image icon = icons.getImage(view.iconId);
        int x = 2;
        if (icon != null) {
            g.drawImage(icon, x, y + h / 2, Graphics.LEFT | Graphics.VCENTER);
        }
        // The text starts after the icon slot even when the row has no icon, so columns stay
        // aligned.
        x += icons.size + 2;
        for (int i = 0; i < view.images.length; i++) {
            if (view.images[i] != null) {
                // images[0] sits at the right edge and images[1] one icon slot to its left.
                g.drawImage(view.images[i], getWidth() - 2 - i * (icons.size + 2), y + h / 2,
                        Graphics.RIGHT | Graphics.VCENTER);
            }
        }
        g.setColor(ColorPalette.colorAt(2));
        g.setFont(font);
        g.drawString(view.text == null ? "" : view.text, x, y + (h - font.getHeight()) / 2,
                Graphics.LEFT | Graphics.TOP);
    }
}
