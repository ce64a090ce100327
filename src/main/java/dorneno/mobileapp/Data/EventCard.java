/*
 * Turns raw event values into display-ready text for an event card. The eleven-argument
 * constructor puts placeholders in for missing values and reformats the start time and start date.
 * The event type, fee amount and fee calculation are left unset until their setters are called.
 * Setters store their argument as given, so only values passed through the constructor get the
 * placeholder and format treatment.
 */
package dorneno.mobileapp.Data;

import dorneno.mobileapp.Helpers.DateParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class EventCard {
    private String EventLogo;
    private String EventName;
    private String mClass;
    private String EventId;
    private String AgeGradeText;
    private String Location;
    private String EventStatus;
    private String StartTime;
    private String mStaff;
    // Gson stores the card by field name, so this one keeps its spelling.
    private String mStaffwithIdEmaailPhone;

    private String StartDate;
    /**
     * mEventType, mFees and mFeeCalc are never set by the constructor, so they read null, 0.0 and
     * null until their setters run.
     */
    private String mEventType;
    private double mFees;
    private String mFeeCalc;


    public EventCard(String eventLogo, String eventName, String mClass, String eventId, String ageGradeText,
                     String location, String eventStatus, String startTime , String mStaff, String staffWithIdEmailPhone, String StartDate) {

        this.EventLogo = eventLogo;
        this.EventName = eventName;
        this.mClass = mClass;
        this.EventId = eventId;
        // An empty age/grade text becomes "N.A"; null and all other values are kept as they are.
        this.AgeGradeText = (Objects.equals(ageGradeText, ""))? "N.A": ageGradeText;
        this.Location = location;
        this.EventStatus = eventStatus;

        // Only the literal four-letter text "null" is caught here, not a Java null; that case
        // shows "NA".
        if( Objects.equals(startTime, "null")){
            this.StartTime = "NA";
        }
        else{
            // The raw time is read as 24-hour "HH:mm:ss" and rewritten as a 12-hour clock with a
            // lowercased marker. With an English default locale, "14:05:00" becomes "2:05pm" and
            // "09:30:00" becomes "9:30am".
            DateFormat fmt = new SimpleDateFormat("HH:mm:ss");
            Date startTimeinDt = null;
            try {
                startTimeinDt = fmt.parse(startTime);
            } catch (ParseException e) {
                // A parse failure is only printed; startTimeinDt stays null and the next step
                // picks the placeholder.
                e.printStackTrace();
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat("h:mma");
            // A time that does not parse shows the same "NA".
            this.StartTime = startTimeinDt == null ? "NA" : simpleDate.format(startTimeinDt).toLowerCase();
        }

        this.mStaff = mStaff;
        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;

        // Both the text "null" and an empty string give "NA". Any other value goes to DateParser,
        // which converts it from "yyyy-MM-dd'T'HH:mm:ss" form to "MM/dd/yy".
        if( Objects.equals(StartDate, "null") || Objects.equals(StartDate, "")){
            this.StartDate = "NA";
        }
        else {
            this.StartDate = DateParser.getDateFormatFromString(StartDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy");
        }
    }

    public String getEventLogo() {

        return EventLogo;
    }

    public void setEventLogo(String eventLogo) {

        this.EventLogo = eventLogo;
    }

    public String getEventName() {

        return EventName;
    }

    public void setEventName(String eventName) {

        this.EventName = eventName;
    }

    public String getmClass() {

        return mClass;
    }

    public void setmClass(String mClass) {

        this.mClass = mClass;
    }

    public String getEventId() {

        return EventId;
    }

    public void setEventId(String eventId) {

        this.EventId = eventId;
    }

    public String getAgeGradeText() {

        return AgeGradeText;
    }

    public void setAgeGradeText(String ageGradeText) {

        this.AgeGradeText = ageGradeText;
    }


    public String getLocation() {

        return Location;
    }

    public void setLocation(String location) {

        this.Location = location;
    }

    public String getEventStatus() {

        return EventStatus;
    }

    public void setEventStatus(String eventStatus) {

        this.EventStatus = eventStatus;
    }

    public String getStartTime() {

        return StartTime;
    }

    /**
     * Stores the argument as is, without the "h:mma" conversion the constructor applies, so
     * callers must pass an already formatted time.
     */
    public void setStartTime(String startTime) {

        this.StartTime = startTime;
    }

    public String getStartDate() {

        return StartDate;
    }

    public void setStartDate(String startDate) {

        this.StartDate = startDate;
    }


    public String getmStaff() {
        return mStaff;
    }

    public void setmStaff(String mStaff) {
        this.mStaff = mStaff;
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

    public void setEventType(String eventType) {

        this.mEventType = eventType;
    }

    public double getFees() {

        return mFees;
    }

    public void setFees(double fees) {

        this.mFees = fees;
    }

    public String getFeeCalc() {

        return mFeeCalc;
    }

    public void setFeeCalc(String feeCalc) {

        this.mFeeCalc= feeCalc;
    }

}
