package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK (a sign-in service): no result comes back. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
