/*
 * Asks the user in a yes/no dialog whether to close, and finishes the given activity only on yes.
 * Answering no, or dismissing the dialog, leaves the activity open.
 */
package com.calletor.mouwatensalah.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calletor.mouwatensalah.R;

public class CloseAppAlert {
    public static void askUser(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.close_app)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
