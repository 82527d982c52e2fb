package unnamed;

import java.util.Vector;

/**
 * The contacts, as the server tells of them in this session.
 */
public final class ContactList {
    public static Vector contacts = new Vector();
    public static int messageCount;

    /**
     * The contact with this number, or null.
     */
    public static ContactItem getContact(String number) {
        for (int i = 0; i < contacts.size(); i++) {
            ContactItem c = (ContactItem) contacts.elementAt(i);
            if (c.getStringValue(0).equals(number)) {
                return c;
            }
        }
        return null;
    }

    public static String getOwnNick() {
        return AppConfig.stringValues[0];
    }

    /**
     * Adds the contact when add is set and it is not listed yet; redraws when refresh is set.
     */
    public static void updateContact(ContactItem contact, boolean add, boolean refresh) {
        if (add && !contacts.contains(contact)) {
            contacts.addElement(contact);
        }
        if (refresh) {
            UiUtil.refresh();
        }
    }

    /**
     * The authorisation requests not answered yet, of all contacts.
     */
    public static int getPendingCount() {
        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            count += ((ContactItem) contacts.elementAt(i)).getIntValue(70);
        }
        return count;
    }
}
