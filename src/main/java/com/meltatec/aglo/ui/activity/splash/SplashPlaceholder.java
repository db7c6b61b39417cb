/*
 * Declares an empty final class with no fields or methods.
 */
package com.meltatec.aglo.ui.activity.splash;

public final class SplashPlaceholder {}
