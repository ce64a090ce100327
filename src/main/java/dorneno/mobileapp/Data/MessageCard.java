/*
 * Summarises one conversation for a list row: a reference id, a name, the total message count and
 * the unread count.
 */
package dorneno.mobileapp.Data;

public class MessageCard {
    private int RefID;
    private String Name;
    private int CountMsgs;
    private int UnreadMsgs;

    public int getRefID() {
        return RefID;
    }

    public void setRefID(int refID) {
        this.RefID = refID;
    }
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getCountMsgs() {
        return CountMsgs;
    }

    public void setCountMsgs(int countMsgs) {
        this.CountMsgs = countMsgs;
    }

    public int getUnreadMsgs() {
        return UnreadMsgs;
    }

    public void setUnreadMsgs(int unreadMsgs) {
        this.UnreadMsgs = unreadMsgs;
    }

    /**
     * The counts are stored as given; nothing checks that unreadMsgs is at most countMsgs or that
     * either is non-negative.
     */
    public MessageCard(int RefID, String name, int countMsgs, int unreadMsgs) {
        this.RefID = RefID;
        this.Name = name;
        this.CountMsgs = countMsgs;
        this.UnreadMsgs = unreadMsgs;
    }


}
