/*
 * Holds a pop-up menu's commands with the canvas that shows them and the listener that handles
 * them; running an index closes the menu, then passes that command on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

/**
 * The commands a pop-up menu offers, and where a chosen one goes.
 */
public final class MenuModel {
    public Vector commands;
    public BaseCanvas canvas;
    public CommandListener listener;

    public MenuModel(Vector commands, BaseCanvas canvas, CommandListener listener) {
        this.commands = commands;
        this.canvas = canvas;
        this.listener = listener;
    }

    public void run(int index) {
        // index must lie within commands.
        canvas.showMenu(false);
        listener.commandAction((Command) commands.elementAt(index), canvas);
    }
}
