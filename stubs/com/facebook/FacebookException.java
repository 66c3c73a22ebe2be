package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service). */
public class FacebookException extends RuntimeException {
}
