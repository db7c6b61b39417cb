/*
 * Hilt module for activity-scoped bindings. It adds two handlers to the multibound
 * Set<EffectHandler<*>>: one shows dialogs for NavigationAction.ShowDialog, and the other restarts
 * the app for RestartEffect. It also exposes the ActivityRepositoryImpl object as
 * ActivityRepository.
 */
package app.injection

import android.app.Activity
import app.impl.ActivityRepositoryImpl
import arch.presentation.ui.ActivityRepository
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity as BaseActivity
import app.coroutine.CoroutineDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped
import dagger.multibindings.IntoSet
import dialog.DialogManager
import dialog.factory.AppDialogFactory
import event.NavigationAction
import effect.RestartEffect
import effect.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.NavigationHandler
import ui.dialog.AppRestarter

/**
 * [BaseActivity] 생명주기와 같은 액티비티 스코프 의존성을 제공하는 Hilt 모듈입니다.
 */
@Module
@InstallIn(ActivityComponent::class)
object ActivityModule {
    @ActivityScoped
    @IntoSet
    @Provides
    fun provideActivityEffectHandler(activity: Activity): EffectHandler<*> {
        return ActivityEffectHandler(activity)
    }

    @IntoSet
    @Provides
    fun provideRestartEffectHandler(
        activity: Activity,
        loggingRepository: NavigationHandler,
        coroutineDelegate: CoroutineDelegate,
    ): EffectHandler<*> {
        return RestartEffectHandler(coroutineDelegate,loggingRepository,activity)
    }

    @Provides
    fun provideActivityRepository(): ActivityRepository {
        return ActivityRepositoryImpl
    }

    private class ActivityEffectHandler(private val activity: Activity) : EffectHandler<NavigationAction.ShowDialog> {
        override suspend fun showEffect(effect: NavigationAction.ShowDialog) {
            // The injected Activity must be a ComposeBaseActivity, or this cast throws
            // ClassCastException. A new AppDialogFactory is created for every dialog shown.
            DialogManager.showDialog(activity as BaseActivity, AppDialogFactory(), effect)
        }
    }

    /**
     * 재시작 이펙트를 처리하는 [EffectHandler] 구현체입니다.
     *
     * 500ms 대기한 뒤 재시작 화면으로 전환한다.
     */
    private class RestartEffectHandler(
        private val coroutineDelegate: CoroutineDelegate,
        private val loggingRepository: NavigationHandler,
        private val activity: Activity,
    ) : EffectHandler<RestartEffect> {
        override suspend fun showEffect(effect: RestartEffect) {
            // A new scope is created on each call and is not tied to the activity's lifecycle.
            // showEffect returns as soon as the job is launched, without waiting for the restart.
            val coroutineScope = CoroutineScope(coroutineDelegate.backgroundContext())
            coroutineScope.launch {
                // The restart runs in a fixed order: flush the navigation log on the background
                // context, wait 500 ms, then run AppRestarter on the main context.
                loggingRepository.flush()
                delay(500)
                withContext(coroutineDelegate.mainContext()) {
                    AppRestarter.restart(activity, effect)
                }
            }
        }
    }
}
