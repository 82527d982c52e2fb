/*
 * Keeps one ChatWindow per session id in a static table and routes incoming events, own messages,
 * history loading and delivery marks into it. A chat is created on first use, which flags the
 * contact as having an open chat and pre-fills the window from stored history. Closing removes the
 * window and resets the contact's chat flag and counters. Titles carry the chat's 1-based position
 * among open chats, which selectChat computes, so refreshTitle recounts it each time. The event
 * and message entry points are synchronized on the class.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class MessageHistory
{
    /**
     * Maps each session id to its ChatWindow; the Hashtable enumeration order sets the position
     * numbers shown in titles.
     */
    private static Hashtable chats = new Hashtable();
    /**
     * 1-based index of the chat last passed to selectChat, read by refreshTitle.
     */
    private static int position = 1;
    /**
     * Maximum number of stored history records loaded into an opened chat; read once when the
     * class loads.
     */
    private static final int pageLimit = AppConfig.intValues[45];

    /**
     * Copies the line under the cursor into history. Incoming lines are attributed to contactName,
     * and own lines to the own nick.
     */
    public static void copyToHistory(String sessionId, String contactName)
    {
        ChatWindow chat = getChat(sessionId);
        ChatLine item = getCurrentItem(sessionId);
        // Nothing is stored when no line is selected or when the selected line has no text.
        if (item == null) return;

        String text;
        if ((text = chat.view.getItemText(item.getLineIndex(), false)) == null) return;

        // Direction byte 0 marks an incoming line and 1 an own line, matching the direction == 0
        // test loadHistory applies when reading records back.
        HistoryStorage.addRecord(sessionId,
            text, item.isIncoming() ?
            (byte)0 : (byte)1,
            item.isIncoming() ? contactName : ContactList.getOwnNick(),
            item.time);
    }

    public synchronized static void updateStatusIcon(String sessionId, long idHigh, long idLow)
    {
        ChatLine item;
        try
        {
            // Looks up the line by its two-part id, newest first, and acts only once, because a
            // line already marked delivered is skipped.
            if (((item = findItem(sessionId, idHigh, idLow)) != null) && !item.isDelivered())
            {
                item.markDelivered();
                // The delivered image replaces the icon's image and the window is repainted so the
                // change shows at once.
                if (item.icon instanceof ImageIcon)
                {
                    ((ImageIcon)item.icon).setImage(OptionSource.images.getImage(25));
                    item.icon = null;
                    getChat(sessionId).view.repaint();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public synchronized static void addEvent(String sessionId, ChatMessage event, ContactItem session)
    {
        // The first event for a session opens its chat under the contact's display name, which
        // also loads stored history before the event line is added.
        if (!chats.containsKey(sessionId))
        {
            createChat(sessionId, session.getDisplayName());
        }

        ChatWindow chat = (ChatWindow)chats.get(sessionId);
        if (event instanceof TextMessage)
        {
            TextMessage message = (TextMessage)event;
            // The contact's message icon is set only while the chat is off screen: 1 for text, 2
            // for a link, 3 for a system notice, and 4 replaces 3 for noticeType 3.
            if (!chat.getScreen().isShown())
            {
                session.setMessageIcon(1);
            }

            // Only text messages pass true for persistHistory; links and notices pass false.
            putRecord(sessionId, session.getStringValue(1), message.text, "",
                message.time, true, message.idHigh, message.idLow);
            // These counters feed the received total in the title, the global message count,
            // AppConfig.intValues[40] and the contact's unread count, and refreshTitle runs after
            // them so the new total appears.
            session.receivedCount++;
            ContactList.messageCount++;
            AppConfig.intValues[40]++;
            session.unreadCount++;
            refreshTitle(sessionId);
            // With boolValues[6] on, the text is also stored as an incoming record, direction 0,
            // keyed by the contact's value 0 rather than by sessionId.
            if (AppConfig.boolValues[6]) HistoryStorage.addRecord(
                session.getStringValue(0),
                message.text, (byte)0,
                session.getStringValue(1), message.time);
        }

        if (event instanceof UrlMessage)
        {
            UrlMessage link = (UrlMessage)event;
            if (!chat.getScreen().isShown())
            {
                session.setMessageIcon(2);
            }

            putRecord(sessionId, session.getStringValue(1), link.description,
                link.url, link.time, false, event.idHigh, event.idLow);
        }

        if (event instanceof SystemNotice)
        {
            SystemNotice notice = (SystemNotice)event;
            if (!chat.getScreen().isShown())
            {
                session.setMessageIcon(3);
            }

            // noticeType selects the text: 1 and 3 each build one line, 2 depends on granted and
            // reason, and other types add no line.
            if (notice.noticeType == 1)
            {
                putRecord(sessionId, StringTable.get("Z6"),
                  new StringBuffer().append(StringTable.get("A7")).append(notice.getSender()).toString(),
                  "", notice.time, false, event.idHigh, event.idLow);
            }
            else if (notice.noticeType == 3)
            {
                session.setMessageIcon(4);
                putRecord(sessionId, StringTable.get("Z6"),
                  new StringBuffer().append(notice.getSender()).append(StringTable.get("u7")).append(notice.reason).toString(),
                  "", notice.time, false, event.idHigh, event.idLow);
            }
            else if (notice.noticeType == 2)
            {
                if (notice.granted)
                {
                    // A granted notice clears the contact's boolean 2 before its line is added.
                    session.setBooleanValue(2, false);
                    putRecord(sessionId, StringTable.get("Z6"),
                      new StringBuffer().append(StringTable.get("C2")).append(notice.getSender()).append(".").toString(),
                      "", notice.time, false, event.idHigh, event.idLow);
                }
                else if (notice.reason != null)
                {
                    putRecord(sessionId, StringTable.get("Z6"),
                      new StringBuffer().append(StringTable.get("y1")).append(notice.getSender())
                      .append(". ").append(StringTable.get("F4")).append(": ")
                      .append(notice.reason).toString(),
                      "", notice.time, false, event.idHigh, event.idLow);
                }
                else
                {
                    putRecord(sessionId, StringTable.get("Z6"),
                      new StringBuffer().append(StringTable.get("y1"))
                      .append(notice.getSender())
                      .append(". ").append(StringTable.get("24")).toString(),
                      "", notice.time, false, event.idHigh, event.idLow);
                }
            }
        }
    }

    public synchronized static void addMessage(String sessionId, String text, long time,
        String label, long idHigh, long idLow)
    {
        // Own messages open a chat titled with label when none exists and are added under the own
        // nick without persistHistory.
        if (!chats.containsKey(sessionId)) createChat(sessionId, label);
        putRecord(sessionId, ContactList.getOwnNick(), text, "", time, false, idHigh, idLow);
    }

    /**
     * chats.get yields null for an unknown session, so every caller opens the chat before calling
     * this.
     */
    private synchronized static void putRecord(String sessionId, String who, String text,
        String url, long time, boolean persistHistory, long idHigh, long idLow)
    {
        ((ChatWindow)chats.get(sessionId)).addMessage(who, text, url, time, persistHistory, idHigh, idLow);
    }

    private static ChatLine getCurrentItem(String sessionId)
    {
        ChatWindow chat = getChat(sessionId);
        // A cursor of -1 means no line is selected; any other value indexes chat.items directly.
        int cursor = chat.view.getCursor();

        if (cursor == -1) return null;
        return (ChatLine)chat.items.elementAt(cursor);
    }

    private static ChatLine findItem(String sessionId, long idHigh, long idLow)
    {
        try
        {
            ChatWindow chat = getChat(sessionId);
            ChatLine item;
            
            // Scans from the end so the most recent line with a matching id wins; any exception is
            // printed and the result is null.
            for (int i = chat.items.size() - 1; i >= 0; --i)
            {
                if ((item = (ChatLine)chat.items.elementAt(i)).idHigh == idHigh
                    && item.idLow == idLow)
                return item;
            }
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public static String getSelectedText(String sessionId)
    {
        // Needs a selected line, since getCurrentItem returns null when the cursor is -1.
        return getChat(sessionId).view.getItemText(getCurrentItem(sessionId).getLineIndex(), false);
    }

    public static void reply(String sessionId, String contactName)
    {
        ChatWindow chat = getChat(sessionId);
        int index = chat.view.getCursor();
        if (index == -1) {
            return;
        }

        ChatLine item = (ChatLine)chat.items.elementAt(index);
        
        // The author is contactName for incoming lines and the own nick otherwise, the same rule
        // copyToHistory uses.
        Dispatcher.openReply(item.isIncoming(),
            TimeUtil.formatTime(false, item.time, false),
            item.isIncoming() ? contactName : ContactList.getOwnNick(), 
            getSelectedText(sessionId));
    }

    public static ChatWindow getChat(String sessionId)
    {
        // A missing session yields a new ChatWindow titled "Error" that is never put into the
        // table, so changes made to it are not kept.
        if (chats.containsKey(sessionId)) return (ChatWindow)chats.get(sessionId);
        return new ChatWindow("Error", null);
    }

    public static void closeChat(String sessionId)
    {
        ContactItem session = ContactList.getContact(sessionId);
        // The chat is dropped even when no contact matches; flag 16 and values 67 to 69 are reset
        // only when a contact exists.
        chats.remove(sessionId);
        if (session == null) return;
        session.setBooleanValue(16, false);
        session.setIntValue(67, 0);
        session.setIntValue(68, 0);
        session.setIntValue(69, 0);
        ContactList.updateContact(session, false, true);
        System.gc();
    }

    public static void closeChats(String sessionId, int which)
    {
        switch (which)
        {
            // 2 closes every chat except sessionId, 3 closes all chats, 1 closes only sessionId,
            // and any other value does nothing.
            case 2:
            case 3:
                for (Enumeration k = chats.keys(); k.hasMoreElements();)
                {
                    String id = (String)k.nextElement();
                    if (which == 2 && id.equals(sessionId)) continue;
                    closeChat(id);
                }
                break;
            case 1:
                closeChat(sessionId);
        }
    }

    public static boolean isChatShown(String sessionId)
    {
        if (chats.containsKey(sessionId)) return ((ChatWindow)chats.get(sessionId)).getScreen().isShown();
        return false;
    }

    public static boolean hasChat(String sessionId)
    {
        return chats.containsKey(sessionId);
    }

    private static void createChat(String sessionId, String label)
    {
        // The window is stored before refreshTitle and loadHistory run, so both find it and
        // loadHistory does not call createChat again.
        ChatWindow chat = new ChatWindow(label, sessionId);
        chats.put(sessionId, chat);
        refreshTitle(sessionId);

        ContactItem session;
        if ((session = ContactList.getContact(sessionId)) != null)
        {
            // Flag 16 marks the contact as having an open chat; closeChat clears it.
            session.setBooleanValue(16, true);
            ContactList.updateContact(session, true, true);
        }

        loadHistory(sessionId, label);
    }

    public static void loadHistory(String sessionId, String label)
    {
        if (AppConfig.boolValues[12])
        {
            int size, cursor, i;

            // Nothing happens when history is off in boolValues[12] or the session has no records,
            // and a chat that already holds lines is not filled again.
            if ((size = HistoryStorage.getRecordCount(sessionId)) == 0) return;
            
            if (!hasChat(sessionId)) createChat(sessionId, label);
            ChatWindow chat = (ChatWindow)chats.get(sessionId);
            if (chat.view.getItemCount() != 0) return;

            // Loads only the newest pageLimit records: with 120 records and a limit of 50, cursor
            // is 70 and records 70 to 119 are added in order.
            cursor = size - ((size > pageLimit) ?
                pageLimit : size);
            for (i = cursor; i < size; ++i)
            {
                HistoryRecord record = HistoryStorage.getRecord(sessionId, i);
                // Direction 0 is shown as incoming, and history lines get ids 0 and 0.
                chat.addHistoryMessage(record.sender, record.text, "",
                    record.time, record.direction == 0, 0L, 0L);
            }
        }
    }

    public static void setTitle(String sessionId, String title)
    {
        ChatWindow chat;
        // Only an open chat can be retitled; unknown sessions are ignored.
        if ((chat = (ChatWindow)chats.get(sessionId)) == null) return;

        chat.title = title;
        refreshTitle(sessionId);
    }

    public static void refreshTitle(String sessionId)
    {
        // Recomputes position first, so the number reflects sessionId's place in the current
        // table.
        selectChat(sessionId);
        
        int pending;
        ChatWindow chat = (ChatWindow)chats.get(sessionId);
        ContactItem session = ContactList.getContact(sessionId);

        // Example: title Bob, third of four chats, 2 sent, 5 received and 1 pending gives "Bob
        // (3/4) 2/5 +1"; the sent/received part appears only when their sum is above 0.
        String title = new StringBuffer().append(chat.title).append(" (").append(position).append("/").append(chats.size()).append(")").toString();
        if (session != null && (session.sentCount + session.receivedCount) > 0)
        {
            title = new StringBuffer().append(title).append(" ").append(session.sentCount).append("/").append(session.receivedCount).toString();
        }

        if ((pending = ContactList.getPendingCount()) > 0)
        {
            title = new StringBuffer().append(title).append(" +").append(pending).toString();
        }

        chat.view.setCaption(title, Font.STYLE_BOLD);
    }

    public static void refreshAll()
    {
        for (Enumeration s = chats.elements(); s.hasMoreElements();)
        {
            Dispatcher.refresh(((ChatWindow)s.nextElement()).view);
        }
    }

    public static void selectChat(String sessionId)
    {
        int count;
        // A null id leaves position unchanged.
        if (sessionId == null) return;

        Enumeration elements = chats.elements();
        Object currentChat = chats.get(sessionId);

        // Counts from 1 along the enumeration until the session's window is found; if the id has
        // no chat, count ends at the table size plus 1.
        for (count = 1; elements.hasMoreElements();) {
            if (elements.nextElement() == currentChat) {
                break;
            } else {
                ++count;
            }
            continue;
        }
        position = count;
    }
}
