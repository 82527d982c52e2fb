package unnamed;

/**
 * Adds the contact to the user's list on the server, which tells the contact.
 */
public final class ContactUpdatePacket extends SnacPacket {
    public ContactUpdatePacket(ContactItem contact, int operation) {
        super(CONTACT_ADD, new Object[] { contact.getStringValue(0), new Integer(operation) });
    }
}
