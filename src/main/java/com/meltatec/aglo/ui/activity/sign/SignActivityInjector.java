/*
 * Declares the one call that injects dependencies into an AgloSignActivity.
 */
package com.meltatec.aglo.ui.activity.sign;

public interface SignActivityInjector {

    void injectSignActivity(AgloSignActivity activity);
}
