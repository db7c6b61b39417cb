package com.meltatec.arch.user.entity

/** The member's grade: its name, level, colour and badge image. */
data class MemberGroup(
    val name: String,
    val level: Int,
    val levelColor: String? = null,
    val levelImageUrl: String? = null,
)

/** A skin tone, type or problem the member chose. */
data class SkinCategory(
    val sno: Long,
    val name: String,
)

data class AffiliateInformation(
    val isLinkCampaignAffiliator: Boolean,
)
