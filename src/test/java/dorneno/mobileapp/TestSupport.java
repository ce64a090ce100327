package dorneno.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taishi.flipprogressdialog.FlipProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import dorneno.mobileapp.Data.SharedPrefManager;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app tests: the stub server with fresh seed data, the app's singletons
 * cleared (Robolectric keeps static fields between tests), and a bounded wait that runs the main
 * looper while Volley answers on its own threads.
 */
public final class TestSupport {
    public static final String EMAIL = "jane@example.com";
    public static final String PASSWORD = "Password1";

    private TestSupport() {
    }

    /** Starts the stub server once, reloads its seed, and clears the app's process-wide state. */
    public static void freshStart() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.config_url_api_link));
        StubServer.reset();
        Field handler = RequestHandler.class.getDeclaredField("mInstance");
        handler.setAccessible(true);
        RequestHandler old = (RequestHandler) handler.get(null);
        if (old != null) {
            Field queue = RequestHandler.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(old)).stop();
        }
        handler.set(null, null);
        clear(API.class, "mInstance");
        clear(SharedPrefManager.class, "mInstance");
        API.flag = new API.BooVariable();
        LoginActivity.flip = new FlipProgressDialog();
    }

    private static String interceptedPath;
    private static HttpHandler interceptor;

    /**
     * Hands the next request whose path ends with pathEnd to the handler instead of the stub
     * server, once, as a failing or slow server would; every other request reaches the stub.
     */
    public static void intercept(String pathEnd, HttpHandler handler) throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.config_url_api_link));
        Field field = StubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(null);
        synchronized (TestSupport.class) {
            if (interceptedPath == null) {
                server.removeContext("/");
                server.createContext("/", ex -> {
                    HttpHandler once = null;
                    synchronized (TestSupport.class) {
                        if (interceptor != null && ex.getRequestURI().getPath().endsWith(interceptedPath)) {
                            once = interceptor;
                            interceptor = null;
                        }
                    }
                    if (once != null) once.handle(ex);
                    else stub(ex);
                });
            }
            interceptedPath = pathEnd;
            interceptor = handler;
        }
    }

    /** Lets the stub server answer the exchange. */
    public static void stub(HttpExchange ex) throws IOException {
        try {
            Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
            handle.setAccessible(true);
            handle.invoke(null, ex);
        } catch (InvocationTargetException e) {
            throw new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the exchange with that status and text. */
    public static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Logs in through LoginActivity and returns the MainActivity that it starts. */
    public static MainActivity login() throws Exception {
        freshStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtLoginEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.txtLoginPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        Intent main = nextStarted(login);
        assertNotNull(main);
        return start(MainActivity.class, main);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Posts one action to the stub server with the logged-in token, as another device would; returns the answer. */
    public static String post(String action, String field, String value) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.config_url_api_link) + action);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        String form = "token=" + URLEncoder.encode(SharedPrefManager.getToken(), "UTF-8") + "&" + field + "=" + URLEncoder.encode(value, "UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(answer, answer.contains("\"Success\""));
        return answer;
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All texts of the TextViews under the view, in layout order, for assertions. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
