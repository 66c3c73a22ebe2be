package io.nlopez.smartlocation;

import android.content.Context;

/** Stand-in for SmartLocation (a device, not served): a device would send the updates. */
public class SmartLocation {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder logging(boolean logging) {
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation();
        }
    }

    public static class Control<L> {
        /** How many listeners a device would update. */
        public static int listening;

        /**
         * Only counts; SmartLocation would begin sending updates.
         */
        public void start(L listener) {
            listening++;
        }

        public void stop() {
            listening--;
        }
    }

    public Control<OnLocationUpdatedListener> location() {
        return new Control<>();
    }

    public Control<OnActivityUpdatedListener> activityRecognition() {
        return new Control<>();
    }
}
