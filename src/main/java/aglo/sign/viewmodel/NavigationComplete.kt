package aglo.sign.viewmodel

/** The phone is verified: the host goes on to what follows the verification. */
class NavigationComplete
