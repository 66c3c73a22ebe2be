/*
 * Runs the registration form flow against the forgetpassword action, with its own layout and
 * messages.
 */
package com.calletor.mouwatensalah;

public class ForgetPasswordActivity extends InscriptionActivity {
    {
        layout = R.layout.activity_forget_password;
        action = "forgetpassword";
        done = R.string.password_sent;
        refused = R.string.login_invalid_username;
    }
}
