/*
 * Robolectric tests of signing in, creating an account and logging out, driven against the test
 * server that TestSupport controls. Each test starts from TestSupport.login() or freshStart(),
 * clicks real views, and then reads the outcome from views, toasts, started intents and the
 * logged-in flag of SharedPrefManager. Server replies arrive asynchronously, so every check that
 * depends on one waits through TestSupport.waitFor instead of asserting right after the click.
 * submitLogin and fillAndSubmit reset the toast shadow first, so that their wait conditions react
 * only to the toast their own submission produced.
 */
package dorneno.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dorneno.mobileapp.Data.SharedPrefManager;

import static dorneno.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodCredentialsOpenMainWithTheGymAndTheUserInTheDrawer() throws Exception {
        MainActivity main = TestSupport.login();
        assertTrue(SharedPrefManager.getInstance(main).isLoggedIn());
        assertEquals("NEGA", text(main, R.id.gymName));
        assertEquals("Jane Doe", text(main, R.id.profileName));
        // The e-mail and id are in the NavigationView's first header view, not in the activity
        // layout, so they are looked up in header 0.
        View header = drawer(main).getHeaderView(0);
        assertEquals("jane@example.com", text(header, R.id.textHdrPEmail));
        assertEquals("#1001.2001", text(header, R.id.textHdrPId));
        // Compares the toolbar's background colour with the gym-themed colour resource, so a
        // toolbar left on the default theme fails here.
        assertEquals("the toolbar takes the gym's theme", main.getResources().getColor(R.color.ColorPrimary_417591),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void theGymLogoLoadsBehindItsDialogWhileTheScreenIsUp() throws Exception {
        // The latch keeps the logo request pending, so the "Please Be Patient" dialog can be
        // checked while it is still up; the 5 s await bound lets the request finish even if
        // countDown is never reached.
        final CountDownLatch release = new CountDownLatch(1);
        TestSupport.intercept("/images/gym-1001.png", ex -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, then still stubs the reply so
                // the request does not hang.
                Thread.currentThread().interrupt();
            }
            TestSupport.stub(ex);
        });
        MainActivity main = TestSupport.login();
        final Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("Please Be Patient", shadowOf(wait).getTitle().toString());
        assertTrue("the logo is still loading", wait.isShowing());
        release.countDown();
        // Releasing the latch lets the stubbed logo reply through; the dialog closes only after
        // that, so the wait polls for it.
        TestSupport.waitFor(() -> !wait.isShowing());
        assertNotNull(((ImageView) main.findViewById(R.id.gymLogo)).getDrawable());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() throws Exception {
        // freshStart is used instead of login because this test needs the login screen without an
        // open session.
        TestSupport.freshStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, TestSupport.EMAIL, "wrong");
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        // A refused login must leave no session behind.
        assertFalse(SharedPrefManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void newAccountCanLogInAndItsEmailCannotBeTakenAgain() throws Exception {
        TestSupport.freshStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnCreateAccount).performClick();
        // getNextStartedActivity also removes the intent, and the same intent is reused below to
        // open several forms.
        Intent create = shadowOf(login).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), create.getComponent().getClassName());

        final CreateAccountActivity form = TestSupport.start(CreateAccountActivity.class, create);
        // The gym's state arrives from GETGymDetailsByGymId and fills the State field.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "MA".equals(text(form, R.id.txtState));
            }
        });
        // A successful submission sends the user back to the login screen.
        fillAndSubmit(form, "sam@example.com");
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(form).getComponent().getClassName());

        submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "sam@example.com", "Secret12");
        assertTrue(SharedPrefManager.getInstance(form).isLoggedIn());

        // A second form, opened from the same intent, submits the e-mail of the existing test
        // account; the server refuses it with a message containing "already".
        fillAndSubmit(TestSupport.start(CreateAccountActivity.class, create), TestSupport.EMAIL);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already"));

        // From here on AddAccount answers with HTTP 500; the form must show the not-found toast
        // and must also close its progress dialog.
        TestSupport.intercept("AddAccount", ex -> TestSupport.reply(ex, 500, "Server error"));
        CreateAccountActivity failed = TestSupport.start(CreateAccountActivity.class, create);
        fillAndSubmit(failed, "kim@example.com");
        assertEquals("The server could not be found. Please try again after some time!!", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.progressDialog.isShowing());
    }

    @Test
    public void logoutClearsTheSessionAndKeepsTheGymTheme() throws Exception {
        MainActivity main = TestSupport.login();
        // Calls the drawer's selection listener directly with the logout item, as a tap on it
        // would.
        main.onNavigationItemSelected(drawer(main).getMenu().findItem(R.id.logout));
        // The session is cleared after the 1.5 s flip animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = TestSupport.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPrefManager.getInstance(main).isLoggedIn());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Both values are cast to long so that assertEquals(long, long) is chosen and the ids are
        // compared as numbers.
        assertEquals((long) R.style.AppTheme_417591, (long) shadowOf(login).callGetThemeResId());
    }

    private static void submitLogin(LoginActivity login, String email, String password) throws Exception {
        // Without the reset, a toast left over from an earlier submission would end the wait at
        // once.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.txtLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        final LoginActivity activity = login;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A refusal shows a toast, while a success starts the next activity without one,
                // so either event ends the wait.
                return ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    private static void fillAndSubmit(CreateAccountActivity form, String email) throws Exception {
        ShadowToast.reset();
        // These eight fields only need to be non-empty, so each of them is filled with "Sam".
        int[] ids = {R.id.txtfirstname, R.id.txtlastname, R.id.txtaccountname, R.id.txtPhone,
                R.id.txtAddress, R.id.txtCity, R.id.txtState, R.id.txtZip};
        for (int id : ids) {
            ((EditText) form.findViewById(id)).setText("Sam");
        }
        ((EditText) form.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.txtPassword)).setText("Secret12");
        ((EditText) form.findViewById(R.id.txtConfirmPassword)).setText("Secret12");
        form.findViewById(R.id.btnsubmit).performClick();
        // The wait ends on the first toast after the reset, whatever its text; callers check that
        // text themselves.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    private static NavigationView drawer(MainActivity main) {
        // The drawer is the NavigationView with id nav_view2.
        return (NavigationView) main.findViewById(R.id.nav_view2);
    }
}
