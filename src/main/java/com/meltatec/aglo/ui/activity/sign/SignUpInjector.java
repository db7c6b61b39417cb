package com.meltatec.aglo.ui.activity.sign;

/**
 * Declares the one call that injects dependencies into an AgloSignUpActivity.
 */
public interface SignUpInjector {

    void injectSignUpActivity(AgloSignUpActivity activity);
}
