/*
 * Lets the user type a text for a contact, prefilled from string-table key u4. OK sends it as a
 * type 5 notice and shows onOkTarget, while Cancel only shows onCancelTarget. sendAnswer
 * separately sends a type 4 notice that carries a granted flag.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class TextInputBox extends TextBox implements Navigator, CommandListener
{
    private javax.microedition.lcdui.Command cancelCommand;
    private javax.microedition.lcdui.Command okCommand;
    
    public Navigator onOkTarget;
    public Navigator onCancelTarget;
    public ContactItem session;

    public TextInputBox(ContactItem session, Navigator onOkTarget, Navigator onCancelTarget)
    {
        // Up to 500 characters, with sentences starting in capitals.
        super(StringTable.get("F4"), null, 500, TextField.INITIAL_CAPS_SENTENCE);
        this.setString(StringTable.get("u4"));
        this.cancelCommand = new javax.microedition.lcdui.Command(StringTable.get("_0"), javax.microedition.lcdui.Command.BACK, 0);
        this.okCommand = new javax.microedition.lcdui.Command(StringTable.get("50"), javax.microedition.lcdui.Command.OK, 1);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.okCommand);
        this.setCommandListener(this);
        this.onOkTarget = onOkTarget;
        this.onCancelTarget = onCancelTarget;
        this.session = session;
    }

    public final void show()
    {
        Jimm.display.setCurrent(this);
    }

    public final void commandAction(javax.microedition.lcdui.Command cmd, Displayable disp)
    {
        if (cmd == this.cancelCommand)
        {
            this.onCancelTarget.show();
        }
        else
        {
            if (cmd != this.okCommand)
            {
                return;
            } 

            sendText(this.session, this.getString());
            this.onOkTarget.show();
        }
    }

    private static void sendText(ContactItem session, String text)
    {
        // Notice type 5 carries the typed text to the contact id held in value 0.
        SystemNotice notice = new SystemNotice(5, session.getStringValue(0), false, text);
        NoticePacket packet = new NoticePacket(notice);
        ContactUpdatePacket update = new ContactUpdatePacket(session, 5);
        try
        {
            ProfileStore.send(packet);
            // The contact update goes out only while boolean 8 is set.
            if (session.getBooleanValue(8))
            {
                ProfileStore.send(update);
            } 
        }
        catch (JimmException s)
        {
            JimmException.handle(s);
            if (s.critical) { return; }
        }
        // Flag 8 is cleared after a successful send or a non-critical failure; a critical failure
        // returns first and leaves it set.
        session.setBooleanValue(8, false);
    }

    public static void sendAnswer(ContactItem session, boolean granted)
    {
        NoticePacket packet;
        // Value 70 is lowered before sending, so it drops even when the send fails.
        session.setIntValue(70, session.getIntValue(70) - 1);
        // Notice type 4 has empty text; granted carries the answer.
        packet = new NoticePacket(new SystemNotice(
                4,
                session.getStringValue(0),
                granted, ""));
        try
        {
            ProfileStore.send(packet);
        }
        catch (JimmException s)
        {
            JimmException.handle(s);
            
            if (!s.critical)
            {
                return;
            }
        }
    }
}
