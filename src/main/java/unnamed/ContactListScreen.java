/*
 * Main menu list whose entries are a filtered subset of eleven fixed labels and icons.
 * buildVisibleItems records which label indexes are shown, populateItem fills each row through
 * that mapping, and onEvent opens the screen for the chosen label index. The mapping is rebuilt
 * each time the screen is shown, so the two conditional entries follow the current settings.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class ContactListScreen extends BaseListScreen implements
		CommandListener {

	/**
	 * Index into labels is the item id that onEvent switches on; iconIds is parallel to it.
	 */
	public String[] labels = new String[] { "e4", "o4", "4", "h4", "i4",
			"G3", "z3", "n4", "q4", "a7", "57" };
	/**
	 * Maps list position to label index and is sized to hold all eleven entries.
	 */
	private int[] visibleIndexes = new int[11];
	private int visibleCount = 0;

	private Command selectCommand = new Command(StringTable.get("X"),
			Command.OK, AppConfig.boolValues[73] ? 0 : 1);
	private Command backCommand = new Command(StringTable.get("00"),
			Command.BACK, AppConfig.boolValues[73] ? 1 : 0);

	public int[] iconIds = new int[] { 13, 14, 16, 15, 20, 27, 28, 17, 18,
			21, 19 };

	public Navigator parent;

	public ContactListScreen(Navigator screen) {
		this.parent = screen;

		setCaption(StringTable.get("d4"), Font.STYLE_BOLD);
		setStyle(BaseListScreen.defaultStyle);

		// labels hold string table keys until translated here
		for (int i = 0; i < this.labels.length; i++) {
			// Runs only in the constructor, so each instance translates its labels once.
			this.labels[i] = StringTable.get(this.labels[i]);
		}

		this.buildVisibleItems();

		this.addCommand(this.selectCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);

		this.setSoftCommands(this.backCommand, this.selectCommand, this.backCommand);
		this.setSelection(0);
	}

	private void buildVisibleItems() {
		this.visibleCount = 0;

		// Entries 2 and 6 depend on settings; for example, with intValues[19] not 2 and no profile
		// store, nine entries show and position 2 maps to label 3.
		this.visibleIndexes[this.visibleCount++] = 0;
		this.visibleIndexes[this.visibleCount++] = 1;

		if (AppConfig.intValues[19] == 2) {
			this.visibleIndexes[this.visibleCount++] = 2;
		}

		this.visibleIndexes[this.visibleCount++] = 3;
		this.visibleIndexes[this.visibleCount++] = 4;
		this.visibleIndexes[this.visibleCount++] = 5;

		if (ProfileStore.isAvailable()) {
			this.visibleIndexes[this.visibleCount++] = 6;
		}

		this.visibleIndexes[this.visibleCount++] = 7;
		this.visibleIndexes[this.visibleCount++] = 8;
		this.visibleIndexes[this.visibleCount++] = 9;
		this.visibleIndexes[this.visibleCount++] = 10;
	}

	/**
	 * The entries follow the state each time the menu is shown.
	 */
	public final void showNotify() {
		this.buildVisibleItems();
		// Reapplies the selection after the count may have changed.
		this.setSelection(this.selectedIndex);
		super.showNotify();
	}

	public final void populateItem(int index, ItemView item) {
		try {
			item.text = this.labels[this.visibleIndexes[index]];
			item.iconId = this.iconIds[this.visibleIndexes[index]];
			item.images[0] = null;
		} catch (Exception e) {
			// Any failure, such as a position past the mapping, shows the exception text as the
			// row label.
			item.text = e.toString();
		}
	}

	public final int getItemCount() {
		return this.visibleCount;
	}

	public final void onEvent(ListItem item) {
		// Switches on the label index, not the list position, so hidden entries don't shift which
		// screen opens.
		switch (this.visibleIndexes[item.selectedIndex]) {
		case 0:
			new ContactScreen(this);
			break;
		case 1:
			new SettingsForm(this);
			break;
		case 2:
			new NumberOptionScreen(this).show();
			break;
		case 3:
			new ChatScreen(this);
			break;
		case 4:
			new AboutScreen(this);
			break;
		case 5:
			new SearchScreen(this);
			break;
		case 6:
			new ClientTypeForm(this);
			break;
		case 7:
			new AppScreenManager(this).show();
			break;
		case 8:
			new AccountScreen(this);
			break;
		case 9:
			new NotifyScreen(this);
			break;
		case 10:
			new LogoutScreen(this);
			break;
		}
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		try {
			if (command == this.backCommand) {
				this.parent.show();
				return;
			}

			if (command == this.selectCommand) {
				// The screen passes itself as the list item, so its current selection decides the
				// entry.
				this.onEvent(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
