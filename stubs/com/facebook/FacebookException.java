package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service): a failed sign-in. */
public class FacebookException extends RuntimeException {
}
