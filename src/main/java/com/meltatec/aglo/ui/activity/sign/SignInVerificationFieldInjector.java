/*
 * Writes a SignInVerificationDependency straight into an AgloSignInVerificationActivity's field.
 * The direct assignment needs that field to be visible from this package.
 */
package com.meltatec.aglo.ui.activity.sign;

import verification.SignInVerificationDependency;

public final class SignInVerificationFieldInjector {

    public static void setSignInVerificationDependency(AgloSignInVerificationActivity instance,
                                                       SignInVerificationDependency signInVerificationDependency) {
        instance.signInVerificationDependency = signInVerificationDependency;
    }
}
