package model

/** A step of password recovery: the code that the next step sends, and the seconds it stays valid. */
data class RecoveryResult(val code: String, val seconds: Int)
