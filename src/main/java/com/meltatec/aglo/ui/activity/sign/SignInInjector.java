/*
 * Declares the one call that injects dependencies into an AgloSignInActivity.
 */
package com.meltatec.aglo.ui.activity.sign;

public interface SignInInjector {

    void injectSignInActivity(AgloSignInActivity activity);
}
