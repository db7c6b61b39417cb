package app.di

import app.R

/** Drawable ids of the sign screens. */
object DrawableIds {
    val chevronRight = R.drawable.ic_arrow_right
    val arrowRight = R.drawable.ic_arrow_right
    val inAppReviewImage = R.drawable.img_in_app_review
}
