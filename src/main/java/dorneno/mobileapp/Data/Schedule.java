package dorneno.mobileapp.Data;

/**
 * One row of the account's schedule, stored through Gson by SharedPrefManager under "schedule".
 * Values are kept as the server sent them: the start date keeps its leading yyyy-MM-dd, which
 * ScheduleFragment parses, and the times are shown as given.
 */
public class Schedule {
    private int classId;
    private String endTime;
    private String startDate;
    private String startTime;
    private String schTitle;
    private String type;

    public Schedule(int classId, String endTime, String startDate, String startTime,
                    String title, String type) {
        this.classId = classId;
        this.endTime = endTime;
        this.startDate = startDate;
        this.startTime = startTime;
        this.schTitle = title;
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

    public String getTitle() {
        return schTitle;
    }
}
