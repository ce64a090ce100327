/*
 * Represents one chat message: its numeric id, body, sender, recipients, send modes and creation
 * time, all stored as given. A separate flag marks whether the message belongs to the current
 * user. The six-argument constructor fills everything except that flag, which callers must set
 * through setMe.
 */
package dorneno.mobileapp.Data;

import java.util.Objects;

public class ChatMessage {
    /**
     * Neither constructor touches this flag, so it is false until setMe is called.
     */
    private boolean isMe;
    private long Id;
    private String messageBody;
    private String fromUser;
    private String toUsers;
    private String sentModes;
    /**
     * Kept as raw text with no parsing; it is read and written through getCreatedDate and
     * setCreatedDate.
     */
    private String createddateTime;

    public ChatMessage() {
    }

    public ChatMessage(long Id, String messageBody, String fromUser, String toUsers, String sentModes, String createdDate) {
        this.Id = Id;
        this.messageBody = messageBody;
        this.fromUser = fromUser;
        this.toUsers = toUsers;
        this.sentModes = (Objects.equals(sentModes, ""))? "": sentModes;
        this.createddateTime = createdDate;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean isMe) {

        this.isMe = isMe;
    }

    public String getMessageBody() {

        return messageBody;
    }

    public void setMessageBody(String messageBody) {

        this.messageBody = messageBody;
    }

    public String getFromUser() {

        return fromUser;
    }

    public void setFromUser(String fromUser) {

        this.fromUser = fromUser;
    }

    public String getToUsers() {

        return toUsers;
    }

    public void setToUsers(String toUsers) {

        this.toUsers = toUsers;
    }

    public String getSentModes() {

        return sentModes;
    }

    public void setSentModes(String sentModes) {

        this.sentModes = sentModes;
    }

    public String getCreatedDate() {

        return createddateTime;
    }

    public void setCreatedDate(String createdDate) {
        this.createddateTime = createdDate;
    }
}
