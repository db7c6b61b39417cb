/*
 * Holds a cached copy of a user's profile, counters, consent dates and nested cache types, and
 * turns it back into the domain User through toUser. Plain fields pass through unchanged, while
 * each nested cache object is converted by its own conversion method, so the mapping stays one
 * field to one argument.
 */
package app.cache.user

import com.meltatec.arch.user.entity.User
import java.util.Date

/**
 * As a data class, equality, hashing and copy cover every constructor property, including the
 * lists and nested cache objects. No property has a default, so every value must be supplied when
 * an instance is built.
 */
data class CacheUser(
    val sno: String,
    val isAnonymous: Boolean,
    val email: String?,
    val name: String?,
    val level: Int,
    val emoney: Long,
    val birthDate: Date?,
    val profileImageUrl: String?,
    val couponsCount: Int,
    val cartsCount: Int,
    val likesCount: Int,
    val favoritesCount: Int,
    val ordersCount: Int,
    val qnasCount: Int,
    val mobile: String?,
    val reviewsCount: Int,
    val memberGroup: CacheMemberGroup?,
    val smsAgreedAt: Date?,
    val pushAgreedAt: Date?,
    val nightPushAgreedAt: Date?,
    val likeFoldersCount: Int,
    val height: Int?,
    val weight: Int?,
    val top: Int?,
    val bottom: Int?,
    val shoes: Int?,
    val skinTone: CacheSkinCategory?,
    val skinType: CacheSkinCategory?,
    val skinProblems: List<CacheSkinCategory>?,
    val lastNotifiedAt: Date?,
    val age: Int?,
    val ageRange: String?,
    val ordersCountInLast3month: Int,
    val ordersAmountInLast3month: Int,
    val lastOrderedDate: Date?,
    val lastConnectedDate: Date?,
    val firstOrderedDate: Date?,
    val registeredDate: Date?,
    val experimentGroups: List<String>,
    val availableReviewCount: Int,
    val availablePoint: Int,
    val customPersonalInfoCollectionAgreed: Boolean,
    val isStyleOnboardingTarget: Boolean,
    val isDefaultAddressRural: Boolean,
    val needOnboard: Boolean?,
    val affiliateInformation: CacheAffiliateInformation?
) {

    /**
     * Builds a User with named arguments, so a property added to the constructor needs its own
     * argument here to reach the domain object. Nullable nested objects use safe calls and become
     * null when absent, but skinProblems falls back to an empty list: a cache entry with
     * skinProblems = null and one with an empty list both produce a User with no skin problems.
     */
    fun toUser(): User = User(
        sno = sno,
        isAnonymous = isAnonymous,
        email = email,
        name = name,
        level = level,
        emoney = emoney,
        birthDate = birthDate,
        profileImageUrl = profileImageUrl,
        couponsCount = couponsCount,
        cartsCount = cartsCount,
        likesCount = likesCount,
        favoritesCount = favoritesCount,
        ordersCount = ordersCount,
        qnasCount = qnasCount,
        mobile = mobile,
        reviewsCount = reviewsCount,
        memberGroup = memberGroup?.toMemberGroup(),
        smsAgreedAt = smsAgreedAt,
        pushAgreedAt = pushAgreedAt,
        nightPushAgreedAt = nightPushAgreedAt,
        likeFoldersCount = likeFoldersCount,
        height = height,
        weight = weight,
        top = top,
        bottom = bottom,
        shoes = shoes,
        skinTone = skinTone?.toSkinCategory(),
        skinType = skinType?.toSkinCategory(),
        skinProblems = skinProblems?.map(CacheSkinCategory::toSkinCategory) ?: emptyList(),
        lastNotifiedAt = lastNotifiedAt,
        age = age,
        ageRange = ageRange,
        ordersCountInLast3month = ordersCountInLast3month,
        ordersAmountInLast3month = ordersAmountInLast3month,
        lastOrderedDate = lastOrderedDate,
        lastConnectedDate = lastConnectedDate,
        firstOrderedDate = firstOrderedDate,
        registeredDate = registeredDate,
        experimentGroups = experimentGroups,
        availableReviewCount = availableReviewCount,
        availablePoint = availablePoint,
        customPersonalInfoCollectionAgreed = customPersonalInfoCollectionAgreed,
        isStyleOnboardingTarget = isStyleOnboardingTarget,
        isDefaultAddressRural = isDefaultAddressRural,
        needOnboard = needOnboard,
        affiliateInformation = affiliateInformation?.toAffiliateInformation()
    )
}
