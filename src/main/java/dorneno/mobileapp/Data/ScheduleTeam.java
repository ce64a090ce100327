package dorneno.mobileapp.Data;

/**
 * One schedule row of a single team, as ScheduleFragment loads it for the team filter. It has
 * the shape of Schedule.
 */
public class ScheduleTeam extends Schedule {

    public ScheduleTeam(int classId, String endTime, String startDate, String startTime,
                        String title, String type) {
        super(classId, endTime, startDate, startTime, title, type);
    }
}
