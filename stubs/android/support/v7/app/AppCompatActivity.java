package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for appcompat-v7's AppCompatActivity (not served): the support FragmentActivity under a framework theme. */
public class AppCompatActivity extends FragmentActivity {
}
