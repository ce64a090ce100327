/*
 * Plain JUnit checks, run without Robolectric, of DateParser's conversions between the server
 * format and display formats. They also check how three card types show a start time that does not
 * parse.
 */
package dorneno.mobileapp;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dorneno.mobileapp.Data.EventCard;
import dorneno.mobileapp.Data.RegisteredClassesCard;
import dorneno.mobileapp.Data.TeamCard;
import dorneno.mobileapp.Helpers.DateParser;

import static org.junit.Assert.assertEquals;

public class DateParserTest {
    /**
     * The server's date-time pattern, used both to build inputs and as the source format.
     */
    private static final String SERVER = "yyyy-MM-dd'T'HH:mm:ss";

    @Test
    public void serverDatesAreReformattedAndBadTextIsKept() {
        assertEquals("03/04/25", DateParser.getDateFormatFromString("2025-03-04T09:30:00", SERVER, "MM/dd/yy"));
        // Text that does not parse is returned unchanged.
        assertEquals("NA", DateParser.getDateFormatFromString("NA", SERVER, "MM/dd/yy"));
    }

    @Test
    public void unparsableDateIsLongPastNotNull() {
        // Unparsable text gives epoch zero rather than null.
        assertEquals(new Date(0), DateParser.getDateFromString("NA", "MM/dd/yy"));
        // java.util.Date counts years from 1900 and months from zero, so (125, 7, 1) is 1 August
        // 2025.
        assertEquals(new Date(125, 7, 1), DateParser.getDateFromString("08/01/2025", "MM/dd/yyyy"));
        // Going back one month from 31 August gives 31 July.
        assertEquals(new Date(125, 6, 31), DateParser.AddDatePartToDate(new Date(125, 7, 31), Calendar.MONTH, -1));
    }

    @Test
    public void cardsShowNaForAStartTimeThatDoesNotParse() {
        // EventCard and TeamCard show "NA" for an unparsable start time, while
        // RegisteredClassesCard uses "N.A".
        assertEquals("NA", new EventCard("", "", "", "", "", "", "", "", "", "", "").getStartTime());
        assertEquals("NA", new TeamCard("", "", "", "", "", "", "", "", "18:30").getStartTime());
        assertEquals("N.A", new RegisteredClassesCard("", "", "", "", "", "", "bad", "", "", "", "").getmTime());
    }

    @Test
    public void chatDatesSayTodayOrYesterday() {
        SimpleDateFormat server = new SimpleDateFormat(SERVER);
        Calendar day = Calendar.getInstance();
        // Inputs are built from the current time, so "Today" and "Yesterday" hold on any run date.
        assertEquals("Today", DateParser.FormatToYesterdayOrToday(server.format(day.getTime()), SERVER, "MMM d, yyyy hh:mma"));
        day.add(Calendar.DATE, -1);
        assertEquals("Yesterday", DateParser.FormatToYesterdayOrToday(server.format(day.getTime()), SERVER, "MMM d, yyyy hh:mma"));
        assertEquals("Mar 4, 2025 09:30AM", DateParser.FormatToYesterdayOrToday("2025-03-04T09:30:00", SERVER, "MMM d, yyyy hh:mma"));
        // Unparsable input comes back as it was given.
        assertEquals("bad", DateParser.FormatToYesterdayOrToday("bad", SERVER, "MMM d"));
    }
}
