/*
 * Declares the one call that injects dependencies into an AgloRegisterPasswordActivity.
 */
package com.meltatec.aglo.ui.activity.sign;

public interface RegisterPasswordInjector {

    void injectRegisterPasswordActivity(AgloRegisterPasswordActivity activity);
}
