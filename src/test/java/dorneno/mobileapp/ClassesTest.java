/*
 * Drives the classes screens under Robolectric against the seeded server. Each test calls
 * loggedIn, which waits until participants, registered classes, teams and the schedule are stored
 * in SharedPrefManager. The test then opens a tab or RegisterEventActivity and acts on its views.
 * List checks go through cards, which binds a fresh view holder for every adapter item, so each
 * item is checked whether or not it is laid out. Asynchronous results are awaited with
 * TestSupport.waitFor polling a condition. Spinner picks go through select, which idles the main
 * looper so the selection listener runs before the next step.
 */
package dorneno.mobileapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dorneno.mobileapp.Data.RegisteredClassesCard;
import dorneno.mobileapp.Data.SharedPrefManager;

import static dorneno.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classes jobs: browse and filter upcoming classes, register a participant (criteria,
 * questionnaire, documents), see and un-register registered classes, and the schedule calendar.
 * Seed facts used: Mia Doe (8, the only "Participant") is registered for Tumbling Basics (starts in
 * 7 days), Spring Gymnastics (started 14 days ago, weekly, so a session today) and Winter Camp
 * (over); Ninja Zone asks every question type; Teen Tumbling is for ages 13-17.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClassesTest {

    @Test
    public void upcomingClassesAreListedAndTheFilterNarrowsThem() throws Exception {
        // Waiting for the stored lists first means the events tab builds its cards from complete
        // data.
        MainActivity main = loggedIn();
        final RecyclerView list = openUpcoming(main);
        // The order asserted is the adapter's own order; the class that is already over is not
        // among the upcoming cards.
        assertEquals(Arrays.asList("Tumbling Basics", "Ninja Zone", "Spring Gymnastics", "Teen Tumbling"),
                textsOf(list, R.id.title));
        // card binds new views on every call, so this view and the Ninja Zone view fetched below
        // share no state.
        View tumbling = card(list, R.id.title, "Tumbling Basics");
        // Clicking the row expands the card: its toggle label switches to "Less details" and the
        // details text is filled in.
        tumbling.findViewById(R.id.moreDetailsLayout).performClick();
        assertEquals("Less details", text(tumbling, R.id.moreDetails));
        assertEquals("Open", text(tumbling, R.id.details));
        View ninja = card(list, R.id.title, "Ninja Zone");
        ninja.findViewById(R.id.moreDetailsLayout).performClick();
        // Checked on a second card to show that expansion belongs to each card, not to the list.
        assertEquals("each card opens its own details", "Less details", text(ninja, R.id.moreDetails));

        // Ben Ott has no e-mail: his name still opens his contact dialog.
        TextView staff = tumbling.findViewById(R.id.staff);
        ((Spanned) staff.getText()).getSpans(0, staff.length(), ClickableSpan.class)[0].onClick(staff);
        // The span's click opens a dialog, so the latest dialog shown is the staff contact dialog.
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("555-0122", ((TextView) contact.findViewById(R.id.dlg_staffPhoneNo)).getText().toString());
        // A staff member without an e-mail gets an empty e-mail field, not a placeholder.
        assertEquals("", ((TextView) contact.findViewById(R.id.dlg_staffEmail)).getText().toString());
        contact.dismiss();

        main.findViewById(R.id.btnClassFilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtClassName)).setText("tumbling");
        // The wait below treats a new adapter object as the sign that the filtered list has
        // arrived, so the old one is kept to compare against.
        final RecyclerView.Adapter before = list.getAdapter();
        dialog.findViewById(R.id.buttonOk).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
        // Pressing OK both applies the filter and closes the dialog.
        assertFalse(dialog.isShowing());
        // The lowercase "tumbling" still matches "Teen Tumbling", so the name filter ignores case
        // and matches inside the title.
        assertEquals(Arrays.asList("Tumbling Basics", "Teen Tumbling"), textsOf(list, R.id.title));
    }

    @Test
    public void registeringAParticipantAnswersEveryQuestionTypeAndSignsTheDocuments() throws Exception {
        MainActivity main = loggedIn();
        RecyclerView list = openUpcoming(main);
        card(list, R.id.title, "Ninja Zone").findViewById(R.id.register).performClick();
        // The card's register button starts an activity rather than showing a form in place; the
        // next started intent carries the event id.
        Intent intent = TestSupport.nextStarted(main);
        assertEquals("502", intent.getStringExtra("EventId"));
        // The activity is started with the captured intent so it receives exactly the extras the
        // card sent.
        RegisterEventActivity reg = TestSupport.start(RegisterEventActivity.class, intent);
        chooseParticipant(reg, "Mia Doe");

        // Five rows, one per question, covering every answer widget used below: two text fields, a
        // spinner, a radio group and a check-box group.
        assertEquals(5, ((LinearLayout) reg.findViewById(R.id.layQAns)).getChildCount());
        ((EditText) question(reg, "Preferred name").findViewById(R.id.txtAnswer)).setText("Mimi");
        ((EditText) question(reg, "Medical conditions or allergies").findViewById(R.id.txtAnswer)).setText("None");
        select((Spinner) question(reg, "Experience level").findViewById(R.id.spnAnswer), "Intermediate");
        RadioGroup size = question(reg, "T-shirt size").findViewById(R.id.radioGrpAnswer);
        // -1 is RadioGroup's id for "nothing checked", so a participant with no saved answer
        // starts with no size chosen.
        assertEquals("no saved answer: no size preselected", -1, size.getCheckedRadioButtonId());
        option(size, "M").performClick();
        LinearLayout days = question(reg, "Days you can attend").findViewById(R.id.chkGrpAnswer);
        // Check boxes take several answers at once, so two days are ticked.
        option(days, "Monday").performClick();
        option(days, "Friday").performClick();

        assertEquals(2, ((LinearLayout) reg.findViewById(R.id.layDocs)).getChildCount());
        View waiver = document(reg, "Liability Waiver");
        // The document body is loaded into a WebView as HTML data; trim drops whitespace around
        // the loaded markup.
        assertEquals("<p>I accept the risks of ninja training.</p>",
                shadowOf((WebView) waiver.findViewById(R.id.txtDocHtml)).getLastLoadData().data.trim());
        ((EditText) waiver.findViewById(R.id.txtSign)).setText("Jane Doe");
        ((EditText) waiver.findViewById(R.id.txtEmergencyContactName)).setText("John Doe");
        ((EditText) waiver.findViewById(R.id.txtEmergencyContactNo)).setText("555-0151");
        View medical = document(reg, "Medical Release");
        ((EditText) medical.findViewById(R.id.txtSign)).setText("Jane Doe");
        ((EditText) medical.findViewById(R.id.txtInsuranceCompanyName)).setText("Acme Health");
        ((EditText) medical.findViewById(R.id.txtInsurancePolicyNo)).setText("AH-12345");
        ((EditText) medical.findViewById(R.id.txtPhysicianName)).setText("Dr. Grey");
        ((EditText) medical.findViewById(R.id.txtPhysicianPhone)).setText("555-0160");

        reg.findViewById(R.id.btnsubmit).performClick();
        // On success the activity starts MainActivity on the statement, shows a toast, and the
        // stored registrations are refreshed.
        Intent next = TestSupport.nextStarted(reg);
        assertEquals("Successfully Registered!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("StatementFragment", next.getStringExtra("frgToLoad"));
        // registered reads SharedPrefManager, so this shows that the stored list was reloaded
        // after submitting.
        RegisteredClassesCard ninja = registered("Ninja Zone");
        assertNotNull("the server lists the new registration", ninja);
        assertEquals("Mia Doe", ninja.getmParticipant());
    }

    @Test
    public void aParticipantFailingTheCriteriaSeesTheReasonAndNoForm() throws Exception {
        loggedIn();
        // This event's criteria name the 13-17 age range, which the 8-year-old participant fails.
        final RegisterEventActivity reg = openRegistration("505");
        // select is used directly instead of chooseParticipant, because chooseParticipant waits
        // for a form that never appears here.
        select((Spinner) reg.findViewById(R.id.spnParticipants), "Mia Doe");
        final TextView status = reg.findViewById(R.id.lblCriteriaStatus);
        // The status label becomes visible only once the criteria reply has been handled.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Mia Doe (age 8) does not meet the age requirement of Teen Tumbling (Ages 13-17).",
                status.getText().toString());
        // The progress dialog opened for the criteria check must be dismissed on the failing path
        // as well.
        assertFalse("the loader closes", reg.progressDialog.isShowing());
        assertEquals(0, ((LinearLayout) reg.findViewById(R.id.layQAns)).getChildCount());
        assertEquals(View.GONE, reg.findViewById(R.id.btnsubmit).getVisibility());
    }

    @Test
    public void switchingToAParticipantWhoFailsTheCriteriaHidesTheFormOfThePreviousOne() throws Exception {
        loggedIn();
        // Adds a 14-year-old on the server and reloads participants; the count of three is the two
        // seeded participants plus this one.
        PeopleTest.addChildOnServer("Leo", 14);
        API.setParticipants();
        TestSupport.waitFor(() -> SharedPrefManager.getParticipantCardArrayList().size() == 3);
        final RegisterEventActivity reg = openRegistration("502");
        // The eligible participant is picked first so the questionnaire, documents and submit
        // button are all on screen before switching.
        chooseParticipant(reg, "Mia Doe");
        select((Spinner) reg.findViewById(R.id.spnParticipants), "Leo Doe");
        // Waiting on the new participant's name in the status ensures the second criteria reply
        // has been handled, not the first.
        TestSupport.waitFor(() -> text(reg, R.id.lblCriteriaStatus).startsWith("Leo Doe (age 14)"));
        // Every part of the previous participant's form must be hidden, not just the submit
        // button.
        assertEquals(View.GONE, reg.findViewById(R.id.btnsubmit).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.layQAns).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.layDocs).getVisibility());
    }

    @Test
    public void aCriteriaReplyWithNeitherKeyClosesTheLoader() throws Exception {
        loggedIn();
        final RegisterEventActivity reg = openRegistration("502");
        // An empty JSON object carries neither of the keys the criteria handler looks for.
        TestSupport.intercept("RegisterEventCheckCriteria", ex -> TestSupport.reply(ex, 200, "{}"));
        select((Spinner) reg.findViewById(R.id.spnParticipants), "Mia Doe");
        // The loader still has to close when the reply matches neither outcome.
        TestSupport.waitFor(() -> !reg.progressDialog.isShowing());
        assertEquals(View.GONE, reg.findViewById(R.id.btnsubmit).getVisibility());
    }

    @Test
    public void submittingUnansweredQuestionsShowsTheServerErrorAndStays() throws Exception {
        loggedIn();
        final RegisterEventActivity reg = openRegistration("502");
        chooseParticipant(reg, "Mia Doe");
        // Clears earlier toasts so the wait below fires only on the toast raised by this submit.
        ShadowToast.reset();
        reg.findViewById(R.id.btnsubmit).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The message names the first unanswered question.
        assertEquals("Please answer: Preferred name", ShadowToast.getTextOfLatestToast());
        // A failed submit starts nothing, keeps the activity open and stores no registration.
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(reg.isFinishing());
        assertNull(registered("Ninja Zone"));
    }

    @Test
    public void anAlreadyRegisteredParticipantCanUpdateAndGetsTheSavedAnswersBack() throws Exception {
        loggedIn();
        // Stores a saved registration on the server before the screen opens, with an answer for
        // each question and both documents signed, so the screen finds an existing registration.
        TestSupport.post("RegisterEvent", "RegDetails", "[{\"EventId\":\"502\",\"ParticipantId\":\"2002\",\"EventQues\":["
                + "{\"EventDetailID\":\"3101\",\"EventText\":\"Mimi\"},"
                + "{\"EventDetailID\":\"3102\",\"EventText\":\"Peanut allergy\"},"
                + "{\"EventDetailID\":\"3103\",\"EventText\":\"Beginner\"},"
                + "{\"EventDetailID\":\"3104\",\"EventText\":\"M\"},"
                + "{\"EventDetailID\":\"3105\",\"EventText\":\"Monday,\"}],\"EventDoc\":["
                + "{\"DocId\":\"4101\",\"Signature\":\"Jane Doe\",\"EName\":\"John Doe\",\"EPhone\":\"555-0151\"},"
                + "{\"DocId\":\"4102\",\"Signature\":\"Jane Doe\",\"Cmpny\":\"Acme Health\",\"Policy\":\"AH-12345\","
                + "\"PhyName\":\"Dr. Grey\",\"PhyPhone\":\"555-0160\"}]}]");

        RegisterEventActivity reg = openRegistration("502");
        chooseParticipant(reg, "Mia Doe");
        // An existing registration does not block the participant; the status says the answers can
        // be updated.
        assertEquals("Mia Doe is already registered for Ninja Zone. You can update the Questionnaire/Documents.",
                text(reg, R.id.lblCriteriaStatus));
        // Saved answers are restored into each widget type: the text field, the checked radio
        // button and the spinner selection.
        assertEquals("Peanut allergy", ((EditText) question(reg, "Medical conditions or allergies")
                .findViewById(R.id.txtAnswer)).getText().toString());
        RadioGroup size = question(reg, "T-shirt size").findViewById(R.id.radioGrpAnswer);
        assertEquals("M", ((RadioButton) size.findViewById(size.getCheckedRadioButtonId())).getText().toString());
        assertEquals("Beginner", ((Spinner) question(reg, "Experience level").findViewById(R.id.spnAnswer))
                .getSelectedItem().toString());
    }

    @Test
    public void registeredClassesTabOpensWithTheAccountsRegistrations() throws Exception {
        MainActivity main = loggedIn();
        // The frgToLoad extra tells MainActivity which fragment to show on start.
        MainActivity classes = TestSupport.start(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("frgToLoad", "RegisteredClassesFragment"));
        RecyclerView list = registeredList(classes);
        // Tab position 1 is the registered-classes tab of the tab layout.
        assertEquals(1, ((TabLayout) classes.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        // Only two of the three registrations are listed; the class that is over is left out. This
        // list's title view id is tile.
        assertEquals(Arrays.asList("Tumbling Basics", "Spring Gymnastics"), textsOf(list, R.id.tile));
        assertEquals(Arrays.asList("Mia Doe", "Mia Doe"), textsOf(list, R.id.participant));
    }

    @Test
    public void unRegisteringAClassNotYetStartedRemovesIt() throws Exception {
        MainActivity main = loggedIn();
        // The events item of the bottom navigation also hosts the registered-classes list.
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.events);
        RecyclerView list = registeredList(main);
        // A class that has already started cannot be un-registered, so its button is hidden.
        assertEquals("started class: no Un-Register", View.GONE,
                card(list, R.id.tile, "Spring Gymnastics").findViewById(R.id.btnUnRegister).getVisibility());
        View unRegister = card(list, R.id.tile, "Tumbling Basics").findViewById(R.id.btnUnRegister);
        assertEquals(View.VISIBLE, unRegister.getVisibility());

        unRegister.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is removed until the confirmation's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = TestSupport.nextStarted(main);
        assertEquals("Successfully Un-Registered!!!", ShadowToast.getTextOfLatestToast());
        // After un-registering, MainActivity is started again on the registered-classes fragment
        // so the list is rebuilt.
        assertEquals("RegisteredClassesFragment", next.getStringExtra("frgToLoad"));
        // Only the chosen registration is gone from storage; the other one stays.
        assertNull(registered("Tumbling Basics"));
        assertNotNull(registered("Spring Gymnastics"));
    }

    @Test
    public void scheduleDrawsTheStoredCalendarAndAClassFilterRedrawsIt() throws Exception {
        MainActivity main = loggedIn();
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.schedule);
        final RecyclerView list = loaded(main, R.id.scheduleList);
        final CompactCalendarView calendar = main.findViewById(R.id.compactcalendar_view);
        // The list shows today's sessions only: the weekly class that started two weeks ago meets
        // today.
        assertEquals(Collections.singletonList("10:00 AM - 11:00 AM :   Spring Gymnastics"), textsOf(list, R.id.scheduleTitle));
        // Seven days ahead both classes meet: the first session of one class and the next weekly
        // session of the other.
        assertEquals(Arrays.asList("5:00 PM - 6:00 PM :   Tumbling Basics", "10:00 AM - 11:00 AM :   Spring Gymnastics"),
                labels(calendar, 7));
        // The stored calendar also includes team events, here one five days ahead.
        assertEquals(Collections.singletonList("4:00 PM - 5:30 PM :   Silver Squad"), labels(calendar, 5));

        main.findViewById(R.id.filterClasses).performClick();
        // The placeholder "Select Class" is chosen first and asks for every registered class: all
        // three classes come back (Winter Camp was 58 days ago) and the team (in 5 days) is gone.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A class event 58 days back appears and the team event disappears, which proves
                // the calendar was redrawn from the all-classes reply.
                return labels(calendar, 7).size() == 2 && !labels(calendar, -58).isEmpty() && labels(calendar, 5).isEmpty();
            }
        });
        select((Spinner) main.findViewById(R.id.spinnerDropdown), "Spring Gymnastics");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the calendar and the list narrow to the chosen class.
                return labels(calendar, 7).size() == 1 && list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(Collections.singletonList("10:00 AM - 11:00 AM :   Spring Gymnastics"), labels(calendar, 7));
        // The class that is over drops out once a single class is chosen.
        assertTrue(labels(calendar, -58).isEmpty());
        assertEquals(Collections.singletonList("10:00 AM - 11:00 AM :   Spring Gymnastics"), textsOf(list, R.id.scheduleTitle));
    }

    @Test
    public void aScheduleFilterThatFailsClosesItsLoader() throws Exception {
        MainActivity main = openSchedule();
        // A reply that is no list, then a server error.
        TestSupport.intercept("GetScheduleOfEvent", ex -> TestSupport.reply(ex, 200, "Service unavailable"));
        select((Spinner) main.findViewById(R.id.spinnerDropdown), "Spring Gymnastics");
        // The loader is the dialog opened by the selection, so it is captured right after select.
        final Dialog loader = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loader.isShowing());

        TestSupport.intercept("GetScheduleOfEvent", ex -> TestSupport.reply(ex, 500, "Server error"));
        // A different class is picked so that the spinner reports a new selection and a second
        // request is sent.
        select((Spinner) main.findViewById(R.id.spinnerDropdown), "Tumbling Basics");
        final Dialog again = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !again.isShowing());
    }

    @Test
    public void leavingTheScheduleWhileAFilterLoadsIsSafe() throws Exception {
        MainActivity main = openSchedule();
        // release holds the server's reply until the schedule has been left; answered signals that
        // the reply has been sent.
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(1);
        TestSupport.intercept("GetScheduleOfEvent", ex -> {
            try {
                // The wait is bounded at ten seconds so a stuck test cannot block the interceptor
                // forever.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            // After the hold, the request is answered normally.
            TestSupport.stub(ex);
            answered.countDown();
        });
        select((Spinner) main.findViewById(R.id.spinnerDropdown), "Spring Gymnastics");
        // Switching to home removes the schedule's views while the filter request is still
        // pending.
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.home);
        // Idling runs the navigation before the reply is released, so the reply arrives after the
        // views are gone.
        shadowOf(Looper.getMainLooper()).idle();
        release.countDown();
        TestSupport.waitFor(() -> answered.getCount() == 0);
        // Time for the answer to reach the main thread, where the schedule's views are gone.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The calendar view is no longer in the activity, so the reply had no schedule views to
        // update.
        assertNull(main.findViewById(R.id.compactcalendar_view));
    }

    // ------------------------------------------------------------------------------------ steps

    /** Opens the schedule and its classes filter, and waits until every class is drawn. */
    private static MainActivity openSchedule() throws Exception {
        MainActivity main = loggedIn();
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.schedule);
        loaded(main, R.id.scheduleList);
        final CompactCalendarView calendar = main.findViewById(R.id.compactcalendar_view);
        main.findViewById(R.id.filterClasses).performClick();
        // The class event 58 days back appearing and the team event five days ahead disappearing
        // mean the all-classes filter has replaced the initial calendar.
        TestSupport.waitFor(() -> !labels(calendar, -58).isEmpty() && labels(calendar, 5).isEmpty());
        return main;
    }

    /** Logs in and waits for the loads the classes screens read from storage. */
    private static MainActivity loggedIn() throws Exception {
        MainActivity main = TestSupport.login();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The four stored lists are filled by separate loads, and the tests read each of
                // them; null counts as not yet loaded.
                return notEmpty(SharedPrefManager.getParticipantCardArrayList())
                        && notEmpty(SharedPrefManager.getRegisteredClassesCardArrayList())
                        && notEmpty(SharedPrefManager.getTeamCardArrayList())
                        && notEmpty(SharedPrefManager.getSchedule());
            }
        });
        return main;
    }

    /**
     * Treats null and empty the same, so a list that storage has not yet written counts as not
     * loaded.
     */
    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    private static RecyclerView openUpcoming(MainActivity main) throws Exception {
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.events);
        // The upcoming list's id is listView.
        return loaded(main, R.id.listView);
    }

    private static RecyclerView registeredList(MainActivity main) throws Exception {
        // Only waits for the list; the caller must already show a screen that holds it.
        return loaded(main, R.id.regList);
    }

    /**
     * Polls until the fragment has created the list and given it an adapter; before that,
     * findViewById can return null.
     */
    private static RecyclerView loaded(final MainActivity main, final int id) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = main.findViewById(id);
                return list != null && list.getAdapter() != null;
            }
        });
        // Looks the list up again, since the polling lambda cannot hand back its result.
        return main.findViewById(id);
    }

    private static RegisterEventActivity openRegistration(String eventId) {
        // Starts the activity directly with just the event id, without going through an upcoming
        // card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterEventActivity.class);
        return TestSupport.start(RegisterEventActivity.class, intent.putExtra("EventId", eventId));
    }

    /** Picks the participant and waits until the questionnaire and documents are on screen. */
    private static void chooseParticipant(final RegisterEventActivity reg, String name) throws Exception {
        select((Spinner) reg.findViewById(R.id.spnParticipants), name);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the submit button must be visible and the
                // questionnaire must have rows.
                return reg.findViewById(R.id.btnsubmit).getVisibility() == View.VISIBLE
                        && ((LinearLayout) reg.findViewById(R.id.layQAns)).getChildCount() > 0;
            }
        });
    }

    /** Selects as a user's pick does, with one selection event (Robolectric's setSelection(int) adds a second). */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                // Passing false selects without animation; together with the idle below, the
                // listener gets a single selection event.
                spinner.setSelection(i, false);
                // Runs the queued selection callback now, so the caller sees its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing item fails the test at once instead of leaving the spinner unchanged.
        fail("no " + item + " in the spinner");
    }

    /** The cards of a list as the adapter builds them, one view per item. */
    private static List<View> cards(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets its own holder of its own view type, and these holders are never
            // attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        return views;
    }

    /**
     * One text per card, in adapter order, taken from the view with the given id.
     */
    private static List<String> textsOf(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View card : cards(list)) {
            texts.add(text(card, id));
        }
        return texts;
    }

    /**
     * Returns the first card whose view with this id shows exactly this text.
     */
    private static View card(RecyclerView list, int id, String text) {
        for (View card : cards(list)) {
            if (text.equals(text(card, id))) {
                return card;
            }
        }
        throw new AssertionError("no card " + text);
    }

    private static View question(RegisterEventActivity reg, String text) {
        // Finds the question row by its question text inside the questionnaire layout.
        return child(reg.<LinearLayout>findViewById(R.id.layQAns), R.id.txtQuestion, text);
    }

    private static View document(RegisterEventActivity reg, String name) {
        // Finds the document block by its name inside the documents layout.
        return child(reg.<LinearLayout>findViewById(R.id.layDocs), R.id.txtDocName, name);
    }

    /**
     * Every child is expected to contain a TextView with this id; the first exact text match wins.
     */
    private static View child(LinearLayout layout, int id, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (text.equals(((TextView) layout.getChildAt(i).findViewById(id)).getText().toString())) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The radio button or check box labelled text inside group. */
    private static View option(LinearLayout group, String text) {
        // Every child of the group is cast to CompoundButton, so the group must hold only radio
        // buttons or check boxes.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((CompoundButton) group.getChildAt(i)).getText().toString())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Returns null when the title is absent, so callers can assert either presence or removal.
     */
    private static RegisteredClassesCard registered(String title) {
        for (RegisteredClassesCard card : SharedPrefManager.getRegisteredClassesCardArrayList()) {
            if (title.equals(card.getTitle())) {
                return card;
            }
        }
        return null;
    }

    /** Labels of the calendar's events on the day so many days from today. */
    private static List<String> labels(CompactCalendarView calendar, int days) {
        Calendar day = Calendar.getInstance();
        // A negative count moves back in time; for example, -58 gives the day 58 days before
        // today.
        day.add(Calendar.DAY_OF_YEAR, days);
        List<String> labels = new ArrayList<>();
        for (Event event : calendar.getEvents(day.getTime())) {
            // String.valueOf turns an event without data into "null" instead of throwing.
            labels.add(String.valueOf(event.getData()));
        }
        return labels;
    }
}
