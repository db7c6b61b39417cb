package app.di

import app.R

/** String ids of the sign screens. */
object StringIds {
    val sign_in_title = R.string.sign_in_title
    val sign_in_email = R.string.sign_in_email
    val sign_in_please_enter_pw = R.string.sign_in_please_enter_pw
    val sign_in_login = R.string.sign_in_login
    val sign_in_find_my_id = R.string.sign_in_find_my_id
    val sign_in_find_my_pw = R.string.sign_in_find_my_pw
    val sign_up_by_email = R.string.sign_up_by_email
    val sign_in_cannot_access_prev_snsaccount = R.string.sign_in_cannot_access_prev_snsaccount
}
