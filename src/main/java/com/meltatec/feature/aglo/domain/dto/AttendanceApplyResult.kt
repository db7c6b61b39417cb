package com.meltatec.feature.aglo.domain.dto

import java.util.Date

/** The answer to an attendance check: the message to show and the event's state after it. */
data class AttendanceApplyResult(
    val message: String?,
    val info: Info,
) {
    /** The attendance event: its texts, its period and each day's reward. */
    data class Info(
        val subTitle: String,
        val body: String,
        val startedAt: Date,
        val finishedAt: Date,
        val dailyRewards: List<DailyReward>,
        val completionMessage: String?,
    ) {
        data class DailyReward(
            val reward: String,
            val isApplied: Boolean,
        )
    }
}
