/*
 * Abstract AutoValue type holding an f0_2, a File and a String; AutoValue generates its
 * implementation.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.auto.value.AutoValue;

import d5.f0_2;

import java.io.File;

@AutoValue
public abstract class w_2 {

    public abstract f0_2 a();

    public abstract File b();

    public abstract String c();
}
