package dorneno.mobileapp.Data;

/**
 * One schedule row of a single team, as ScheduleFragment loads it for the team filter. It has
 * the shape of Schedule; only the title getter has its own name.
 */
public class ScheduleTeam extends Schedule {

    public ScheduleTeam(int classId, String endTime, String startDate, String startTime,
                        String title, String type) {
        super(classId, endTime, startDate, startTime, title, type);
    }

    public String getTeamTitle() {
        return getschTitle();
    }
}
