package android.support.v7.widget;

/** Stand-in for appcompat-v7's Toolbar (not served); the login screen shows none. */
public class Toolbar {
}
