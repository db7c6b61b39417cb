package arch.presentation.ui

/** The activities' shared data; nothing is read through it yet. */
interface ActivityRepository
