package app.impl

import arch.presentation.ui.SessionProvider

/** The one session of the process. */
object SessionStoreImpl : SessionProvider
