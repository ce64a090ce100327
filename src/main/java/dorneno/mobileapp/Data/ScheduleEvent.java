package dorneno.mobileapp.Data;

/**
 * One schedule row of a single event, as ScheduleFragment loads it for the event filter. It has
 * the shape of Schedule.
 */
public class ScheduleEvent extends Schedule {

    public ScheduleEvent(int classId, String endTime, String startDate, String startTime,
                         String title, String type) {
        super(classId, endTime, startDate, startTime, title, type);
    }
}
