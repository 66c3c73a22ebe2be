/*
 * Robolectric end-to-end tests that drive the login, registration and recovery screens through
 * real clicks against the local Backend server. They check toasts, started intents, stored files
 * and the saved user. The helpers signIn and send fill in fields, click waits through waitFor for
 * a toast or for the login screen to finish, and started reads the next intent an activity
 * launched. startApp creates the Backend only while the static field is null, so tests that share
 * it also share accounts added earlier. Only amal's entry is reset each time.
 */
package com.calletor.mouwatensalah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletor.mouwatensalah.model.User;
import com.calletor.mouwatensalah.tools.SenderPush;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.nlopez.smartlocation.SmartLocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each test starts the app as Android does, with the backend stand-in on loopback holding amal's account. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Static so that one server and its port serve every test that shares it. Backend.start also
     * points the system property at that port.
     */
    static Backend backend;
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Built fresh in startApp. click treats this screen finishing as the answer to a successful
     * sign-in.
     */
    LoginActivity login;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        // Replaces amal's account with a fresh mutable map that holds only the password, so
        // changes made by one test do not reach the next.
        backend.accounts.put("amal@example.org", new HashMap<>(Map.of("password", "secret1")));
        // Android's installer signs every package; Robolectric leaves it unsigned.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("3082")};
        // setup takes the activity through create, start and resume, so its startup work is
        // already under way when a test body runs.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The start command: prints the login screen and saves it as target/login.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h600dp")
    public void start() throws Exception {
        // The decor view is the window's root, so the text walk and the bitmap below cover
        // everything on screen.
        View window = login.getWindow().getDecorView();
        String screen = text(window);
        System.out.print(screen);
        // The NATIVE graphics mode set on this test is what lets draw produce real pixels. The
        // h600dp qualifier fixes the screen height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/login.png"));

        // The application object must be a ZoomiApp, and the French label shows the screen is
        // using the French strings.
        assertTrue(app instanceof ZoomiApp && screen.contains("Se connecter\n"));
        assertNotEquals(Typeface.DEFAULT, ((TextView) login.findViewById(R.id.lbl_login)).getTypeface());
        // The same preference file and key that Languages writes must hold fr, and the activity's
        // configuration must carry it too.
        assertEquals("fr", app.getSharedPreferences("GlobalPreference", 0).getString("language", null));
        assertEquals("fr", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(ShadowLog.getLogsForTag("KeyHash:").isEmpty());
        // The download runs in the background, so waitFor polls until download.json appears. The
        // backend's answer to download always includes code 1.
        waitFor(() -> app.getFileStreamPath("download.json").exists());
        assertTrue(read("download.json").contains("\"code\":\"1\""));
        // The listening count must come back to its starting value after a second login screen
        // goes through pause, resume and pause. So listening started on resume is stopped again on
        // pause.
        int listening = SmartLocation.Control.listening;
        Robolectric.buildActivity(LoginActivity.class).setup().pause().resume().pause();
        assertEquals(listening, SmartLocation.Control.listening);
    }

    @Test
    public void signInByEmailGoesHomeAndStaysSignedIn() throws Exception {
        // The returned toast is not checked here; click returns as soon as the login screen
        // finishes.
        signIn("amal@example.org", "secret1");
        assertWentHome(login);
        // A code of 1 in profil.json shows that the login reply was saved to a file.
        assertTrue(read("profil.json").contains("\"code\":\"1\""));
        // The home screen greets by user name, and after an email sign-in that name holds the
        // email address.
        assertTrue(text(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView()).contains("amal@example.org"));
        // A new login screen must go home at once, which shows the sign-in lasted beyond the first
        // screen.
        assertWentHome(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void signInByEmailRefusals() throws Exception {
        // A wrong password gets the backend's code 2, and an unknown email gets code 3.
        assertEquals(app.getString(R.string.login_invalid_password), signIn("amal@example.org", "wrong12"));
        assertEquals(app.getString(R.string.login_invalid_username), signIn("nobody@example.org", "secret1"));
        // An empty field is refused before any request. "abc" gets correct_errors instead of the
        // backend's wrong-password answer, so it is refused on the device.
        assertEquals(app.getString(R.string.required_fields), signIn("", "secret1"));
        assertEquals(app.getString(R.string.correct_errors), signIn("amal@example.org", "abc"));
        // With no active network the shadow reports offline, so the attempt must end with the
        // no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.network_not_available), signIn("amal@example.org", "secret1"));
        // No refused attempt may leave a user row behind.
        assertNull(User.getActiveUser());
    }

    @Test
    public void signInWithFacebookRegistersTheAccount() throws Exception {
        // With no current token the LoginManager stub cancels, so no activity is started.
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(login));
        // Sets a token whose profile GraphRequest hands back, so the next click signs in with it.
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject("{email:'fb@example.org',id:'42',name:'Sami B',"
                + "first_name:'Sami',last_name:'B',gender:'male',birthday:'01/02/1990'}")));
        login.findViewById(R.id.login_button).performClick();
        // Cleared right after the click so it cannot reach later tests. The stub has already read
        // it synchronously.
        AccessToken.setCurrentAccessToken(null);
        // Registration runs in the background, so the test waits until the backend holds the
        // Facebook email.
        waitFor(() -> backend.accounts.containsKey("fb@example.org"));
        assertWentHome(login);
        // The saved user takes last_name from the profile, and the backend account stores the
        // Facebook id.
        assertEquals("B", User.getActiveUser().getUserLastName());
        assertEquals("42", backend.accounts.get("fb@example.org").get("id_facebook"));
    }

    @Test
    public void registrationThenSignIn() throws Exception {
        login.findViewById(R.id.inscription).performClick();
        // Robolectric only records the started intent, so the test builds InscriptionActivity from
        // it by hand.
        Activity inscription = Robolectric.buildActivity(InscriptionActivity.class, started(login)).setup().get();
        // The values go to the form's children in order, starting from the first.
        String[] fields = {"Lina", "H", "lina", "lina@example.org", "secret1", "secret1"};
        // Success shows inscription_done and finishes the activity.
        assertEquals(app.getString(R.string.inscription_done), send(inscription, fields));
        assertTrue(inscription.isFinishing());
        // The account stored on the backend must carry the same push token the app held.
        assertEquals(SenderPush.TOKEN, backend.accounts.get("lina@example.org").get("token"));
        // Sending the same email again gets the backend's code 2, because the account now exists.
        assertEquals(app.getString(R.string.inscription_refused), send(inscription, fields));
        // Emptying the first field stops the send before any request is made.
        fields[0] = "";
        assertEquals(app.getString(R.string.required_fields), send(inscription, fields));
        signIn("lina@example.org", "secret1");
        assertWentHome(login);
    }

    @Test
    public void passwordRecovery() throws Exception {
        login.findViewById(R.id.forgetpassword).performClick();
        // As with registration, the recorded intent is turned into an activity by hand.
        Activity recovery = Robolectric.buildActivity(ForgetPasswordActivity.class, started(login)).setup().get();
        // forgetpassword gets code 1 for a known email and 3 for an unknown one, shown as
        // password_sent and login_invalid_username. An empty field never reaches the backend.
        assertEquals(app.getString(R.string.password_sent), send(recovery, "amal@example.org"));
        assertEquals(app.getString(R.string.login_invalid_username), send(recovery, "nobody@example.org"));
        assertEquals(app.getString(R.string.required_fields), send(recovery, ""));
    }

    @Test
    public void backAsksBeforeClosing() {
        // Back must ask first: the negative button keeps the screen open and the positive one
        // finishes it.
        login.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog posts the button's work to the main looper, so idle runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void generalConditionsOpenInTheBrowser() {
        login.findViewById(R.id.generalcondition).performClick();
        // peekNextStartedActivity leaves the intent in place, so the second call sees the same
        // one. The URL is the fixed conditions address, untouched by the backend property.
        assertEquals(Intent.ACTION_VIEW, started(login).getAction());
        assertEquals("https://backend.example/conditions", started(login).getDataString());
    }

    /**
     * Fills the login fields and returns the toast that answered, or null when the screen
     * finished.
     */
    private String signIn(String email, String password) throws Exception {
        ((TextView) login.findViewById(R.id.username)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        return click(login.findViewById(R.id.btn_login));
    }

    /**
     * Values fill the form's children from the first one. Fields beyond the values given keep
     * their earlier text.
     */
    private String send(Activity form, String... values) throws Exception {
        for (int i = 0; i < values.length; i++) {
            ((TextView) ((ViewGroup) form.findViewById(R.id.form)).getChildAt(i)).setText(values[i]);
        }
        return click(form.findViewById(R.id.send));
    }

    /** Clicks and gives the toast that answers, or null when the login screen closed. */
    private String click(View view) throws Exception {
        // Counting toasts before the click lets the same message shown twice, such as a repeated
        // refusal, still count as a new answer.
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        // For form screens only a toast ends the wait, because the login screen is not the one
        // that finishes there.
        waitFor(() -> ShadowToast.shownToastCount() > toasts || login.isFinishing());
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /**
     * Going home means the activity's next started intent targets MainActivity and the activity
     * itself is finishing.
     */
    private static void assertWentHome(Activity activity) {
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    private String read(String file) throws Exception {
        // Reads from the app's private files folder, where LocallyFiles writes, decoding with the
        // platform's default charset.
        return new String(Files.readAllBytes(app.getFileStreamPath(file).toPath()));
    }

    /** Runs the main looper until the condition holds, while the app's background tasks work. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, then returns without failing. A
        // condition that never holds shows up as the next assertion failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling the main looper delivers onPostExecute and other work that background tasks
            // have posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Flattens the view tree depth-first, one line per text view. An empty text shows its hint in
     * brackets, so an empty field with hint Email prints [Email].
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]") + "\n";
        }
        String screen = "";
        // Views that are neither groups nor text views add nothing. The instanceof check sits in
        // the loop condition, so the cast runs only for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            screen += text(((ViewGroup) view).getChildAt(i));
        }
        return screen;
    }
}
