/*
 * Choice screen for a numeric mode value. The constructor turns the stored value into a list
 * position, and onIndexChanged turns the chosen position back into a value and applies it through
 * ProfileStore. For values 1, 2 and 4 it then asks for a text, which commandAction saves and
 * reapplies. The two switches are inverses of each other and must be changed together.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class NumberOptionScreen extends ChoiceForm implements
		CommandListener {

	private static TextBox inputBox;

	public NumberOptionScreen(Navigator parent) {
		super(StringTable.get("55"), new String[] { StringTable.get("_6"),
				StringTable.get("T5"), StringTable.get("S5"),
				StringTable.get("X5"), StringTable.get("Y5"),
				StringTable.get("U5"), StringTable.get("V5"),
				StringTable.get("W5"), StringTable.get("06"),
				StringTable.get("16"), StringTable.get("26"),
				StringTable.get("36"), StringTable.get("46") },
				OptionSource.settings, new int[] { 0, 10, 2, 8, 6, 7, 4, 5, 9, 12,
						11, 13, 14 }, parent);

		int selectedIndex = 0;
		// For example, a stored value of 16 selects position 4; values not listed select position
		// 0.
		switch ((int) OptionSource.getValue()) {
		case 0:
			selectedIndex = 0;
			break;
		case 1:
			selectedIndex = 2;
			break;
		case 2:
			selectedIndex = 5;
			break;
		case 4:
			selectedIndex = 3;
			break;
		case 16:
			selectedIndex = 4;
			break;
		case 32:
			selectedIndex = 1;
			break;
		case 256:
			selectedIndex = 6;
			break;
		case 512:
			selectedIndex = 7;
			break;
		case 8192:
			selectedIndex = 8;
			break;
		case 12288:
			selectedIndex = 9;
			break;
		case 16384:
			selectedIndex = 10;
			break;
		case 20480:
			selectedIndex = 11;
			break;
		case 24576:
			selectedIndex = 12;
		}
		setSelection(selectedIndex);
	}

	public final void onIndexChanged(int selectedIndex) {
		int number = 0;
		// Position 0 and positions not listed give 0; position 4 gives 16, matching the
		// constructor's table.
		switch (this.selectedIndex) {
		case 1:
			number = 32;
			break;
		case 2:
			number = 1;
			break;
		case 3:
			number = 4;
			break;
		case 4:
			number = 16;
			break;
		case 5:
			number = 2;
			break;
		case 6:
			number = 256;
			break;

		case 7:
			number = 512;
			break;
		case 8:
			number = 8192;
			break;
		case 9:
			number = 12288;
			break;
		case 10:
			number = 16384;
			break;
		case 11:
			number = 20480;
			break;
		case 12:
			number = 24576;
		}

		try {
			ProfileStore.setMode(number);
		} catch (JimmException error) {
			JimmException.handle(error);
			// A critical error stops here, before the refresh and any navigation.
			if (error.critical)
				return;
		}

		UiUtil.refresh();

		// only the values 1, 2 and 4 ask for additional text input
		switch (number) {
		case 1:
		case 2:
		case 4:
			break;
		case 8:
		case 16:
		case 32:
		default:
			this.parent.show();
			return;
		}

		// The box is prefilled with the saved text from stringValues[5] and limited to 255
		// characters.
		this.inputBox = new TextBox(StringTable.get("Q5"),
				AppConfig.stringValues[5], 255, TextField.INITIAL_CAPS_SENTENCE);
		this.inputBox.addCommand(this.selectCommand);
		this.inputBox.setCommandListener(this);

		Jimm.display.setCurrent(this.inputBox);
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.selectCommand && displayable == this.inputBox) {
			AppConfig.stringValues[5] = this.inputBox.getString();
			AppConfig.save();
			// When online, the status goes out again with the new text.
			try {
				if (ProfileStore.isAvailable()) ProfileStore.setMode(ProfileStore.status);
			} catch (JimmException error) {
				JimmException.handle(error);
			}

			this.parent.show();
		} else {
			// Other commands go to the choice form's own handling.
			super.commandAction(command, displayable);
		}
	}

}
