/*
 * Edits connection and behaviour settings. The constructor copies values from AppConfig into
 * fields and groups and shows the form. OK copies each control back to the same AppConfig slot,
 * saves and returns to the navigator, while Back returns without saving. Loading in the
 * constructor and storing in commandAction must use matching slots and item positions, or values
 * will move between options.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class SettingsForm extends Form implements CommandListener
{
    public ScreenMenu menu = new ScreenMenu();
    private TextField hostField;
    private TextField portField;
    private ChoiceGroup modeGroup;
    private ChoiceGroup optionGroup;
    private TextField delayField;
    private TextField firstField;
    private TextField secondField;
    private ChoiceGroup featureGroup;
    private ChoiceGroup extraGroup;
    private TextField limitField;

    public SettingsForm(Navigator navigator)
    {
        super(StringTable.get("o4"));
        menu.listener = navigator;
        this.addCommand(menu.okCommand);
        this.addCommand(menu.backCommand);
        this.setCommandListener(this);
        // A MIDP TextField rejects an initial string longer than its maximum size, so the stored
        // host, port and delay values must fit 32, 5 and 3 characters.
        this.hostField = new TextField(StringTable.get("15"), AppConfig.stringValues[2], 32, TextField.ANY);
        this.portField = new TextField(StringTable.get("25"), AppConfig.stringValues[3], 5, TextField.NUMERIC);
        this.modeGroup = new ChoiceGroup(StringTable.get("_1"), ChoiceGroup.EXCLUSIVE);
        // The three exclusive items are the two keys here followed by "4"; intValues[19] holds the
        // chosen index, so it must be 0 to 2.
        ScreenMenu.appendItems(this.modeGroup, "o5|M2");
        ScreenMenu.appendItems(this.modeGroup, "4");
        this.modeGroup.setSelectedIndex(AppConfig.intValues[19], true);
        this.optionGroup = new ChoiceGroup(StringTable.get("Z2"), ChoiceGroup.MULTIPLE);
        // A single item tied to boolValues[0].
        ScreenMenu.appendItemsAndSelect(this.optionGroup, "z7", 0);
        this.delayField = new TextField(StringTable.get("67"), AppConfig.stringValues[11], 3, TextField.NUMERIC);
        this.featureGroup = new ChoiceGroup(StringTable.get("01"), ChoiceGroup.MULTIPLE);
        ScreenMenu.appendItems(this.featureGroup, "D3|t0|G4|D4");
        // Item positions map to settings: 0 to boolValues[14], 1 to intValues[0], 2 to
        // boolValues[18], 3 to boolValues[27].
        this.featureGroup.setSelectedIndex(0, AppConfig.boolValues[14]);
        // intValues[0] acts as a flag: any nonzero value checks the box and saving writes 1 or 0,
        // so a stored 2 comes back as 1.
        this.featureGroup.setSelectedIndex(1, AppConfig.intValues[0] != 0);
        this.featureGroup.setSelectedIndex(2, AppConfig.boolValues[18]);
        this.featureGroup.setSelectedIndex(3, AppConfig.boolValues[27]);
        this.extraGroup = new ChoiceGroup(new StringBuffer().append(StringTable.get("x0")).append("?").toString(), ChoiceGroup.MULTIPLE);
        // A single item tied to boolValues[7].
        ScreenMenu.appendItemsAndSelect(this.extraGroup, "z7", 7);
        this.firstField = new TextField(StringTable.get("N2"), AppConfig.stringValues[15], 256, TextField.ANY);
        this.secondField = new TextField(StringTable.get("O2"), AppConfig.stringValues[16], 256, TextField.ANY);
        // Numeric with two characters, so only limits 0 to 99 can be entered.
        this.limitField = new TextField(StringTable.get("H4"), String.valueOf(AppConfig.intValues[27]), 2, TextField.NUMERIC);
        this.append(this.hostField);
        this.append(this.portField);
        this.append(this.modeGroup);
        this.append(this.optionGroup);
        this.append(this.delayField);
        // extraGroup is shown before featureGroup, unlike the order of construction; display order
        // does not change which slot each control saves to.
        this.append(this.extraGroup);
        this.append(this.featureGroup);
        this.append(this.firstField);
        this.append(this.secondField);
        this.append(this.limitField);
        Jimm.display.setCurrent(this);
    }

    public final void commandAction(javax.microedition.lcdui.Command cmd, Displayable disp)
    {
        if (cmd == this.menu.okCommand)
        {
            AppConfig.stringValues[2] = this.hostField.getString();
            AppConfig.stringValues[3] = this.portField.getString();
            AppConfig.intValues[19] = this.modeGroup.getSelectedIndex();
            AppConfig.boolValues[0] = this.optionGroup.isSelected(0);
            AppConfig.stringValues[11] = this.delayField.getString();
            AppConfig.boolValues[7] = this.extraGroup.isSelected(0);
            AppConfig.boolValues[14] = this.featureGroup.isSelected(0);
            AppConfig.intValues[0] = this.featureGroup.isSelected(1) ? 1 : 0;
            AppConfig.boolValues[18] = this.featureGroup.isSelected(2);
            AppConfig.boolValues[27] = this.featureGroup.isSelected(3);
            AppConfig.stringValues[15] = this.firstField.getString();
            AppConfig.stringValues[16] = this.secondField.getString();
            // An empty limit field keeps the old limit.
            try
            {
                // Only the limit is parsed into a number; host, port and delay stay strings in
                // AppConfig.
                AppConfig.intValues[27] = Integer.parseInt(this.limitField.getString());
            }
            catch (NumberFormatException e) { }
            ScreenMenu.saveSettings();
        }
        else if (cmd != this.menu.backCommand)
        {
            return;
        }
        
        // Reached after saving on OK or directly on Back.
        this.menu.goBack();
    }
}
