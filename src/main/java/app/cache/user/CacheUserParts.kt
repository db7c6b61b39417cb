/*
 * Holds the cached forms of a member's group, skin categories and affiliate information. Each is a
 * data class that converts back to its entity. User.toCacheUser builds a CacheUser by passing the
 * user's fields positionally, in constructor order, and wrapping each nested entity. A null nested
 * entity stays null, and skinProblems is mapped one element at a time, so an empty list stays
 * empty.
 */
package app.cache.user

import com.meltatec.arch.user.entity.AffiliateInformation
import com.meltatec.arch.user.entity.MemberGroup
import com.meltatec.arch.user.entity.SkinCategory
import com.meltatec.arch.user.entity.User

/** MemberGroup as cached (columns memberGroup_*). */
data class CacheMemberGroup(
    val name: String,
    val level: Int,
    val levelColor: String?,
    val levelImageUrl: String?,
) {
    /**
     * The arguments are positional, so any change to either constructor's parameter order must
     * also be made here.
     */
    fun toMemberGroup() = MemberGroup(name, level, levelColor, levelImageUrl)
}

/** SkinCategory as cached (columns skinTone_*, skinType_*, and the skinProblems JSON list). */
data class CacheSkinCategory(
    val sno: Long,
    val name: String,
) {
    fun toSkinCategory() = SkinCategory(sno, name)
}

/**
 * Caches only the link-campaign affiliate flag.
 */
data class CacheAffiliateInformation(
    val isLinkCampaignAffiliator: Boolean,
) {
    fun toAffiliateInformation() = AffiliateInformation(isLinkCampaignAffiliator)
}

/** The cached form of this member; CacheUser.toUser reads it back. */
fun User.toCacheUser(): CacheUser = CacheUser(
    sno, isAnonymous, email, name, level, emoney, birthDate, profileImageUrl, couponsCount, cartsCount,
    likesCount, favoritesCount, ordersCount, qnasCount, mobile, reviewsCount,
    memberGroup?.let { CacheMemberGroup(it.name, it.level, it.levelColor, it.levelImageUrl) },
    smsAgreedAt, pushAgreedAt, nightPushAgreedAt, likeFoldersCount, height, weight, top, bottom, shoes,
    skinTone?.let { CacheSkinCategory(it.sno, it.name) }, skinType?.let { CacheSkinCategory(it.sno, it.name) },
    skinProblems?.map { CacheSkinCategory(it.sno, it.name) }, lastNotifiedAt, age, ageRange,
    ordersCountInLast3month, ordersAmountInLast3month, lastOrderedDate, lastConnectedDate, firstOrderedDate,
    registeredDate, experimentGroups, availableReviewCount, availablePoint, customPersonalInfoCollectionAgreed,
    isStyleOnboardingTarget, isDefaultAddressRural, needOnboard,
    affiliateInformation?.let { CacheAffiliateInformation(it.isLinkCampaignAffiliator) },
)
