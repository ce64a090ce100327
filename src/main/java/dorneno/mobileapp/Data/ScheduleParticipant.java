package dorneno.mobileapp.Data;

/**
 * One schedule row of a single participant, as ScheduleFragment loads it for the participant
 * filter. Values are kept as the server sent them: the start date keeps its leading yyyy-MM-dd,
 * which ScheduleFragment parses, and the times are shown as given.
 */
public class ScheduleParticipant {
    private int classId;
    private String endTime;
    private String startDate;
    private String startTime;
    private String parTitle;
    private String type;

    public ScheduleParticipant(int classId, String endTime, String startDate, String startTime,
                               String title, String type) {
        this.classId = classId;
        this.endTime = endTime;
        this.startDate = startDate;
        this.startTime = startTime;
        this.parTitle = title;
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getParTitle() {
        return parTitle;
    }
}
