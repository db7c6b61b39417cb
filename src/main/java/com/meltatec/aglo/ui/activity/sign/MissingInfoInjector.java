/*
 * Declares the one call that injects dependencies into a MissingInfoActivity.
 */
package com.meltatec.aglo.ui.activity.sign;

public interface MissingInfoInjector {

    void injectMissingInfoActivity(MissingInfoActivity activity);
}
