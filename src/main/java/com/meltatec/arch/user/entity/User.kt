/*
 * Holds one user's profile as an immutable value: identity, contact details, activity counts,
 * consent timestamps, body sizes, skin categories and recent order statistics. Nearly every field
 * has a default, so a user can be built from partial data, and a single derived property reports
 * adulthood from the age.
 */
package com.meltatec.arch.user.entity

import java.util.Date

/**
 * Only sno is required. Note that isStyleOnboardingTarget defaults to true while the other flags
 * default to false or null. Generated equals, hashCode and copy cover only these constructor
 * fields.
 */
data class User(
    val sno: String,
    val isAnonymous: Boolean = false,
    val email: String? = null,
    val name: String? = null,
    val level: Int = 0,
    val emoney: Long = 0,
    val birthDate: Date? = null,
    val profileImageUrl: String? = null,
    val couponsCount: Int = 0,
    val cartsCount: Int = 0,
    val likesCount: Int = 0,
    val favoritesCount: Int = 0,
    val ordersCount: Int = 0,
    val qnasCount: Int = 0,
    val mobile: String? = null,
    val reviewsCount: Int = 0,
    val memberGroup: MemberGroup? = null,
    val smsAgreedAt: Date? = null,
    val pushAgreedAt: Date? = null,
    val nightPushAgreedAt: Date? = null,
    val likeFoldersCount: Int = 0,
    val height: Int? = null,
    val weight: Int? = null,
    val top: Int? = null,
    val bottom: Int? = null,
    val shoes: Int? = null,
    val skinTone: SkinCategory? = null,
    val skinType: SkinCategory? = null,
    val skinProblems: List<SkinCategory>? = null,
    val lastNotifiedAt: Date? = null,
    val age: Int? = null,
    val ageRange: String? = null,
    val ordersCountInLast3month: Int = 0,
    val ordersAmountInLast3month: Int = 0,
    val lastOrderedDate: Date? = null,
    val lastConnectedDate: Date? = null,
    val firstOrderedDate: Date? = null,
    val registeredDate: Date? = null,
    val experimentGroups: List<String> = emptyList(),
    val availableReviewCount: Int = 0,
    val availablePoint: Int = 0,
    val customPersonalInfoCollectionAgreed: Boolean = false,
    val isStyleOnboardingTarget: Boolean = true,
    val isDefaultAddressRural: Boolean = false,
    val needOnboard: Boolean? = null,
    val affiliateInformation: AffiliateInformation? = null,
    val isAblyPayResetTarget: Boolean = false
) {
    // This is recomputed from age on each read and is null when age is null. The cutoff is
    // inclusive: age 19 gives false and age 20 gives true.
    val isAdult: Boolean?
        get() = age?.let { it >= 20 }
}
