/*
 * Robolectric checks of the home screen and the screens it leads to: counts and balance, gym
 * details, the statement and payment page, recreation, the unread badge and notification, and the
 * exit prompt. Most tests start from TestSupport.login. Screens opened by a click are checked by
 * reading the next started intent and starting its activity with TestSupport.start.
 */
package dorneno.mobileapp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.concurrent.Callable;

import dorneno.mobileapp.Data.GymDetails;
import dorneno.mobileapp.Data.SharedPrefManager;

import static dorneno.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheAccountCountsAndTheBalanceOpensTheStatement() throws Exception {
        final MainActivity main = TestSupport.login();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The registration count arrives last of the home figures, so waiting for it lets
                // the remaining counts be read directly.
                return "3".equals(text(main, R.id.txtHomeRegistrations));
            }
        });
        assertEquals("2", text(main, R.id.txtHomeTeams));
        assertEquals("2", text(main, R.id.txtHomeParticipants));
        assertEquals("200.00", text(main, R.id.txtHomeBalanceDue));

        main.findViewById(R.id.layHomeBalanceDue).performClick();
        // Tapping the balance opens MainActivity on the statement fragment.
        assertEquals("StatementFragment", shadowOf(main).getNextStartedActivity().getStringExtra("frgToLoad"));
    }

    @Test
    public void gymDetailsScreenShowsTheGymAndItsLinks() throws Exception {
        MainActivity main = TestSupport.login();
        main.findViewById(R.id.gymLogo).performClick();
        // Starts the activity from the exact intent the logo click produced.
        GymDetailsActivity details = TestSupport.start(GymDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("#1001  Northeast Gymnastics Academy", text(details, R.id.gymName));

        details.findViewById(R.id.gymWebsite).performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The website link is opened as an ACTION_VIEW intent carrying the gym's URL.
        assertEquals(Uri.parse("http://www.example.com/nega"), web.getData());

        // The seed gym has no Instagram link ("N.A"). ButterKnife takes the next click once idle.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.gymInstagram).performClick();
        assertEquals("No Link Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statementListsTheMonthAndItsBalanceLeadsToThePaymentPage() throws Exception {
        MainActivity first = TestSupport.login();
        final MainActivity main = TestSupport.start(MainActivity.class,
                new Intent(first, MainActivity.class).putExtra("frgToLoad", "StatementFragment"));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.listView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current month has one statement line.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Balance Due: $200.00", text(main, R.id.txtfooter_Balance));

        // Last month has a charge and a payment.
        ((Spinner) main.findViewById(R.id.spddMonthYr)).setSelection(1);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Selecting last month reloads the list with that month's two lines.
                return list.getAdapter().getItemCount() == 2;
            }
        });

        main.findViewById(R.id.btnfooter_Balance).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("PaymentFragment", pay.getStringExtra("frgToLoad"));
        MainActivity payment = TestSupport.start(MainActivity.class, pay);
        WebView page = (WebView) payment.findViewById(R.id.webPayment);
        // The payment page URL carries the stored token, URL-encoded as UTF-8.
        assertEquals(payment.getString(R.string.config_url_api_domain) + "Payment?token=" + URLEncoder.encode(SharedPrefManager.getToken(), "UTF-8"),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void statementOfASeasonNotYetStartedShowsTheStoredMonth() throws Exception {
        MainActivity first = TestSupport.login();
        TestSupport.waitFor(() -> !SharedPrefManager.getStatementCardArrayList().isEmpty());
        GymDetails gym = SharedPrefManager.getGymDetails();
        // Moving the registration season to next year means that no month of the season has
        // started yet.
        gym.setRegSeason(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        SharedPrefManager.setGymDetails(gym);
        MainActivity main = TestSupport.start(MainActivity.class,
                new Intent(first, MainActivity.class).putExtra("frgToLoad", "StatementFragment"));
        // With no started month, the month spinner is empty, yet the stored statement month is
        // still listed with its balance.
        assertEquals(0, ((Spinner) main.findViewById(R.id.spddMonthYr)).getCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.listView)).getAdapter().getItemCount());
        assertEquals("Balance Due: $200.00", text(main, R.id.txtfooter_Balance));
    }

    @Test
    public void recreatingTheScreenKeepsOneHomeScreen() throws Exception {
        MainActivity main = TestSupport.login();
        // setup runs the full creation lifecycle on a second activity built from the same intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        controller.recreate();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the content container are counted; more than one would mean
            // recreation added a duplicate home screen.
            if (f.getId() == R.id.content) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void unreadMessagesShowAsBadgeAndNotification() throws Exception {
        MainActivity main = TestSupport.login();
        LayerDrawable icon = (LayerDrawable) main.notification.getIcon();
        // The menu icon is a LayerDrawable whose badge layer draws the unread count.
        assertEquals("1", drawnText(icon));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The unread count also appears in the title of the posted notification.
        assertEquals("NEGA-You have 1 Messages.", shadowOf(posted).getContentTitle().toString());

        // No unread messages: the badge layer draws nothing.
        Count.setCounting(main, icon, "0");
        assertEquals("", drawnText(icon));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = TestSupport.login();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's positive action run before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** The text the badge layer of the icon draws. */
    private static String drawnText(LayerDrawable icon) {
        Drawable badge = icon.findDrawableByLayerId(R.id.ic_badge);
        // The layer draws nothing useful without bounds, so it is given a fixed 48-pixel square.
        badge.setBounds(0, 0, 48, 48);
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // The legacy shadow canvas records text draws; no recorded draw means the badge drew no
        // text, reported here as "".
        return shadow.getTextHistoryCount() == 0 ? "" : shadow.getDrawnTextEvent(0).text;
    }
}
