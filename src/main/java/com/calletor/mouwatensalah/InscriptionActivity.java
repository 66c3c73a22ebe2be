/*
 * Shows a form, checks that every field is filled, and posts the fields to the backend on a
 * background task together with the action name, the device id and the push token, then shows the
 * result as a toast. Subclasses set layout, action and the two message ids in an instance
 * initializer. That initializer runs after these field initializers and before onCreate, so the
 * subclass values are the ones used. SendTask reduces the reply to its code, and onPostExecute
 * picks the message from it.
 */
package com.calletor.mouwatensalah;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calletor.mouwatensalah.tools.Communication;
import com.calletor.mouwatensalah.tools.SenderPush;
import com.calletor.mouwatensalah.tools.SynchronizeData;

import java.util.HashMap;

import org.json.JSONObject;

public class InscriptionActivity extends AppCompatActivity {
    protected int layout = R.layout.activity_inscription;
    protected String action = "register";
    protected int done = R.string.inscription_done;
    protected int refused = R.string.inscription_refused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children are read by position. Every child but the last must be an EditText
                // whose tag is the parameter name, and the last child is skipped.
                ViewGroup form = findViewById(R.id.form);
                HashMap<String, String> params = new HashMap<String, String>();
                for (int i = 0; i < form.getChildCount() - 1; i++) {
                    EditText field = (EditText) form.getChildAt(i);
                    // The first empty field stops the send with one toast and no request. Fields
                    // read before it are already in params, but that map is dropped.
                    if (field.getText().length() <= 0) {
                        Toast.makeText(InscriptionActivity.this, getString(R.string.required_fields), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.put((String) field.getTag(), field.getText().toString());
                }
                // These are added after the fields, so they replace any field whose tag uses the
                // same key.
                params.put("action", action);
                params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                // TOKEN is null until push registration has finished, and Communication then sends
                // it as an empty value.
                params.put("token", SenderPush.TOKEN);
                new SendTask().execute(params);
            }
        });
    }

    class SendTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            try {
                // Without a network no request is made and null comes back. Any exception, such as
                // a reply that is not JSON, also gives null. optString gives an empty string when
                // the reply has no code.
                return new SynchronizeData(InscriptionActivity.this).isNetworkAvailable() ? new JSONObject(
                        new Communication().getRequestFromUrl("https://backend.example/api/" + action, params[0])).optString("code") : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String code) {
            // Null means no network or a failed request. Only "1" counts as success: for example,
            // the backend's "2" for an email already taken gives refused.
            int message = code == null ? R.string.network_not_available : code.equals("1") ? done : refused;
            Toast.makeText(InscriptionActivity.this, getString(message), Toast.LENGTH_SHORT).show();
            // Only success closes the screen. After a refusal the user can correct the form and
            // send again.
            if (message == done) {
                finish();
            }
        }
    }
}
