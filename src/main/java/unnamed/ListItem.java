/*
 * Draws a scrolling list of rows of differing heights under a caption band, and moves a selection
 * through it by keys or taps. Subclasses give the row count, each row's height and its drawing,
 * while selectedIndex and topIndex are shared by setSelection, the input handlers and
 * paintBackground. Rows begin below the caption band, which is the caption font height plus 2
 * high, in painting, tapping and scrolling alike. Firing passes fireCommand to the listener, and
 * only when the list has rows.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scrolling list canvas under a caption: up and down move the selection, fire and a tap on the
 * selected row run the fire command. Subclasses measure and draw the rows.
 */
public abstract class ListItem extends BaseCanvas {
    public String caption = "";
    public Font captionFont = Font.getDefaultFont();
    /**
     * Pixels added to each row's height.
     */
    public int style;
    /**
     * Kept within the rows by setSelection; 0 when the list is empty.
     */
    public int selectedIndex = 0;
    /**
     * First row drawn below the caption; setSelection moves it so the selected row stays in view.
     */
    public int topIndex = 0;
    public Command fireCommand;

    public abstract int getItemCount();

    public abstract int getItemHeight(int index);

    public abstract void drawItem(Graphics g, int index, int y, boolean selected);

    /**
     * fontStyle is a Font style, e.g. Font.STYLE_BOLD (1).
     */
    public void setCaption(String text, int fontStyle) {
        caption = text;
        // A new font changes the caption band height and so where the rows start.
        captionFont = Font.getFont(Font.FACE_SYSTEM, fontStyle, Font.SIZE_MEDIUM);
        requestRedraw();
    }

    public void setStyle(int style) {
        this.style = style;
        requestRedraw();
    }

    public void setSoftCommands(Command left, Command fire, Command right) {
        // Only the fire command is kept; left and right are not stored here.
        fireCommand = fire;
    }

    public void setSelection(int index) {
        // Clamps to the rows: with 3 rows index 5 gives 2 and -1 gives 0; with no rows min gives
        // -1 and max then gives 0.
        selectedIndex = Math.max(0, Math.min(index, getItemCount() - 1));
        // Scrolling up only needs the selected row to become the top one.
        if (selectedIndex < topIndex) {
            topIndex = selectedIndex;
        }
        // Scrolls down until the selected row ends inside the screen.
        while (topIndex < selectedIndex && rowsBottom(selectedIndex) > getAreaHeight()) {
            topIndex++;
        }
        requestRedraw();
    }

    private int rowsBottom(int last) {
        // Starts below the caption band, the same origin paintBackground uses.
        int y = captionFont.getHeight() + 2;
        for (int i = topIndex; i <= last; i++) {
            y += getItemHeight(i);
        }
        return y;
    }

    public void onKey(int keycode, int type) {
        // Type 3 key events do nothing; up and down act on every other type, fire only on type 1.
        if (type == 3) {
            return;
        }
        switch (getGameAction(keycode)) {
        case UP:
            setSelection(selectedIndex - 1);
            break;
        case DOWN:
            setSelection(selectedIndex + 1);
            break;
        case FIRE:
            if (type == 1) {
                fire();
            }
            break;
        }
    }

    public void onPointer(int type, int x, int y, int count) {
        // Only type 0 pointer events select or fire.
        if (type != 0) {
            return;
        }
        int top = captionFont.getHeight() + 2;
        // Adds row heights from the top row until y falls inside one; a tap on the caption or
        // below the last row does nothing.
        for (int i = topIndex; i < getItemCount() && top <= y; i++) {
            top += getItemHeight(i);
            if (y < top) {
                // A tap on the selected row, or a count above 1 on any row, fires; otherwise the
                // tap only selects.
                if (i == selectedIndex || count > 1) {
                    fire();
                } else {
                    setSelection(i);
                }
                return;
            }
        }
    }

    private void fire() {
        // With no rows selectedIndex names no row, so nothing is sent.
        if (fireCommand != null && listener != null && getItemCount() > 0) {
            listener.commandAction(fireCommand, this);
        }
    }

    public void paintBackground(Graphics g) {
        int w = getWidth();
        int h = getAreaHeight();
        g.setClip(0, 0, w, h);
        g.setColor(ColorPalette.colorAt(0));
        g.fillRect(0, 0, w, h);
        int y = captionFont.getHeight() + 2;
        // The caption band fades in 4 bands from colour 5 to that colour raised by 64 in each
        // channel.
        fillGradient(g, ColorPalette.colorAt(5), shiftColor(ColorPalette.colorAt(5), 64), 0, 0, w, y, 4);
        g.setColor(ColorPalette.colorAt(4));
        g.setFont(captionFont);
        g.drawString(caption, 2, 1, Graphics.LEFT | Graphics.TOP);
        // Stops at the first row whose top lies at or below the area bottom.
        for (int i = topIndex; i < getItemCount() && y < h; i++) {
            int rowHeight = getItemHeight(i);
            if (i == selectedIndex) {
                g.setColor(ColorPalette.colorAt(1));
                g.fillRect(0, y, w, rowHeight);
            }
            // Keeps a row cut off at the bottom from drawing past the area.
            g.setClip(0, y, w, Math.min(rowHeight, h - y));
            drawItem(g, i, y, i == selectedIndex);
            // Restores the full-area clip before the next row's highlight is filled.
            g.setClip(0, 0, w, h);
            y += rowHeight;
        }
    }

    /**
     * Moves each of red, green and blue by delta, within 0 to 255.
     */
    public static int shiftColor(int color, int delta) {
        int result = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            // E.g. a channel of 0xF0 plus 64 gives 304, which clamps to 255.
            int c = Math.max(0, Math.min(255, ((color >> shift) & 0xff) + delta));
            result |= c << shift;
        }
        return result;
    }

    /**
     * Fills the rectangle in steps horizontal bands, from the colour from at the top to to at the
     * bottom.
     */
    public static void fillGradient(Graphics g, int from, int to, int x, int y, int w, int h, int steps) {
        for (int i = 0; i < steps; i++) {
            int color = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int a = (from >> shift) & 0xff;
                int b = (to >> shift) & 0xff;
                // Integer steps: with 4 steps band 3 gets a + 3(b-a)/4, so the last band never
                // quite reaches to.
                color |= (a + (b - a) * i / steps) << shift;
            }
            g.setColor(color);
            // Each band ends where the next begins, so the bands fill h with no gap; h 18 with 4
            // steps gives tops 0, 4, 9 and 13.
            int top = y + h * i / steps;
            g.fillRect(x, top, w, y + h * (i + 1) / steps - top);
        }
    }
}
