/*
 * Shows the state of a private request: staff, participants, account event id, a first preference
 * trimmed to its part before "T", and a confirmation date that decides the status word. Unlike the
 * party card, an empty date also counts as pending. A set date is reformatted to "MM/dd/yy"
 * through DateParser, and the confirmed word is "Approved". Status has no setter and changes only
 * through setConfirmDate.
 */
package dorneno.mobileapp.Data;

import dorneno.mobileapp.Helpers.DateParser;

import java.util.Objects;

public class PrivateRequestStatusCard {
    private String staffNames;
    // Gson stores the card by field name, so this one keeps its spelling.
    private String mStaffwithIdEmaailPhone;
    private String name;
    private String confirmDate;
    private String acctEventID;
    private String partNames;
    private String pref1;
    private String status;

    public PrivateRequestStatusCard(String staffNames, String staffIdEmailPhone, String name, String confirmDate,
                                     String acctEventID, String partNames, String pref1) {

        this.staffNames = staffNames;
        this.mStaffwithIdEmaailPhone = staffIdEmailPhone;
        this.name = name;
        this.acctEventID = acctEventID;
        this.partNames = partNames;

        // The text "null" becomes "N.A". Any other value keeps only the part before its first "T",
        // so it must contain one or substring throws StringIndexOutOfBoundsException.
        if ((Objects.equals(pref1, "null"))) {
            this.pref1 = "N.A";
        } else {
            this.pref1 = pref1.substring(0, pref1.indexOf("T"));
        }

        // Both "null" and an empty string mean pending with an empty date. Any other value is read
        // as "yyyy-MM-dd'T'HH:mm:ss" and stored in "MM/dd/yy" form with status "Approved".
        if ( Objects.equals(confirmDate, "null") || Objects.equals(confirmDate, "") ){
            this.confirmDate = "";
            this.status = "Pending";
        } else {
            this.confirmDate = DateParser.getDateFormatFromString(confirmDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy");
            this.status = "Approved";
        }
    }

    public String getStatus() {

        return status;
    }

    public String getStaffNames() {

        return staffNames;
    }

    public void setStaffNames(String staffNames) {

        this.staffNames = staffNames;
    }

    public String getStaffWithIdEmailPhone() {

        return mStaffwithIdEmaailPhone;
    }

    public void setStaffWithIdEmailPhone(String staffWithIdEmailPhone) {

        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getConfirmDate() {

        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        if(Objects.equals(confirmDate, "null") || Objects.equals(confirmDate, "")){
            this.confirmDate = "";
            this.status = "Pending";
        } else {
            this.status = "Approved";
            this.confirmDate = DateParser.getDateFormatFromString(confirmDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy");
        }
    }

    public String getAcctEventID() {

        return acctEventID;
    }

    public void setAcctEventID(String acctEventID) {

        this.acctEventID = acctEventID;
    }

    public String getPartNames() {

        return partNames;
    }

    public void setPartNames(String partNames) {

        this.partNames = partNames;
    }

    public String getPref1() {

        return pref1;
    }

    /**
     * Unlike the constructor, this setter has no "null" check, so its argument must always contain
     * a "T".
     */
    public void setPref1(String pref1) {
        this.pref1 = pref1.substring(0, pref1.indexOf("T"));
    }
}
