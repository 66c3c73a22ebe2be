package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for appcompat-v7 (not served): the support FragmentActivity. */
public class AppCompatActivity extends FragmentActivity {
}
