package unnamed;

/**
 * A contact: text 0 is the number, 1 the name; int 70 counts its unanswered authorisation
 * requests; flag 16 is set while it has a chat.
 */
public final class ContactItem implements Navigator {
    private String[] strings = new String[2];
    private int[] ints = new int[71];
    private boolean[] flags = new boolean[17];
    /**
     * -1 while offline.
     */
    public int status = -1;
    public int sentCount;
    public int receivedCount;
    public int unreadCount;
    public int messageIcon = -1;
    public boolean composing;

    public ContactItem(String number) {
        strings[0] = number;
        strings[1] = number;
    }

    public String getStringValue(int index) {
        return strings[index];
    }

    public int getIntValue(int index) {
        return ints[index];
    }

    public void setIntValue(int index, int value) {
        ints[index] = value;
    }

    public boolean getBooleanValue(int index) {
        return flags[index];
    }

    public void setBooleanValue(int index, boolean value) {
        flags[index] = value;
    }

    public String getDisplayName() {
        return strings[1];
    }

    /**
     * The icon of OptionSource.images shown for new events, -1 for none.
     */
    public void setMessageIcon(int icon) {
        messageIcon = icon;
        UiUtil.refresh();
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    /**
     * Shows the contact's chat, or the contact list at the contact when it has none.
     */
    public void show() {
        if (MessageHistory.hasChat(strings[0])) {
            MessageHistory.getChat(strings[0]).show();
        } else {
            new ContactScreen(MainMenu.menu).setSelection(ContactList.contacts.indexOf(this));
        }
    }
}
