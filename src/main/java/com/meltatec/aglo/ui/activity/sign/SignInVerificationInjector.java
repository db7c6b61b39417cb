package com.meltatec.aglo.ui.activity.sign;

/**
 * Declares the one call that injects dependencies into an AgloSignInVerificationActivity.
 */
public interface SignInVerificationInjector {

    void injectSignInVerificationActivity(AgloSignInVerificationActivity activity);
}
