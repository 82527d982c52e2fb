/*
 * A scrollable list whose entries are rows built from parts: styled runs of text and drawable
 * items such as icons. Rows are created on demand by index and filled with addText and addPart.
 * One layout routine, which wraps word by word, both measures and draws them. getItemHeight calls
 * it without Graphics and drawItem calls it with Graphics, so height and drawing use the same line
 * breaks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rows of coloured text and images; a row wraps to the width of the screen. Each row is one entry
 * of the list.
 */
public class BaseItem extends ListItem {
    /**
     * Each element is a Vector of Text and DrawableItem parts, in drawing order.
     */
    public Vector rows = new Vector();

    public BaseItem(String caption) {
        setCaption(caption, Font.STYLE_BOLD);
    }

    private static final class Text {
        String text;
        int color;
        Font font;
    }

    /**
     * The cursor and scroll position are reset as well, so they cannot point past the now empty
     * list.
     */
    public void clearItems() {
        rows.removeAllElements();
        selectedIndex = 0;
        topIndex = 0;
    }

    /**
     * Adds empty rows up to index. For example, addText on row 5 of an empty item creates rows 0
     * to 5. Reading an index that does not exist yet creates rows too.
     */
    private Vector row(int index) {
        while (rows.size() <= index) {
            rows.addElement(new Vector());
        }
        return (Vector) rows.elementAt(index);
    }

    /**
     * style is a Font style, e.g. Font.STYLE_BOLD (1).
     */
    public void addText(String text, int color, int style, int row) {
        Text part = new Text();
        // null is stored as an empty string, so layout and getItemText never see null.
        part.text = text == null ? "" : text;
        part.color = color;
        part.font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
        // Unlike addPart this does not redraw; callers end a row with finishRow.
        row(row).addElement(part);
    }

    public void addPart(DrawableItem item, int row) {
        row(row).addElement(item);
        requestRedraw();
    }

    public void addImage(Image image, String label, int width, int height, int row) {
        addPart(new ImageIcon(image, 0, 0), row);
    }

    public void finishRow(int row) {
        requestRedraw();
    }

    public int getSelectedRow() {
        return selectedIndex;
    }

    /**
     * The selected row, or -1 when there is none.
     */
    public int getCursor() {
        return rows.size() == 0 ? -1 : selectedIndex;
    }

    public int getItemCount() {
        return rows.size();
    }

    /**
     * The row's last text, or all its texts when full is set; null for no text.
     */
    public String getItemText(int index, boolean full) {
        String result = null;
        Vector parts = row(index);
        for (int i = 0; i < parts.size(); i++) {
            if (parts.elementAt(i) instanceof Text) {
                String text = ((Text) parts.elementAt(i)).text;
                // Without full, each text replaces the one before: the parts "Bob: " and "hi" give
                // "hi". With full they give "Bob: hi".
                result = full && result != null ? result + text : text;
            }
        }
        return result;
    }

    public int getItemHeight(int index) {
        // style is added as vertical padding, and drawItem starts half of it lower. With style 4
        // this leaves 2 pixels above the content and 2 below.
        return layout(null, index, 0) + style;
    }

    public void drawItem(Graphics g, int index, int y, boolean selected) {
        layout(g, index, y + style / 2);
    }

    /**
     * Lays out one row, word by word, and draws it when g is given; returns its height.
     */
    private int layout(Graphics g, int index, int top) {
        Vector parts = row(index);
        // A margin of 2 pixels on each side; parts are drawn from x = 2.
        int width = getWidth() - 4;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < parts.size(); i++) {
            Object part = parts.elementAt(i);
            if (part instanceof DrawableItem) {
                DrawableItem item = (DrawableItem) part;
                // A wrap only happens when x > 0, so a part wider than the line starts a line of
                // its own and is drawn past the edge rather than wrapped again.
                if (x > 0 && x + item.width > width) {
                    x = 0;
                    y += lineHeight;
                    lineHeight = 0;
                }
                if (g != null) {
                    item.drawAt(g, 2 + x, top + y);
                }
                x += item.width;
                lineHeight = Math.max(lineHeight, item.height);
                continue;
            }
            Text text = (Text) part;
            String[] words = Util.split(text.text, ' ');
            for (int w = 0; w < words.length; w++) {
                // The space removed by split is added back to every word but the last, so each
                // width includes the gap. With a width of 100 and words 40 wide, the third word
                // would end at 120, so it wraps to x = 0. y then grows by the tallest part of the
                // line above.
                String word = w < words.length - 1 ? words[w] + " " : words[w];
                int wordWidth = text.font.stringWidth(word);
                if (x > 0 && x + wordWidth > width) {
                    x = 0;
                    y += lineHeight;
                    lineHeight = 0;
                }
                if (g != null) {
                    g.setFont(text.font);
                    g.setColor(text.color);
                    g.drawString(word, 2 + x, top + y, Graphics.LEFT | Graphics.TOP);
                }
                x += wordWidth;
                lineHeight = Math.max(lineHeight, text.font.getHeight());
            }
        }
        // The result is the height of the finished lines plus the current one; an empty row gives
        // 0.
        return y + lineHeight;
    }
}
