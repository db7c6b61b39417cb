package storage

/** The app's own storage; nothing in the app reads or writes it yet. */
interface AppStorage
