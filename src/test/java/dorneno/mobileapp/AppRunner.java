/*
 * Drives two screens in order. After a fresh start, it fills the login form from system properties
 * or the TestSupport defaults and clicks Login. It then waits until the login either starts an
 * activity or shows a toast. Next it builds MainActivity from the captured intent and waits until
 * the registrations count has text. Only then does it dump the screen's texts and draw the decor
 * view into a PNG.
 */
package dorneno.mobileapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command, not a test: `mvn -B test -Dtest=AppRunner [-Demail=.. -Dpassword=..]`.
 * Robolectric is the host here. This starts the stub server and the launcher activity, types the
 * login, lets the app's own code go on to the home screen, then prints its texts and saves a
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRunner {

    @Test
    public void run() throws Exception {
        TestSupport.freshStart();
        // setup().visible() runs the lifecycle and attaches the window, so clicks, layout and
        // drawing behave as on a device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.txtLoginEmail)).setText(System.getProperty("email", TestSupport.EMAIL));
        ((EditText) login.findViewById(R.id.txtLoginPassword)).setText(System.getProperty("password", TestSupport.PASSWORD));
        login.findViewById(R.id.btnLogin).performClick();
        final ShadowActivity shadow = shadowOf(login);
        // A successful login ends in a started intent and a refusal or error in a toast, so
        // waiting on either ends the wait in both cases.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Robolectric records the started activity but does not launch it, so the intent is taken
        // here and MainActivity is built from it below.
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("login refused: " + ShadowToast.getTextOfLatestToast(), next);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Non-empty text in the registrations count is the sign that the home screen's
                // data has arrived.
                return ((TextView) main.findViewById(R.id.txtHomeRegistrations)).getText().length() > 0;
            }
        });
        View screen = main.getWindow().getDecorView();
        System.out.println("---- home screen ----\n" + TestSupport.texts(screen) + "---------------------");

        // The decor view's size comes from the w360dp-h640dp qualifiers, and NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
