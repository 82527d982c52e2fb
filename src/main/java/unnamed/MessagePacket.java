/*
 * Builds a message packet from an outgoing message: recipient number, both ids, text.
 */
package unnamed;

public final class MessagePacket extends SnacPacket {
    public MessagePacket(ChatMessage message) {
        super(MESSAGE, new Object[] { ((OutgoingMessage) message).to.getStringValue(0),
                new Long(message.idHigh), new Long(message.idLow), ((OutgoingMessage) message).text });
    }
}
