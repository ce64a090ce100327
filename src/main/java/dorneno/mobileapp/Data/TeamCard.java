/*
 * Holds one team entry with type, id, member count, squad name, participant and staff text, start
 * date and a display-ready start time. Every field is a String. The constructor is the only place
 * with logic: it turns a 24-hour "HH:mm:ss" time into a lowercase 12-hour label, or "NA".
 */
package dorneno.mobileapp.Data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TeamCard {
    private String Type;
    private String TeamId;
    private String TotalMembersInTeam;
    private String SquadName;
    private String Participants;
    private String Staff;
    private String StartDate;
    private String StartTime;
    // Gson stores the card by field name, so this one keeps its spelling.
    private String mStaffwithIdEmaailPhone;

    public TeamCard(String type, String teamId, String totalMembersInTeam, String squadName, String participants, String staff,String staffWithIdEmailPhone, String startDate, String startTime) {
        Type = type;
        TeamId = teamId;
        TotalMembersInTeam = totalMembersInTeam;
        SquadName = squadName;
        Participants = participants;
        Staff = staff;
        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;
        StartDate = startDate;

        // Only the literal text "null", not a null reference, maps to "NA" on this branch.
        if ("null".equals(startTime)) {
            StartTime = "NA";
        }
        else{
            // SimpleDateFormat is lenient by default, so an out-of-range value still parses. For
            // example, "25:00:00" rolls over to 1:00 on the next day and shows as "1:00am".
            DateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
            java.util.Date date = null;
            try {
                date = inFormat.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: "14:05:00" formats as "2:05PM", then lowercases to "2:05pm"; "09:30:00"
            // gives "9:30am". The AM/PM text comes from the default locale.
            SimpleDateFormat outFormat = new SimpleDateFormat("h:mma");
            // A time that does not parse shows the same "NA".
            StartTime = date == null ? "NA" : outFormat.format(date).toLowerCase();
        }
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * Stores the text exactly as given, with none of the time conversion the constructor applies.
     */
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getTeamId() {
        return TeamId;
    }

    public void setTeamId(String teamId) {
        TeamId = teamId;
    }

    public String getTotalMembersInTeam() {
        return TotalMembersInTeam;
    }

    public void setTotalMembersInTeam(String totalMembersInTeam) {
        TotalMembersInTeam = totalMembersInTeam;
    }

    public String getSquadName() {
        return SquadName;
    }

    public void setSquadName(String squadName) {
        SquadName = squadName;
    }

    public String getParticipants() {
        return Participants;
    }

    public void setParticipants(String participants) {
        Participants = participants;
    }

    public String getStaff() {
        return Staff;
    }

    public void setStaff(String staff) {
        Staff = staff;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStaffWithIdEmailPhone() {
        return mStaffwithIdEmaailPhone;
    }

    public void setStaffWithIdEmailPhone(String staffWithIdEmailPhone) {
        this.mStaffwithIdEmaailPhone = staffWithIdEmailPhone;
    }
}
