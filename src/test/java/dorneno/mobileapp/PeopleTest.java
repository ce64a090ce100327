/*
 * Robolectric tests of the people screen: the Teams tab with its filter dialog, the Participants
 * tab with Edit and Delete buttons on each card, AddParticipantActivity for adding and editing,
 * and the delete confirmation. The helpers build on each other: host finds the fragment in
 * R.id.content, page finds its pager child of a given type, cards waits until that page's
 * RecyclerView shows cards, and card finds one card by text, scrolling as needed. addChildOnServer
 * and TestSupport.post change the server data directly, so a person can exist that the app did not
 * create. Saves and deletes go back through an intent whose "frgToLoad" extra names
 * PeopleFragment.
 */
package dorneno.mobileapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import dorneno.mobileapp.Fragment.ParticipantFragment;
import dorneno.mobileapp.Fragment.TeamFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J11-J15: the people screen (teams, participants) and adding, editing and deleting a participant. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PeopleTest {

    @Test
    public void teamsTabListsTheTeamsAndAllTeamsSwitchKeepsOnlyCurrentOnes() throws Exception {
        MainActivity main = TestSupport.login();
        main.findViewById(R.id.participant).performClick();
        // Clicking only starts the fragment transaction, so the test waits for the host view
        // before switching tabs.
        TestSupport.waitFor(() -> host(main) != null);
        ((TabLayout) host(main).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView teams = cards(main, TeamFragment.class, R.id.teamList);
        waitForTexts(teams, "Silver Squad", "Bronze Squad");

        page(main, TeamFragment.class).getView().findViewById(R.id.btnTeamsFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.AllTeams).performClick();
        TestSupport.waitFor(() -> !TestSupport.texts(teams).contains("Bronze Squad"));
        assertTrue(TestSupport.texts(teams).contains("Silver Squad"));
        filter.findViewById(R.id.AllTeams).performClick();
        waitForTexts(teams, "Silver Squad", "Bronze Squad");

        ((EditText) filter.findViewById(R.id.txtTeamName)).setText("silver");
        filter.findViewById(R.id.buttonOk).performClick();
        TestSupport.waitFor(() -> !TestSupport.texts(teams).contains("Bronze Squad"));
        assertTrue(TestSupport.texts(teams).contains("Silver Squad"));
    }

    @Test
    public void participantsTabListsThePeopleWithDeleteOnlyWhereTheServerAllowsIt() throws Exception {
        MainActivity main = TestSupport.login();
        // Leo is added on the server before the list loads, so he appears in it with no
        // registrations.
        addChildOnServer("Leo", 9);
        RecyclerView people = openParticipants(main);
        // Neither the account holder (shown by e-mail) nor Mia gets a Delete button, but Leo does,
        // and Mia can still be edited; the server decides which person may be deleted.
        assertEquals(View.GONE, card(people, "jane@example.com").findViewById(R.id.DelProfile).getVisibility());
        assertEquals(View.GONE, card(people, "Mia").findViewById(R.id.DelProfile).getVisibility());
        assertEquals(View.VISIBLE, card(people, "Leo").findViewById(R.id.DelProfile).getVisibility());
        assertEquals(View.VISIBLE, card(people, "Mia").findViewById(R.id.EditProfile).getVisibility());
    }

    @Test
    public void addButtonOpensTheEmptyFormAndSavingListsTheNewChild() throws Exception {
        MainActivity main = TestSupport.login();
        openParticipants(main);
        page(main, ParticipantFragment.class).getView().findViewById(R.id.btnAddParticipant).performClick();
        Intent add = TestSupport.nextStarted(main);
        assertEquals(AddParticipantActivity.class.getName(), add.getComponent().getClassName());
        // No ParticipantId extra means the form creates a new person.
        assertNull(add.getStringExtra("ParticipantId"));

        AddParticipantActivity form = TestSupport.start(AddParticipantActivity.class, add);
        // passInput is hidden when the form adds a person.
        assertEquals(View.GONE, form.findViewById(R.id.passInput).getVisibility());
        ((EditText) form.findViewById(R.id.fname)).setText("Leo");
        ((EditText) form.findViewById(R.id.lname)).setText("Doe");
        // Typed digits "05012015" come out as "05/01/2015": the field inserts the slashes as the
        // digits arrive, which is why it is typed one digit at a time.
        type((EditText) form.findViewById(R.id.birthdate), "05012015");
        assertEquals("05/01/2015", ((EditText) form.findViewById(R.id.birthdate)).getText().toString());
        form.findViewById(R.id.radioMale).performClick();
        form.findViewById(R.id.add).performClick();

        // Saving finishes the form with an intent back to the people page, and the new list must
        // contain Leo.
        Intent back = TestSupport.nextStarted(form);
        assertEquals("Successfully Saved!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("PeopleFragment", back.getStringExtra("frgToLoad"));
        MainActivity people = TestSupport.start(MainActivity.class, back);
        card(cards(people, ParticipantFragment.class, R.id.listView), "Leo");
    }

    @Test
    public void addRefusalsShowTheReasonAndCloseTheProgressDialog() throws Exception {
        MainActivity main = TestSupport.login();
        // The form is opened without extras, so it is in add mode.
        AddParticipantActivity form = TestSupport.start(AddParticipantActivity.class, new Intent(main, AddParticipantActivity.class));
        ((EditText) form.findViewById(R.id.fname)).setText("Leo");
        form.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FirstName,LastName,Gender and BirthDate required.", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginActivity.flip.isAdded());

        ((EditText) form.findViewById(R.id.lname)).setText("Doe");
        // "13452020" becomes 13/45/2020, which has month 13 and day 45; the toast arrives
        // asynchronously, hence the wait rather than a direct check.
        type((EditText) form.findViewById(R.id.birthdate), "13452020");
        form.findViewById(R.id.add).performClick();
        TestSupport.waitFor(() -> "The birthdate 13/45/2020 is not a valid date (MM/dd/yyyy).".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginActivity.flip.isAdded());
        assertNull(shadowOf(form).getNextStartedActivity());
        // After the refusal the form stays open, with no activity started.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editOpensThePrefilledFormAndSavingListsTheChange() throws Exception {
        MainActivity main = TestSupport.login();
        RecyclerView people = openParticipants(main);
        card(people, "Mia").findViewById(R.id.EditProfile).performClick();
        Intent edit = TestSupport.nextStarted(main);
        // Mia's participant id travels as the "ParticipantId" extra.
        assertEquals("2002", edit.getStringExtra("ParticipantId"));

        AddParticipantActivity form = TestSupport.start(AddParticipantActivity.class, edit);
        EditText first = form.findViewById(R.id.fname);
        // The fields are filled from a server reply, so the test waits until the first name
        // appears.
        TestSupport.waitFor(() -> "Mia".equals(first.getText().toString()));
        assertEquals("Doe", ((EditText) form.findViewById(R.id.lname)).getText().toString());
        // The type field is disabled while an existing person is edited.
        assertFalse(form.findViewById(R.id.type).isEnabled());
        first.setText("Mila");
        form.findViewById(R.id.add).performClick();

        Intent back = TestSupport.nextStarted(form);
        assertEquals("Successfully Saved!!!", ShadowToast.getTextOfLatestToast());
        RecyclerView after = cards(TestSupport.start(MainActivity.class, back), ParticipantFragment.class, R.id.listView);
        card(after, "Mila");
        // An edit changes Mia's card in place, so the list still has 2 people.
        assertEquals(2, after.getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksFirstAndYesRemovesThePerson() throws Exception {
        MainActivity main = TestSupport.login();
        addChildOnServer("Leo", 9);
        RecyclerView people = openParticipants(main);
        card(people, "Leo").findViewById(R.id.DelProfile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure You want to delete the participant?", shadowOf(confirm).getMessage());
        // Choosing the negative button dismisses the dialog; idling the looper shows that nothing
        // was started.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        card(people, "Leo").findViewById(R.id.DelProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = TestSupport.nextStarted(main);
        assertEquals("Successfully Deleted!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("PeopleFragment", back.getStringExtra("frgToLoad"));
        RecyclerView after = cards(TestSupport.start(MainActivity.class, back), ParticipantFragment.class, R.id.listView);
        card(after, "Mia");
        // After the delete, the account holder and Mia remain: 2 cards, none of them Leo.
        assertEquals(2, after.getAdapter().getItemCount());
        assertFalse(TestSupport.texts(after).contains("Leo"));
    }

    @Test
    public void deleteOfAPersonRegisteredMeanwhileIsRefusedWithTheServerMessage() throws Exception {
        MainActivity main = TestSupport.login();
        // Leo is 14 here, old enough for the event he is then registered for through the server.
        String leo = addChildOnServer("Leo", 14);
        RecyclerView people = openParticipants(main);
        card(people, "Leo");
        // Leo is registered from elsewhere after the list was loaded, so his Delete button is stale.
        TestSupport.post("RegisterEvent", "RegDetails", "{\"ParticipantId\":\"" + leo + "\",\"EventId\":\"505\"}");
        card(people, "Leo").findViewById(R.id.DelProfile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Leo Doe has registrations and cannot be deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal closes the dialog and leaves the user on the list.
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------------------------ helpers

    private static RecyclerView openParticipants(MainActivity main) throws Exception {
        main.findViewById(R.id.participant).performClick();
        // Clicking the participant button opens the people screen on its Participants page.
        return cards(main, ParticipantFragment.class, R.id.listView);
    }

    /** The screen in R.id.content once it has a view. */
    private static Fragment host(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Returns null until the fragment exists and has created its view.
        return host == null || host.getView() == null ? null : host;
    }

    /**
     * Returns the first child fragment of that type whose view exists, or null while there is
     * none.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment host = host(main);
        if (host != null) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
        }
        return null;
    }

    /** The list of the pager page of that type, once it shows cards. */
    private static RecyclerView cards(MainActivity main, Class<? extends Fragment> type, int listId) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            Fragment page = page(main, type);
            list[0] = page == null ? null : (RecyclerView) page.getView().findViewById(listId);
            // Requires at least one laid-out card, not just an adapter, so that callers can read
            // the cards at once.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    private static void waitForTexts(View view, String... wanted) throws Exception {
        TestSupport.waitFor(() -> {
            String shown = TestSupport.texts(view);
            // Every wanted string must appear in the view's text; one missing string keeps the
            // wait going.
            for (String w : wanted) if (!shown.contains(w)) return false;
            return true;
        });
    }

    /** The card that shows the text; like a user, it scrolls down the list (then back to the top) to find it. */
    private static View card(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            // Only the cards currently laid out are checked on each poll.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            int next = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() + 1;
            // Moves one item past the last visible one, and back to 0 at the end; with 5 items and
            // item 4 last visible, next is 5, which is not less than 5, so the list returns to the
            // top and the next poll searches from there.
            list.scrollToPosition(next < list.getAdapter().getItemCount() ? next : 0);
            return false;
        });
        return found[0];
    }

    /** Types the digits one by one, as a keyboard would. */
    private static void type(EditText field, String digits) {
        // Clears the field, then appends one character at a time so that every keystroke reaches
        // the field's formatting.
        field.setText("");
        for (char c : digits.toCharArray()) field.append(String.valueOf(c));
    }

    /** Adds a child of that age to the account on the server, as another device would; returns the id. */
    static String addChildOnServer(String first, int years) throws Exception {
        // The birth date is the given number of years plus 30 days before today, so the child has
        // already reached that age; for 9 years it lies 9 years and 30 days back.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -years);
        born.add(Calendar.DAY_OF_YEAR, -30);
        String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(born.getTime());
        // A ParticipantId of "0" is sent for the new person, and the server answers with JSON
        // holding the id it assigned.
        String answer = TestSupport.post("PutParticipant", "PartDetails", "{\"ParticipantId\":\"0\",\"Type\":\"Child\",\"FName\":\"" + first
                + "\",\"LName\":\"Doe\",\"Birthdate\":\"" + date + "\",\"Gender\":\"Male\"}");
        return new JSONObject(answer).getString("ParticipantId");
    }
}
