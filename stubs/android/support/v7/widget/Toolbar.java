package android.support.v7.widget;

/** Stand-in for appcompat-v7 (not served); the login screen shows none. */
public class Toolbar {
}
