/*
 * Carries display values for one party room card: event logo, status text, room id and name,
 * request count and summary. Every value is a String stored as given by the constructor or
 * setters, with no parsing.
 */
package dorneno.mobileapp.Data;

public class PartyCard {
    private String eventLogo;
    private String eventStatusText;
    private String roomID;
    /**
     * The request count is text, so nothing here adds to it or checks that it is a number.
     */
    private String reqCount;
    private String roomName;
    private String summary;

    /**
     * No empty constructor exists, so all six values are needed to build a card in code.
     */
    public PartyCard(String eventLogo, String eventStatusText, String roomID, String reqCount, String roomName,
                     String summary) {

        this.eventLogo = eventLogo;
        this.eventStatusText = eventStatusText;
        this.roomID = roomID;
        this.reqCount = reqCount;
        this.roomName = roomName;
        this.summary = summary;

    }

    public String getEventLogo() {

        return eventLogo;
    }

    public void setEventLogo(String eventLogo) {

        this.eventLogo = eventLogo;
    }

    public String getEventStatusText() {

        return eventStatusText;
    }

    public void setEventStatusText(String eventStatusText) {

        this.eventStatusText = eventStatusText;
    }

    public String getRoomID() {

        return roomID;
    }

    public void setRoomID(String roomID) {

        this.roomID = roomID;
    }

    public String getReqCount() {

        return reqCount;
    }

    public void setReqCount(String reqCount) {

        this.reqCount = reqCount;
    }

    public String getRoomName() {

        return roomName;
    }

    public void setRoomName(String roomName) {

        this.roomName = roomName;
    }

    public String getSummary() {

        return summary;
    }

    public void setSummary (String summary) {

        this.summary = summary;
    }
}
