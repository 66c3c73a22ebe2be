/*
 * Hosts the login screen and sends the user either to MainActivity or through one of two sign-in
 * paths. On creation the activity registers for push messages, starts DownloadAsync, adds
 * LoginFragment, and skips straight to MainActivity when User.getActiveUser() returns a stored
 * user. With email and password, text watchers keep two validity flags current, and the button
 * runs LogonTask, which posts to the login endpoint and maps the returned code to navigation or a
 * toast. With Facebook, a Graph "me" request fills the static mUser, saves it, opens MainActivity,
 * then posts a background registration. The static contentResolver set in onCreate is read by
 * setInscription, so the activity must be created before that path runs.
 */
package com.calletor.mouwatensalah;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.location.DetectedActivity;
import com.calletor.mouwatensalah.model.User;
import com.calletor.mouwatensalah.tools.CloseAppAlert;
import com.calletor.mouwatensalah.tools.Communication;
import com.calletor.mouwatensalah.tools.DownloadAsync;
import com.calletor.mouwatensalah.tools.Languages;
import com.calletor.mouwatensalah.tools.LhachTypeFace;
import com.calletor.mouwatensalah.tools.LhachTypeStyle;
import com.calletor.mouwatensalah.tools.LocallyFiles;
import com.calletor.mouwatensalah.tools.SenderPush;
import com.calletor.mouwatensalah.tools.SynchronizeData;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the SmartLocation listener interfaces; updates arrive only between onResume, which
 * starts capture, and onPause, which stops it.
 */
public class LoginActivity extends AppCompatActivity implements OnLocationUpdatedListener, OnActivityUpdatedListener {

    private boolean isCapturingLocation = false;
    /**
     * Built anew by startLocation on each onResume; onPause calls stop on it, so it relies on
     * onResume having run first.
     */
    private SmartLocation smartLocation;
    /**
     * Set to true only when LogonTask receives code 1.
     */
    public static boolean session = false;
    /**
     * Filled by the Facebook Graph callback before setInscription reads its name, last name, user
     * name and email.
     */
    public static User mUser;

    /**
     * Fragment representing the login screen.
     */
    public static class LoginFragment extends Fragment {

        /**
         * The callback manager.
         */
        private CallbackManager callbackManager;
        /**
         * The login button.
         */
        private LoginButton loginButton;
        private SharedPreferences preferences;
        private EditText userName;
        private LinearLayout btnLogin;
        private LinearLayout inscription;
        private TextView forgetPassword;
        private TextView lbl_or;
        private TextView lbl_fcb;
        private TextView lbl_login;
        private TextView lbl_inscription;
        private SharedPreferences.Editor editor;
        private EditText password;
        private Toolbar toolbar;
        /**
         * Copied from the field in logOn so LogonTask's background thread reads a plain String
         * rather than the EditText.
         */
        public String userNameText;
        /**
         * Both flags start false, so the login button shows the correct_errors toast until the
         * text watchers have accepted each field at least once.
         */
        private boolean emailValid = false;
        private boolean passwordValid = false;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the main fragment layout
            View rootView = inflater.inflate(R.layout.fragment_login, container, false);

            preferences = getActivity().getSharedPreferences("GlobalPreference",Context.MODE_PRIVATE);
            editor = preferences.edit();

