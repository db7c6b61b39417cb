/*
 * Declares the one call that injects dependencies into an AgloFindAccountActivity.
 */
package com.meltatec.aglo.ui.activity.sign;

public interface FindAccountInjector {

    void injectFindAccountActivity(AgloFindAccountActivity activity);
}
