/*
 * Base for the app's canvases: it tracks the canvas on screen and keeps a priority-sorted command
 * list. In full-screen mode it draws that list as a two-slot soft-key bar and turns presses on the
 * bar into commands or a pop-up menu. Key and pointer input goes through KeyMapper, then to the
 * open menu or to the onKey and onPointer hooks that subclasses override. The full-screen choice
 * is one static setting that showNotify applies to each canvas, and pause/resume decide whether
 * redraws happen. Width and height overrides, where -1 means none, are cleared whenever the size
 * or the mode changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

public abstract class BaseCanvas extends Canvas implements Navigator {

	/**
	 * Set by showNotify, so setFullScreen can apply a new mode at once to the canvas on screen.
	 */
	public static BaseCanvas current;

	public static boolean fullScreenDefault = false;
	public boolean fullScreen;
	/**
	 * Commands in ascending priority order; index 0 fills the left soft key and index 1 the right
	 * one, and with more than two the right key opens the menu instead.
	 */
	public Vector commands = new Vector();
	public boolean paused = false;
	public boolean menuOpen = false;
	public MenuView menu = null;

	public int widthOverride = -1;
	public int heightOverride = -1;

	/**
	 * Static, so a double press is detected even across a switch between canvases.
	 */
	public static long lastPointerTime = 0;
	public static int lastPointerX = -1;
	public static int lastPointerY = -1;

	/**
	 * Kept besides the platform's listener because the full-screen soft keys call it directly.
	 */
	public CommandListener listener = null;

	public BaseCanvas() {
		super();

		this.fullScreen = fullScreenDefault;
		this.setFullScreenMode(this.fullScreen);
	}

	/**
	 * Stores the choice in the static default and in the config array, then applies it only to the
	 * current canvas; other canvases take it up in their showNotify.
	 */
	public static void setFullScreen(boolean fullScreen) {
		fullScreenDefault = fullScreen;
		AppConfig.boolValues[15] = fullScreen;

		if (BaseCanvas.current != null) {
			BaseCanvas.current.setFullScreenMode(fullScreenDefault);
		}
	}

	public static boolean isFullScreen() {
		return fullScreenDefault;
	}

	/**
	 * Every command is first taken off the platform, then re-added only in windowed mode, so each
	 * switch starts from an empty platform command set.
	 */
	public void setFullScreenMode(boolean toggle) {
		this.fullScreen = toggle;
		// Overrides are dropped because the usable area changes with the mode.
		this.heightOverride = -1;
		this.widthOverride = -1;

		super.setFullScreenMode(toggle);

		for (int i = 0; i < this.commands.size(); i++) {
			super.removeCommand((Command) this.commands.elementAt(i));
		}

		// in full screen mode the commands are drawn on the canvas instead
		if (!toggle) {
			for (int i = 0; i < this.commands.size(); i++) {
				super.addCommand((Command) this.commands.elementAt(i));
			}
		}
	}

	public void sizeChanged(int width, int height) {
		super.sizeChanged(width, height);

		this.widthOverride = -1;
		this.heightOverride = -1;
	}

	@Override
	public void show() {
		this.showMenu(false);

		// setCurrent on the displayable already shown brings no showNotify, so only a repaint is
		// requested.
		if (Jimm.display.getCurrent() == this) {
			this.requestRedraw();
			return;
		}

		Jimm.display.setCurrent(this);
	}

	public void keyPressed(int keycode) {
		if (!AppConfig.boolValues[10]) {
			KeepAlive.onUserActivity();
		}

		// KeyMapper turns device codes into the app's codes; the three special ones are handled
		// below before any other routing.
		keycode = KeyMapper.map(this, keycode);

		switch (keycode) {
		// When the soft-key conditions fail, this code and 65543 fall through to the menu or to
		// onKey, while 65544 is always consumed.
		case 65542:
			// left command button
			if (this.commands.size() >= 1
					&& this.listener != null
					&& this.fullScreen) {
				this.listener.commandAction(
						(Command) this.commands.elementAt(0),
						this);
				return;
			}
			break;
		case 65543:
			// right command button, opens the menu when there are more commands
			if (this.commands.size() == 2
					&& this.listener != null
					&& this.fullScreen) {
				this.listener.commandAction(
						(Command) this.commands.elementAt(1),
						this);
				return;
			}

			if (this.commands.size() > 2
					&& this.listener != null
					&& this.fullScreen) {
				this.showMenu(!this.menuOpen);
				return;
			}

			break;
		case 65544:
			Command command;
			if (this.menuOpen) {
				this.showMenu(false);
				return;
			}

			if (this.commands.size() > 0
					&& this.listener != null
					&& this.fullScreen) {
				// Picks the first BACK-type command in priority order; if there is none, the key
				// is swallowed anyway.
				int index = 0;
				while (index < this.commands.size()) {
					if ((command = ((Command) this.commands.elementAt(index)))
							.getCommandType() == Command.BACK) {
						this.listener.commandAction(command, this);
						return;
					}

					++index;
				}

			}

			return;
		}

		// The type passed on is 1 for a press, 2 for a repeat and 3 for a release, matching
		// keyRepeated and keyReleased.
		if (this.menuOpen) {
			this.menu.keyEvent(keycode, 1);
			return;
		}

		this.onKey(keycode, 1);
	}

	public void keyReleased(int keycode) {
		if (!AppConfig.boolValues[10]) {
			KeepAlive.onUserActivity();
		}

		keycode = KeyMapper.map(this, keycode);

		if (this.menuOpen) {
			this.menu.keyEvent(keycode, 3);
			return;
		}

		this.onKey(keycode, 3);
	}

	public void keyRepeated(int keycode) {
		if (!AppConfig.boolValues[10]) {
			KeepAlive.onUserActivity();
		}

		keycode = KeyMapper.map(this, keycode);

		if (this.menuOpen) {
			this.menu.keyEvent(keycode, 2);
			return;
		}

		this.onKey(keycode, 2);
	}

	public void onKey(int keycode, int type) {
	}

	public void pointerPressed(int x, int y) {
		long now = System.currentTimeMillis();
		int clickCount = 1;
		int dx = lastPointerX - x;
		int dy = lastPointerY - y;

		// a second press near the last one within 500 ms counts as a double press
		if (now - lastPointerTime < 500 && (-10 < dx && dx < 10 && -10 < dy)
				&& dy < 10) {
			// For example, a press at (100, 50) followed 300 ms later by one at (105, 55) gives dx
			// = -5, dy = -5 and a count of 2.
			++clickCount;
		}

		// The position is stored even after a double press, so a third quick press nearby again
		// counts 2; the count never exceeds 2.
		lastPointerTime = now;
		lastPointerX = x;
		lastPointerY = y;

		this.handlePointer(x, y, clickCount);
	}

	/**
	 * down is the click count. getAreaHeight excludes the command bar, so y at or below it hits the
	 * bar.
	 */
	public final void handlePointer(int x, int y, int down) {
		// In windowed mode the bar height is 0, so this branch is taken only for y at or beyond
		// the full canvas height.
		if (y >= this.getAreaHeight()) {
			// The left half sends the left soft-key code and the right half the right one; on a
			// 240-pixel-wide screen x = 119 is left and x = 120 is right.
			if (x < this.getWidth() / 2) {
				this.keyPressed(65542);
			}

			if (x >= this.getWidth() / 2) {
				this.keyPressed(65543);
				return;
			}
		} else {
			if (this.menuOpen) {
				// Menu coordinates are made relative to the menu's left and top origin.
				this.menu.pointerEvent(0, x - this.menu.left, y - this.menu.top,
						down);
				return;
			}

			this.onPointer(0, x, y, down);
		}
	}

	/**
	 * Release and drag carry types 2 and 1 with a count of 1, while a press through handlePointer
	 * carries type 0 and the click count.
	 */
	public void pointerReleased(int x, int y) {
		if (this.menuOpen) {
			this.menu.pointerEvent(2, x - this.menu.left, y - this.menu.top, 1);
			return;
		}

		this.onPointer(2, x, y, 1);
	}

	public void pointerDragged(int x, int y) {
		if (this.menuOpen) {
			this.menu.pointerEvent(1, x - this.menu.left, y - this.menu.top, 1);
			return;
		}

		this.onPointer(1, x, y, 1);
	}

	public void onPointer(int type, int x, int y, int count) {
	}

	public synchronized void addCommand(Command cmd) {
		// A command already in the list is ignored, so it is never stored twice.
		if (this.commands.indexOf(cmd) >= 0) {
			return;
		}

		// In full-screen mode the platform never receives the command; paint draws it on the bar
		// instead.
		if (!this.fullScreen) {
			super.addCommand(cmd);
		}

		// keep the commands sorted by priority
		for (int i = 0; i < this.commands.size(); i++) {
			Command other = (Command) this.commands.elementAt(i);
			// Strict less-than places a new command after existing ones of equal priority; with
			// priorities 0, 1, 3 a new priority-1 command goes to index 2, ahead of the 3.
			if (cmd.getPriority() < other.getPriority()) {
				this.commands.insertElementAt(cmd, i);
				return;
			}
		}

		this.commands.addElement(cmd);
	}

	public synchronized void removeCommand(Command cmd) {
		this.commands.removeElement(cmd);

		if (!this.fullScreen) {
			super.removeCommand(cmd);
		}
	}

	public synchronized void setCommandListener(CommandListener l) {
		this.listener = l;
		super.setCommandListener(l);
	}

	@Override
	public void showNotify() {
		BaseCanvas.current = this;
		// Reapplies the shared default, which may have changed while this canvas was hidden.
		this.setFullScreenMode(fullScreenDefault);
		this.requestRedraw();

		this.widthOverride = -1;
		this.heightOverride = -1;

		// When config flag 10 is set, the keep-alive calls are skipped here, as in the key
		// handlers.
		if (AppConfig.boolValues[10]) {
			return;
		}

		KeepAlive.onShow();
	}

	@Override
	public void hideNotify() {
		this.showMenu(false);

		if (AppConfig.boolValues[10]) {
			return;
		}

		// If another canvas of this kind takes the display, its showNotify follows, so onHide runs
		// only when the display moves to this canvas or to a displayable of another type.
		Displayable current = Jimm.display.getCurrent();
		if (current != this && current instanceof BaseCanvas) {
			return;
		}

		KeepAlive.onHide();
	}

	public final synchronized void pause() {
		this.paused = true;
	}

	public void onResume() {
	}

	public final synchronized void resume() {
		this.paused = false;

		this.onResume();
		this.requestRedraw();
	}

	public final void requestRedraw() {
		// While paused, redraw requests are dropped; resume repaints once afterward.
		if (this.paused) {
			return;
		}

		this.repaint();
	}

	/**
	 * Closing discards the menu object, so the next opening builds a fresh one from the current
	 * commands and size.
	 */
	public final void showMenu(boolean toggle) {
		if (toggle) {
			if (this.menu == null) {
				this.menu = new MenuView(new MenuModel(this.commands,
						this, this.listener),
						this,
						10,
						10,
						this.getWidth() - 10,
						this.getAreaHeight() - 20);
			}

			this.menuOpen = true;
		} else {
			this.menuOpen = false;
			this.menu = null;
		}

		this.requestRedraw();
	}

	@Override
	public void paint(Graphics g) {
		this.paintBackground(g);

		if (this.commands.size() == 0) {
			return;
		}

		try {
			// the command bar takes the area below the reported height
			int height = super.getHeight() - this.getAreaHeight();
			// y equals getAreaHeight, and height is 20 in full-screen mode with commands and 0
			// otherwise, so in windowed mode the bar is drawn into an empty clip.
			int y = super.getHeight() - height;

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			int fontHeight = g.getFont().getHeight();
			g.setClip(0, y, this.getWidth(), height);
			g.setColor(ColorPalette.colorAt(6));

			int startColor = g.getColor();
			// The bar gradient runs from the palette colour to a copy shifted by -32.
			int endColor = ListItem.shiftColor(g.getColor(), -32);

			ListItem.fillGradient(g, startColor, endColor, 0, y, this.getWidth(), height,
					8);
			g.setColor(ColorPalette.colorAt(2));
			g.drawLine(0, y, this.getWidth(), y);
			g.drawLine(this.getWidth() / 2, y, this.getWidth() / 2, y
					+ height);
			g.setColor(ColorPalette.colorAt(2));
			g.drawRect(3, y + 3, this.getWidth() / 2 - 7, height - 5);
			g.setColor(ColorPalette.colorAt(2));

			int rectY = y + 3;
			int rectX = this.getWidth() - this.getWidth() / 2 + 4;
			int rectWidth = this.getWidth() / 2 - 8;
			g.drawRect(rectX, rectY, rectWidth, height - 5);
			g.setColor(ColorPalette.colorAt(2));

			if (this.commands.size() >= 1) {
				g.setClip(0, y, this.getWidth() / 2, height);
				// The left label is centred on a quarter of the width: with width 240 and a
				// 40-pixel label it starts at x = 40.
				g.drawString(((Command) this.commands.elementAt(0)).getLabel(),
						this.getWidth() / 4
								- g.getFont().stringWidth(
										((Command) this.commands.elementAt(0)).getLabel())
										/ 2, y + (height - fontHeight) / 2, g.LEFT | g.TOP);
			}

			if (this.commands.size() == 2) {
				g.setClip(this.getWidth() / 2, y, this.getWidth() / 2, height);
				// Anchored by its right edge at three quarters of the width plus half its own
				// width, which centres it on 3w/4; width 240 and a 40-pixel label end at x = 200.
				g.drawString(((Command) this.commands.elementAt(1)).getLabel(),
						3
								* this.getWidth()
								/ 4
								+ g.getFont().stringWidth(
										((Command) this.commands.elementAt(1)).getLabel())
									/ 2, y
										+ (height - fontHeight) / 2, g.RIGHT | g.TOP);
			}

			if (this.commands.size() > 2) {
				g.setClip(this.getWidth() / 2, y, this.getWidth() / 2, height);
				// With more than two commands, the right slot shows a fixed menu label from the
				// string table instead of a command.
				g.drawString(StringTable.get("v2"),
						3
								* this.getWidth()
								/ 4
								+ g.getFont().stringWidth(
										StringTable.get("v2"))
										/ 2, y
										+ (height - fontHeight) / 2, g.RIGHT
										| g.TOP);
			}

			if (this.menuOpen) {
				this.menu.draw(g);
			}

			// The clip is set back to the area above the bar.
			g.setClip(0, 0, this.getWidth(), this.getAreaHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paintBackground(Graphics g) {
	}

	public final void setOverrideSize(int width, int height) {
		this.widthOverride = width;
		this.heightOverride = height;
	}

	public final int getCommandBarHeight() {
		// The bar is 20 pixels high only in full-screen mode with at least one command; otherwise
		// the whole height is content.
		if (this.commands.size() > 0 && this.fullScreen) {
			return 20;
		}

		return 0;
	}

	public int getAreaHeight() {
		return super.getHeight() - this.getCommandBarHeight();
	}

	public final int getContentHeight() {
		// -1 means no override, so the area above the bar is used.
		if (this.heightOverride == -1) {
			return this.getAreaHeight();
		}

		return this.heightOverride;
	}

	public final int getContentWidth() {
		if (this.widthOverride == -1) {
			return this.getWidth();
		}

		return this.widthOverride;
	}

}
