package app.user

/** The signed-in member as an analytics tracker sees it (the type each tracker applies). */
interface AppUser
