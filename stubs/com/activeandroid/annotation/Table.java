package com.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for ActiveAndroid (not served): the table that a Model is kept in. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
