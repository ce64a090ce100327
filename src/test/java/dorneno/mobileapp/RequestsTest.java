/*
 * Checks the two pages of the private-lessons screen, opened from the requeststatus view, against
 * the stub server under Robolectric. Each test logs in afresh, polls with shownTexts until the
 * wanted page's list shows an expected name, and then reads fields from its first row. The list
 * helper looks for that page among the child fragments of the fragment in R.id.content, so it
 * gives null until the pager has built the page.
 */
package dorneno.mobileapp;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dorneno.mobileapp.Fragment.PrivateLessonFragment;
import dorneno.mobileapp.Fragment.PrivateRequestStatusFragment;

import static dorneno.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs J22 and J24: the private-lesson staff and the status of the account's lesson requests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RequestsTest {

    @Test
    public void privateLessonTabListsOnlyTheStaffWhoTakeRequests() throws Exception {
        MainActivity main = TestSupport.login();
        main.findViewById(R.id.requeststatus).performClick();
        // The wait ends once Dana Lee appears. The returned text holds every visible TextView of
        // the list, so the check below covers the whole list.
        String shown = shownTexts(main, PrivateLessonFragment.class, "Dana Lee");
        assertFalse(shown, shown.contains("Ben Ott"));
        View carla = list(main, PrivateLessonFragment.class).getChildAt(0);
        assertEquals("Carla Ruiz", text(carla, R.id.name));
        // In the stub, ReqCount counts the private requests that name this staff id, whichever
        // account sent them.
        assertEquals("1", text(carla, R.id.requests));
        assertEquals("11", text(carla, R.id.id));
        assertEquals("Floor and beam, all levels.", text(carla, R.id.summary));
        assertEquals("carla.ruiz@example.com", text(carla, R.id.txtEmail));
    }

    @Test
    public void lessonStatusTabListsTheAccountsPendingRequest() throws Exception {
        MainActivity main = TestSupport.login();
        main.findViewById(R.id.requeststatus).performClick();
        // Waiting on the first page first means the host fragment and its TabLayout exist before
        // tab 1 is selected.
        shownTexts(main, PrivateLessonFragment.class, "Carla Ruiz");
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((TabLayout) host.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        shownTexts(main, PrivateRequestStatusFragment.class, "Private lesson: beam");
        View request = list(main, PrivateRequestStatusFragment.class).getChildAt(0);
        assertEquals("Pending", text(request, R.id.privatestatus));
        assertEquals("8001", text(request, R.id.privateid));
        assertEquals("Mia Doe", text(request, R.id.privateparticipants));
        assertTrue(text(request, R.id.privatestaff).contains("Carla Ruiz"));
    }

    /** What the list of that pager page shows, once it shows the text. */
    private static String shownTexts(MainActivity main, Class<? extends Fragment> type, String wanted) throws Exception {
        // The one-element array lets the lambda hand back the last text it saw.
        String[] shown = new String[1];
        TestSupport.waitFor(() -> {
            RecyclerView list = list(main, type);
            // A list that does not exist yet counts as empty text, so the poll tries again until
            // waitFor's 15-second limit.
            shown[0] = list == null ? "" : TestSupport.texts(list);
            return shown[0].contains(wanted);
        });
        return shown[0];
    }

    /** The list of the pager page of that type in the screen shown in R.id.content. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.content);
        if (host == null || host.getView() == null) return null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // A page of the type whose view is not yet created is skipped, and the search goes on
            // to the next child.
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.listView);
        }
        return null;
    }
}
