package arch.presentation.ui

/** The app's session, one for the whole process (SessionStoreImpl); nothing asks it anything yet. */
interface SessionProvider