            try {
                // Restores the saved locale only if a "language" key was ever stored.
                if(preferences.contains("language"))
                    Languages.loadLocaleLang(getActivity());
                // Writes the "alert" default of true once; commit() writes synchronously, so later
                // reads in this process see it.
                if (!preferences.contains("alert")) {
                    editor.putBoolean("alert", true);
                    editor.commit();
                }

                // Runs after the saved locale is loaded, so "FR" is the locale left in effect when
                // this method finishes.
                Languages.changeLocalLanguage(getActivity(), "FR");

            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            lbl_or=rootView.findViewById(R.id.lbl_or);
            lbl_fcb=rootView.findViewById(R.id.lbl_fcb);
            lbl_login=rootView.findViewById(R.id.lbl_login);
            lbl_inscription=rootView.findViewById(R.id.lbl_inscription);
            btnLogin = rootView.findViewById(R.id.btn_login);
            userName = rootView.findViewById(R.id.username);
            password = rootView.findViewById(R.id.password);
            forgetPassword = rootView.findViewById(R.id.forgetpassword);
            inscription = rootView.findViewById(R.id.inscription);

            LhachTypeFace.setOoredoo(forgetPassword, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(lbl_inscription, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(userName, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(password, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(lbl_login, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(lbl_or, 0.0f, LhachTypeStyle.REGULAR);
            LhachTypeFace.setOoredoo(lbl_fcb, 0.0f, LhachTypeStyle.REGULAR);


            // Empty fields are reported first; only non-empty input reaches the flag check.
            // Example: "ab" in userName makes the watcher clear emailValid, so the click shows
            // correct_errors and logOn is not called.
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isExistEmptyField = false;
                    if(userName.getText().length()<=0)
                        isExistEmptyField = true;
                    if (password.getText().length() <= 0)
                        isExistEmptyField = true;
                    if (isExistEmptyField){
                        Toast.makeText(getActivity(),getResources().getString(R.string.required_fields),Toast.LENGTH_SHORT).show();
                    }else {
                        if(emailValid && passwordValid){
                            logOn();
                        }
                        else{
                            Toast.makeText(getActivity(),getResources().getString(R.string.correct_errors),Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            // Must run after userName and password are bound above, since it attaches watchers to
            // them.
            initCheckForm();

            inscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   startInscriptionActivity();
                }
            });

            forgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startForgetPasswordActivity();
                }
            });

            // Created before registerCallback below and fed by onActivityResult; without that
            // forwarding the Facebook callback never fires.
            callbackManager = CallbackManager.Factory.create();
            loginButton = rootView.findViewById(R.id.login_button);
            // The same three permissions are requested again in the click listener, which calls
            // LoginManager directly.
            loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
            final  LoginManager loginManager = LoginManager.getInstance();

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    loginManager.logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email", "user_birthday"));
                }
            });

            // Fragment Settings
            loginButton.setFragment(this);
            LoginManager.getInstance().registerCallback(
                    callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            AccessToken accessToken = loginResult.getAccessToken();
                            GraphRequest request = GraphRequest.newMeRequest(
                                    accessToken,
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                            // Acts only on an error-free response; optString
                                            // returns an empty string for any field the profile
                                            // lacks, such as a withheld birthday.
                                            if (response.getError() == null) {
                                                mUser = new User();

                                                String email = jsonObject.optString("email");
                                                String fbId = jsonObject.optString("id");
                                                String birthday = jsonObject.optString("birthday");
                                                String first_name = jsonObject.optString("first_name");
                                                String gender = jsonObject.optString("gender");
                                                String last_name = jsonObject.optString("last_name");
                                                String name = jsonObject.optString("name");

                                                mUser.setEmail(email);
                                                mUser.setUserName(name);
                                                mUser.setName(first_name);
                                                mUser.setUserLastName(last_name);
                                                // Uses the same fixed local id 1 and user id "1" as
                                                // the email login in LogonTask.
                                                mUser.set_id(1L);
                                                mUser.setUserId("1");
                                                mUser.save();

                                                // Home is opened before the registration request
                                                // starts; setInscription reads the static
                                                // contentResolver, not getActivity(), for the device
                                                // id.
                                                startHomeActivity();
                                                setInscription(gender,birthday,fbId);
                                            }
                                        }
                                    });

