/*
 * Builds display text for one registered class: logo URL, title, class, id, age, room, time,
 * staff, participant and start date. The constructor fills gaps with placeholders and reformats
 * the time and start date the same way the event card does. Event type, fees and fee calculation
 * stay unset until their setters are called. Setters store raw values without any of that
 * conversion.
 */
package dorneno.mobileapp.Data;

import dorneno.mobileapp.Helpers.DateParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class RegisteredClassesCard {
    /**
     * Not set by the constructor, so these read null, 0.0 and null until their setters run.
     */
    private String mEventType;
    private double mFees;
    private String mFeeCalc;

    /**
     * These fields have package access and mId is public, so code in the same package can change
     * them without going through the setters, and mId can be changed from anywhere.
     */
    String imgURL;
    String title;
    String mClass;
    public String mId;
    String mAge;
    String mRoom;
    String mTime;
    String mStaff;
    String mParticipant;
    // Gson stores the card by field name, so this one keeps its spelling.
    private String mStaffwithIdEmaailPhone;
    String mStartDate;


    public RegisteredClassesCard(String imgURL, String title, String mClass, String mId, String mAge, String mRoom, String mTime, String mStaff, String mParticipant, String staffWithIdEmailPhone, String mStartDate) {
        this.imgURL = imgURL;
        this.title = title;
        this.mClass = mClass;
        this.mId = mId;
        // An empty age becomes "N.A"; null and other values are kept as they are.
        this.mAge = (Objects.equals(mAge, ""))? "N.A": mAge;
        this.mRoom = mRoom;
        // Only the literal text "null" gets "N.A" here, while the start date below uses "NA"
        // instead.
        if((Objects.equals(mTime, "null"))){
            this.mTime = "N.A";
        }else{
            // "HH:mm:ss" input is rewritten as a lowercased 12-hour time. With an English default
            // locale, "09:30:00" gives "9:30am" and "17:45:00" gives "5:45pm".
            DateFormat fmt = new SimpleDateFormat("HH:mm:ss");
            Date startTimeinDt = null;
            try {
                startTimeinDt = fmt.parse(mTime);
            } catch (ParseException e) {
                // The failure is only printed; startTimeinDt stays null, so the placeholder is
                // chosen next.
                e.printStackTrace();
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat("h:mma");
            // A time that does not parse shows the same "N.A".
            this.mTime = startTimeinDt == null ? "N.A" : simpleDate.format(startTimeinDt).toLowerCase();
        }

        this.mStaff = mStaff;
        this.mParticipant = mParticipant;
        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;

        // The text "null" or an empty string gives "NA". Anything else is converted by DateParser
        // from "yyyy-MM-dd'T'HH:mm:ss" to "MM/dd/yy".
        if( Objects.equals(mStartDate, "null") || Objects.equals(mStartDate, "")){
            this.mStartDate = "NA";
        }
        else {
            this.mStartDate = DateParser.getDateFormatFromString(mStartDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy");
        }
    }

    public String getImgURL() {

        return imgURL;
    }
    public void setImgURL(String img) {

        this.imgURL = img;
    }
    public String getTitle() {

        return title;
    }
    public void setTitle(String title) {

        this.title = title;
    }
    public String getmClass() {

        return mClass;
    }
    public void setmClass(String mClass) {

        this.mClass = mClass;
    }
    public String getmId() {

        return mId;
    }

    public void setmId(String mId) {

        this.mId = mId;
    }
    public String getmAge() {

        return mAge;
    }

    public void setmAge(String mAge) {

        this.mAge = mAge;
    }
    public String getmRoom() {

        return mRoom;
    }

    public void setmRoom(String mRoom) {

        this.mRoom = mRoom;
    }
    public String getmTime() {

        return mTime;
    }

    /**
     * Stores the time as given; it is not converted to the "h:mma" form the constructor produces.
     */
    public void setmTime(String mTime) {

        this.mTime = mTime;
    }
    public String getmStartDate() {

        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {

        this.mStartDate = mStartDate;
    }

    public String getmStaff() {
        return mStaff;
    }

    public void setmStaff(String mStaff) {
        this.mStaff = mStaff;
    }

    public String getmParticipant() {
        return mParticipant;
    }

    public void setmParticipant(String mParticipant) {
        this.mParticipant = mParticipant;
    }

    public String getStaffWithIdEmailPhone() {
        return mStaffwithIdEmaailPhone;
    }

    public void setStaffWithIdEmailPhone(String staffWithIdEmailPhone) {
        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;
    }

    public String getEventType() {

        return mEventType;
    }

    public void setEventType(String mEventType) {

        this.mEventType = mEventType;
    }

    public double getFees() {

        return mFees;
    }

    public void setFees(double mFees) {

        this.mFees = mFees;
    }

    public String getFeeCalc() {

        return mFeeCalc;
    }

    public void setFeeCalc(String mFeeCalc) {

        this.mFeeCalc= mFeeCalc;
    }

}
