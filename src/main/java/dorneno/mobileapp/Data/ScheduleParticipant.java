package dorneno.mobileapp.Data;

/**
 * One schedule row of a single participant, as ScheduleFragment loads it for the participant filter. It has
 * the shape of Schedule.
 */
public class ScheduleParticipant extends Schedule {

    public ScheduleParticipant(int classId, String endTime, String startDate, String startTime,
                               String title, String type) {
        super(classId, endTime, startDate, startTime, title, type);
    }
}