                            // Runs the Graph request off the UI thread; the callback above runs
                            // when it completes.
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {

                        }
                    });

            String lbl1= getResources().getString(R.string.condition_genarale_first);
            String lbl2= getResources().getString(R.string.condition_genarale_seconde);
            String lbl3= getResources().getString(R.string.condition_genarale_thrd);

            // The three labels are joined with single spaces so the span offsets below can be
            // computed from the label lengths.
            String msg1=lbl1 +" " +lbl2 + " " + lbl3;

            Spannable sp1 = new SpannableString(msg1);
            // The span runs from lbl1.length() up to lbl1.length()+lbl2.length()+1, exclusive,
            // covering the separating space and lbl2. Example: lbl1 "abc" (3) and lbl2 "de" (2)
            // give msg1 "abc de ...", and the span [3,6) colours " de".
            sp1.setSpan(new ForegroundColorSpan(Color.BLUE), lbl1.length(), (lbl1.length()+lbl2.length()+1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView generalcondition = rootView.findViewById(R.id.generalcondition);
            generalcondition.setText(sp1);

            generalcondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with a web Uri lets the system pick an app to open
                    // Communication.URL_CONDITION_GENERALE.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Communication.URL_CONDITION_GENERALE));
                    startActivity(i);
                }
            });
            return rootView;
        }

        /**
         * Builds the login request from the current field text, the device's Settings.Secure
         * ANDROID_ID and the push token held in SenderPush.TOKEN, then hands it to LogonTask.
         */
        private void logOn() {

            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("email",userName.getText().toString());
            params.put("action","login");
            params.put("device_id",android_id);
            params.put("password",password.getText().toString());
            params.put("token", SenderPush.TOKEN);
            userNameText = userName.getText().toString();
            new LoginFragment.LogonTask().execute(params);
        }


        /**
         * Sends a registration request built from mUser plus the Facebook gender, birthday and id;
         * mUser must already be filled by the Graph callback.
         */
        private void setInscription(String gender, String birthday,String fbId) {

            String android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("firstname",mUser.getName());
            params.put("username",mUser.getUserName());
            params.put("lastname",mUser.getUserLastName());
            params.put("email",mUser.getEmail());
            params.put("password","fcb00000");
            params.put("passwordcomfirmation","fcb00000");
            params.put("action","register");
            params.put("device_id",android_id);
            params.put("gender",gender);
            params.put("id_facebook",fbId);
            params.put("birthday",birthday);
            params.put("token", SenderPush.TOKEN);
            // Sends the request from a background thread; the response is not read, so a failed
            // registration shows nothing to the user.
            new AsyncTask<HashMap<String,String>, Void, Void>(){

                @Override
                protected Void doInBackground(HashMap<String, String>... hashMaps) {
                    Communication communication = new Communication();
                    String url = "https://backend.example/api/register";
                    communication.getRequestFromUrl(url,hashMaps[0]);
                    return null;
                }
            }.execute(params);
        }

        /**
         * Finishing the host activity removes the login screen from the back stack, so Back from
         * MainActivity does not return here.
         */
        private void startHomeActivity() {
            Intent mIntent = new Intent(getActivity(),MainActivity.class);
            startActivity(mIntent);
            getActivity().finish();
        }

        private void startInscriptionActivity() {
            Intent mIntent = new Intent(getActivity(),InscriptionActivity.class);
            startActivity(mIntent);
        }
        private void startForgetPasswordActivity() {
            Intent mIntent = new Intent(getActivity(),ForgetPasswordActivity.class);
            startActivity(mIntent);
        }

      public boolean isEmailValid(String email) {
            boolean isValid = false;

            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                isValid = true;
            }
            return isValid;
        }
        /**
         * Attaches watchers that update emailValid and passwordValid on every edit, which the
         * login button checks.
         */
        private void initCheckForm() {
            userName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(userName.getText().toString() != null){
                        // Accepts three or more characters: "ab" sets an error and clears the
                        // flag, and "abc" sets the flag and clears the error.
                        if(userName.getText().length()<=2){
                            userName.setError(getResources().getString(R.string.min_character));
                            emailValid = false;
                        }

                        else{
                            emailValid = true;
                            userName.setError(null);
                        }
                    }else{
                        userName.setError(getResources().getString(R.string.invalid_address_email));
                    }
                }
            });

            password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(password.getText().toString() != null){
                        // Accepts five or more characters: "abcd" is rejected and "abcde"
                        // accepted.
                        if(password.getText().toString().length()<=4){
                            password.setError(getResources().getString(R.string.invalid_password));
                            passwordValid = false;
                        }

                        else{
                            passwordValid = true;
                            password.setError(null);
                        }
                    }else{
                        password.setError(getResources().getString(R.string.invalid_password));
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards the result to the Facebook callback manager so the LoginManager callback
            // above can run.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Posts the login request off the UI thread, stores the raw response and a User on
         * success, then returns the server's code as a String for onPostExecute to act on.
         */
        class LogonTask extends AsyncTask<HashMap<String, String>, Void, String> {
            private User activeUser;
            private LocallyFiles mFiles;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Built on the UI thread before doInBackground runs, since it needs the fragment's
                // activity.
                mFiles = new LocallyFiles(getActivity());
            }
            @Override
            protected String doInBackground(HashMap<String, String>... params) {
                SynchronizeData synchronizeData = new SynchronizeData(getActivity());
                // "-1" is kept when the network is unavailable or the response cannot be parsed,
                // and onPostExecute maps it to the network_not_available toast.
                String logOnStatus = "-1";
                JSONObject requestObject = null;
                if(synchronizeData.isNetworkAvailable()){
                    Communication communication = new Communication();
                    String url = "https://backend.example/api/login";
                    String result = communication.getRequestFromUrl(url, params[0]);
                    try {
                        // profil.json is written only after the response parses as JSON; any
                        // exception is swallowed and leaves requestObject null.
                        requestObject = new JSONObject(result);
                        mFiles.saveLocallyFile("profil.json", result);

                    } catch (Exception e) {

                    }
                    if(requestObject!=null)
                        logOnStatus = requestObject.optString("code");
                    else
                        logOnStatus = "-1";
                    // Only code "1" saves a User, using the typed login text as both email and
                    // user name.
                    if(logOnStatus!=null && logOnStatus.equals("1")){
                        activeUser = new User();
                        activeUser.set_id(1L);
                        activeUser.setUserId("1");
                        activeUser.setEmail(userNameText);
                        activeUser.setUserName(userNameText);
                        activeUser.save();
                    }

                }
                return logOnStatus;
            }

            @Override
            protected void onPostExecute(String resultRequest) {
                super.onPostExecute(resultRequest);
                Resources resources = getResources();
                try {
                    if (resultRequest!=null){
                        // Codes other than 1, 2, 3, 4 and -1 match no case, so they produce no
                        // navigation and no toast.
                        int result = Integer.parseInt(resultRequest);

                        switch (result) {
                            case 1:
                                session = true;
                                startHomeActivity();
                                break;
                            case 2:
                                Toast.makeText(getActivity(), resources.getString(R.string.login_invalid_password), Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                Toast.makeText(getActivity(), resources.getString(R.string.login_invalid_username), Toast.LENGTH_SHORT).show();
                                break;
                            case 4:
                                Toast.makeText(getActivity(), resources.getString(R.string.login_account_not_actived), Toast.LENGTH_SHORT).show();
                                break;
                            case -1:
                                Toast.makeText(getActivity(), resources.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                                break;

                        }
                    }


                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Set in onCreate and read by the fragment's setInscription to fetch the device id.
     */
    public static ContentResolver contentResolver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        contentResolver = this.getContentResolver();
        // Push registration runs before login so SenderPush.TOKEN can be sent with both login and
        // registration requests.
        SenderPush senderPush = new SenderPush(this);
        senderPush.Registrar();
        new DownloadAsync(this).execute();
        try {
            // Computes a SHA digest of each signing certificate of this package and logs it
            // Base64-encoded under the "KeyHash:" tag; the package name or algorithm lookup
            // failing simply skips the logging.
            PackageInfo info = getPackageManager().getPackageInfo("com.calletor.mouwatensalah", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment())
                    .commit();
        }
        // A user already stored locally skips the login screen; this runs after the fragment is
        // added, so the fragment is created first.
        User activeUser = User.getActiveUser();
        if(activeUser != null){
            startHomeActivity();
        }
    }
    private void startHomeActivity() {
        Intent mIntent = new Intent(LoginActivity.this,MainActivity.class);
        startActivity(mIntent);
        finish();
    }
    /**
     * Builds a new SmartLocation with logging on and starts location and activity-recognition
     * updates, delivered to the empty listener methods below.
     */
    private void startLocation() {
        isCapturingLocation = true;
        SmartLocation.Builder builder = new SmartLocation.Builder(LoginActivity.this);
        smartLocation = builder.logging(true).build();
        smartLocation.location().start(LoginActivity.this);
        smartLocation.activityRecognition().start(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
        // Reapply the saved language config
        Languages.loadLocaleLang(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both update streams started in onResume so no updates arrive while the activity is
        // paused.
        smartLocation.location().stop();
        smartLocation.activityRecognition().stop();
        isCapturingLocation = false;
    }



    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour with a prompt from CloseAppAlert.
        CloseAppAlert.askUser(this);
    }

    @Override
    public void onLocationUpdated(Location location) {

    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {

    }
}
