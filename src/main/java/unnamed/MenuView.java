package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The pop-up command menu of full screen, at the bottom of the area left, top, right, bottom:
 * up and down choose a command, fire or a tap runs it.
 */
public final class MenuView {
    public MenuModel model;
    public BaseCanvas canvas;
    public int left;
    public int top;
    public int width;
    public int selected = 0;
    private Font font = Font.getDefaultFont();
    private int rowHeight = font.getHeight() + 4;

    public MenuView(MenuModel model, BaseCanvas canvas, int left, int top, int right, int bottom) {
        this.model = model;
        this.canvas = canvas;
        this.left = left;
        this.width = right - left;
        this.top = Math.max(top, bottom - model.commands.size() * rowHeight);
    }

    public void keyEvent(int key, int type) {
        if (type == 3) {
            return;
        }
        int count = model.commands.size();
        switch (canvas.getGameAction(key)) {
        case Canvas.UP:
            selected = (selected + count - 1) % count;
            break;
        case Canvas.DOWN:
            selected = (selected + 1) % count;
            break;
        case Canvas.FIRE:
            if (type == 1) {
                model.run(selected);
            }
            return;
        }
        canvas.requestRedraw();
    }

    /**
     * x and y are relative to the menu; a press chooses a row, its release runs it, and a press
     * outside closes the menu.
     */
    public void pointerEvent(int type, int x, int y, int count) {
        int row = y / rowHeight;
        boolean inside = x >= 0 && x < width && y >= 0 && row < model.commands.size();
        if (type == 0 && !inside) {
            canvas.showMenu(false);
        } else if (type == 0) {
            selected = row;
            canvas.requestRedraw();
        } else if (type == 2 && inside && row == selected) {
            model.run(selected);
        }
    }

    public void draw(Graphics g) {
        int height = model.commands.size() * rowHeight;
        g.setClip(left, top, width + 1, height + 1);
        g.setColor(ColorPalette.colorAt(0));
        g.fillRect(left, top, width, height);
        g.setFont(font);
        for (int i = 0; i < model.commands.size(); i++) {
            if (i == selected) {
                g.setColor(ColorPalette.colorAt(1));
                g.fillRect(left, top + i * rowHeight, width, rowHeight);
            }
            g.setColor(ColorPalette.colorAt(2));
            g.drawString(((Command) model.commands.elementAt(i)).getLabel(), left + 4,
                    top + i * rowHeight + 2, Graphics.LEFT | Graphics.TOP);
        }
        g.drawRect(left, top, width, height);
    }
}
