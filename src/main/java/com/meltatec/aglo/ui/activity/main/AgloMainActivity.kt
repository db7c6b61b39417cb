package com.meltatec.aglo.ui.activity.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.popup.AttendancePopupType
import app.popup2.PopupOpenViewModel
import app.ui.main.MainTabLayout
import app.user.UserRepository
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import dagger.hilt.android.AndroidEntryPoint
import event.NavigationAction
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.TabItem
import repository.AttendanceRepository
import repository.ConfigRepository

/**
 * The main screen (the MAIN action): the synced tabs, the default one selected first; the
 * attendance check opens over it when the last sync found it available, and the server's event
 * popup when it has one.
 */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloMainActivity : Hilt_AgloMainActivity() {
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var attendanceRepository: AttendanceRepository
    private val popupOpenViewModel: PopupOpenViewModel by viewModels<PopupOpenViewModel>().bind()

    private var tabs by mutableStateOf<List<TabItem>>(emptyList())
    private var selectedTabId by mutableStateOf("")

    override fun onInitialize(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            tabs = configRepository.getMainTabs()
            selectedTabId = intent.getStringExtra("tab_id") ?: configRepository.getDefaultMainTab() ?: tabs.firstOrNull()?.id.orEmpty()
            if (savedInstanceState != null) return@launch
            if (attendanceRepository.isAvailableAttendance()) {
                handleEvent(NavigationAction.NavigationOpenPage(AttendancePopupType.ATTENDANCE_CHECK))
            }
            runCatching { popupOpenViewModel.openPopup() }
        }
    }

    @Composable
    override fun Content(bundle: Bundle?) {
        val user by userRepository.user.collectAsState(initial = null)
        Box(Modifier.fillMaxSize()) {
            MainTabLayout(
                tabs = tabs,
                getSelectedTabId = { selectedTabId },
                onClick = { selectedTabId = it.id },
                onReclick = {},
                modifier = Modifier.align(Alignment.BottomCenter),
                getCartCount = { user?.cartsCount ?: 0 },
            )
        }
    }
}
