/*
 * Supplies the OK and Back commands and the return target that the settings forms share. Its
 * helpers fill ChoiceGroups from '|'-separated string-table keys and preselect them from
 * AppConfig.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

public final class ScreenMenu
{

    public javax.microedition.lcdui.Command backCommand;
    public javax.microedition.lcdui.Command okCommand;
    public Navigator listener;

    public ScreenMenu()
    {
        this.backCommand = new Command(StringTable.get("00"), Command.BACK, 0);
        this.okCommand = new Command(StringTable.get("10"), Command.SCREEN, 1);
    }

    public static void saveSettings()
    {
        AppConfig.save();
    }

    public final void goBack()
    {
        // Without a listener, goBack does nothing.
        if (this.listener != null)
        {
            this.listener.show();
            return;
        }
    }

    public static void appendItems(ChoiceGroup group, String list)
    {
        // Each token is a string-table key, so "o5|M2" appends two items labelled by those keys.
        String[] options = Util.split(list, '|');
        for (int i = 0; i < options.length; i++)
        {
            group.append(StringTable.get(options[i]), null);
        }
    }

    public static ChoiceGroup createChoiceGroup(String label, String list, int value)
    {
        ChoiceGroup cg = new ChoiceGroup(StringTable.get(label), ChoiceGroup.POPUP);
        ScreenMenu.appendItems(cg, list);
        try
        {
            // A stored index outside the list leaves the default selection.
            cg.setSelectedIndex(AppConfig.intValues[value], true);
        }
        catch (IndexOutOfBoundsException e) { }
            
        return cg;
    }

    public static void appendItemsAndSelect(ChoiceGroup group, String list, int index)
    {
        ScreenMenu.appendItems(group, list);
        try
        {
            // Sets only the last appended item, from boolValues[index]; an empty group gives index
            // -1, and the exception is swallowed.
            group.setSelectedIndex(group.size() - 1, AppConfig.boolValues[index]);
        }
        catch (IndexOutOfBoundsException e) { }
    }

    
}
