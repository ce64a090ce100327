/*
 * Holds one private-lesson staff entry as nine strings fixed at construction. There are no
 * setters, so a card never changes once built, and callers read it back only through the getters.
 */
package dorneno.mobileapp.Data;

/**
 * Display values for one private-lesson staff entry. Every field is text stored exactly as given;
 * an eventLogo of "Tag" means no image.
 */
public class PrivateLessonCard {
    private String eventStatusText;
    private String eventLogo;
    private String eventName;
    private String staffID;
    private String name;
    private String reqCount;
    private String summary;
    private String email;
    private String phoneNo;

    /**
     * Every parameter is a String, so callers must pass them in this exact order; swapping
     * reqCount and summary would still compile and show the wrong text.
     */
    public PrivateLessonCard(String eventStatusText, String eventLogo, String eventName, String staffID,
                             String name, String reqCount, String summary, String email, String phoneNo) {

        this.eventStatusText = eventStatusText;
        this.eventLogo = eventLogo;
        this.eventName = eventName;
        this.staffID = staffID;
        this.name = name;
        this.reqCount = reqCount;
        this.summary = summary;
        this.email = email;
        this.phoneNo = phoneNo;

    }

    public String getEventStatusText() {

        return eventStatusText;
    }

    public String getEventLogo() {

        return eventLogo;
    }

    public String getStaffID() {

        return staffID;
    }

    public String getName() {

        return name;
    }

    public String getReqCount() {

        // The count stays text and is never parsed here, so a non-numeric value is stored as it
        // is.
        return reqCount;
    }

    public String getSummary() {

        return summary;
    }

    public String getEmail() {

        return email;
    }

    /**
     * Named getPhone but reads phoneNo.
     */
    public String getPhone() {

        return phoneNo;
    }
}
