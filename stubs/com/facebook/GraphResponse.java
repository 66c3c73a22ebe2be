package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service): an answer without error. */
public class GraphResponse {
    /**
     * Always null, unlike the SDK's, which reports failures.
     */
    public FacebookException getError() {
        return null;
    }
}
