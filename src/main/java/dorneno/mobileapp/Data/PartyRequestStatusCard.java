/*
 * Shows the state of a party room request. It derives a status word from the confirmation date and
 * trims the first preference to its part before "T". The constructor and the two special setters
 * follow the same rules. Status has no setter of its own, so it changes only through
 * setConfirmDate.
 */
package dorneno.mobileapp.Data;

import java.util.Objects;

public class PartyRequestStatusCard {
    private String roomNames;
    private String acctEventID;
    private String confirmDate;
    private String name;
    private String pref1;
    private String status;

    public PartyRequestStatusCard(String roomNames, String acctEventID, String confirmDate, String name, String pref1) {

        this.roomNames = roomNames;
        this.acctEventID = acctEventID;

        // The text "null" means unconfirmed: status "Pending" with an empty date. Any other value,
        // including an empty string, counts as "Confirmed" and is stored unformatted.
        if(Objects.equals(confirmDate, "null")){
            this.status = "Pending";
            this.confirmDate = "";
        }
        else{
            this.status = "Confirmed";
            this.confirmDate = confirmDate;
        }

        this.name = name;

        if(Objects.equals(pref1, "null")){
            this.pref1 = "";
        }
        else{
            // Keeps everything before the first "T", dropping a time part such as "T18:00:00". The
            // value must contain a "T": without one, indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException.
            this.pref1 = pref1.substring(0, pref1.indexOf("T"));
        }

    }

    public String getRoomNames() {

        return roomNames;
    }

    public void setRoomNames(String roomNames) {

        this.roomNames = roomNames;
    }

    public String getPartyAcctEventID() {

        return acctEventID;
    }

    public void setPartyAcctEventID(String acctEventID) {

        this.acctEventID = acctEventID;
    }

    public String getPartyConfirmDate() {

        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {

        if(Objects.equals(confirmDate, "null")){
            this.confirmDate = "";
            this.status = "Pending";
        }
        else{
            this.status = "Confirmed";
            this.confirmDate = confirmDate;
        }
    }

    public String getPartyName() {

        return name;
    }

    public void setPartyName(String name) {

        this.name = name;
    }

    public String getPartyPref1() {

        return pref1;
    }

    public void setPref1(String pref1) {

        if(Objects.equals(pref1, "null")){
            this.pref1 = "";
        }
        else{
            this.pref1 = pref1.substring(0, pref1.indexOf("T"));
        }
    }

    public String getPartyStatus() {
        return status;
    }
}
