/*
 * Shows a single text view that greets the stored user by user name.
 */
package com.calletor.mouwatensalah;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calletor.mouwatensalah.model.User;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView signedIn = new TextView(this);
        // getActiveUser gives null when no user row exists, so this screen needs a signed-in user
        // to have been saved first.
        signedIn.setText(getString(R.string.signed_in, User.getActiveUser().getUserName()));
        setContentView(signedIn);
    }
}
