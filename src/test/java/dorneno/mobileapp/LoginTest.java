package dorneno.mobileapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import dorneno.mobileapp.Data.SharedPrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodCredentialsOpenMainWithTheGymAndUser() throws Exception {
        MainActivity main = TestSupport.login();
        assertEquals("Jane Doe", ((TextView) main.findViewById(R.id.profileName)).getText().toString());
        assertTrue(SharedPrefManager.getInstance(main).isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() throws Exception {
        TestSupport.freshStart();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtLoginEmail)).setText(TestSupport.EMAIL);
        ((EditText) login.findViewById(R.id.txtLoginPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefManager.getInstance(login).isLoggedIn());
    }
}
