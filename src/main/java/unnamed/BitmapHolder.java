/*
 * Holds raw data bytes and a separate set of image bytes for a chat owner, and shows them on a
 * detail screen. setData drops the image bytes when new data arrives. setImageData stores image
 * bytes and has each registered ImageCommandListener rebuild its rows. The listener screen shows
 * the owner's title and three text fields, a status row while data exists without an image, and
 * then the image itself; it opens a ChatWindow for the selected text row.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

public final class BitmapHolder {

	public byte[] data = null;
	public byte[] image = null;
	public ObserverList observers = new ObserverList();

	private void notifyObservers() {
		// Only observers of the listener type are refreshed; other entries in the list are
		// skipped.
		for (int i = 0; i < this.observers.items.size(); i++) {
			Object observer = this.observers.items.elementAt(i);
			if (observer instanceof ImageCommandListener) {
				((ImageCommandListener) observer).refresh();
			}
		}
	}

	public final void setData(byte[] newData) {
		// Arrays compare by identity with equals, so only a different array object replaces the
		// data and clears the image bytes.
		if (this.data == null || !this.data.equals(newData)) {
			this.data = newData;
			this.image = null;
		}
	}

	public final void setImageData(byte[] newData) {
		this.image = newData;
		this.notifyObservers();
	}

	public final boolean hasData() {
		return (this.data != null);
	}

	public final boolean hasImage() {
		return (this.image != null);
	}

	/**
	 * Returns null when decoding fails or no image bytes are set, because the exception from a
	 * null array is caught too.
	 */
	public final Image createImage() {
		try {
			return Image.createImage(this.image, 0, this.image.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final class ImageCommandListener extends BaseItem implements CommandListener, CommandHandler {

		public ChatOwner owner;
		/**
		 * Config flag 73 swaps the priorities of the back and open commands.
		 */
		public Command backCommand = new Command(
				StringTable.get("00"),
				Command.BACK, AppConfig.boolValues[73] ? 1 : 0);
		public Command openCommand = new Command(
				StringTable.get("J1"),
				Command.ITEM, AppConfig.boolValues[73] ? 0 : 1);
		public Command infoCommand = new Command(StringTable.get("H"),
				Command.ITEM, 3);

		public ImageCommandListener(ChatOwner owner) {
			super(StringTable.get("81"));

			this.setStyle(4);
			Dispatcher.register(this);

			this.owner = owner;
			this.addCommand(this.backCommand);
			this.addCommand(this.openCommand);
			this.addCommand(this.infoCommand);
			this.setCommandListener(this);
			// Registering with the owner's holder makes each later setImageData call refresh.
			owner.bitmap.observers.add(this);

			this.buildItems();
		}

		private void buildItems() {
			this.clearItems();

			// Counts finished rows so the image is added after them: at index 4 without data and
			// at 5 with data.
			int row = 0;
			this.addText("[" + this.owner.getTitle() + "]",
					ColorPalette.colorAt(3),
					Font.STYLE_BOLD,
					0);
			row++;
			this.finishRow(0);

			this.addText(new StringBuffer().append(StringTable.get("X3")).append(": ").toString(),
					ColorPalette.colorAt(3),
					Font.STYLE_BOLD,
					1);
			this.addText(this.owner.primaryText,
					ColorPalette.colorAt(2),
					Font.STYLE_PLAIN,
					1);
			row++;
			this.finishRow(1);

			this.addText(new StringBuffer().append(StringTable.get("Q3")).append(": ").toString(),
					ColorPalette.colorAt(3),
					Font.STYLE_BOLD,
					2);
			this.addText(this.owner.secondaryText,
					ColorPalette.colorAt(2),
					Font.STYLE_PLAIN,
					2);
			row++;
			this.finishRow(2);

			this.addText(new StringBuffer().append(StringTable.get("o1")).append(": ").toString(),
					ColorPalette.colorAt(3),
					Font.STYLE_BOLD,
					3);
			this.addText(this.owner.tertiaryText,
					ColorPalette.colorAt(2),
					Font.STYLE_PLAIN,
					3);
			row++;
			this.finishRow(3);

			if (owner.bitmap.hasData()) {
				this.addText(new StringBuffer().append(StringTable.get("F")).append(": ").toString(),
						ColorPalette.colorAt(3),
						Font.STYLE_BOLD,
						4);

				// The status text is shown only while image bytes are still missing.
				if (!owner.bitmap.hasImage()) {
					this.addText(StringTable.get("G"),
							ColorPalette.colorAt(2),
							Font.STYLE_PLAIN,
							4);
				}

				row++;
				this.finishRow(4);
			}

			if (owner.bitmap.hasImage()) {
				Image picture = owner.bitmap.createImage();
				if (picture != null) {
					this.addImage(picture, "F",
							picture.getWidth(), picture.getHeight(),
							row);
				}
			}
		}

		@Override
		public final void commandAction(Command command, Displayable displayable) {
			int fieldIndex = -1;

			if (command == this.backCommand) {
				this.owner.parent.show();
				return;
			}

			if (command == this.openCommand) {
				// Rows 1 to 3 map to fields 0 to 2; the title row and any other row leave
				// fieldIndex at -1, so nothing opens.
				switch (super.getSelectedRow()) {
				case 1:
					fieldIndex = 0;
					break;
				case 2:
					fieldIndex = 1;
					break;
				case 3:
					fieldIndex = 2;
					break;
				}

				if (fieldIndex >= 0) {
					Jimm.display.setCurrent(new ChatWindow(this.owner, fieldIndex).displayable);
				}

				return;
			}

			if (command == this.infoCommand) {
				ClipboardUtil.open(this.owner.parent);
			}
		}

		@Override
		public final void refresh() {
			this.buildItems();
		}

	}

}
