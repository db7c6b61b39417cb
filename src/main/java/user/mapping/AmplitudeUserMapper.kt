/*
 * Builds the analytics user record for one User: an id plus a flat map of named properties. map
 * runs on the delegate's coroutine context, reads the device identifier, derives three-month order
 * averages and a permission flag, and adds profile counts, formatted dates and AnalyticsRanges
 * buckets. Two helpers return null for registration date parts and push status unless isAnonymous
 * is exactly false. Each call builds a fresh map, and the class keeps no mutable state.
 */
package user.mapping

import android.content.Context
import android.content.pm.PackageManager
import analytics.AnalyticsUser
import analytics.date.AnalyticsDates
import analytics.format.AnalyticsRanges
import analytics2.ToggleState
import app.coroutine.CoroutineDelegate
import app.permission.RequiredPermissions
import app.support.IdentifierProvider
import app.user.UserSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.meltatec.arch.user.entity.User
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

class AmplitudeUserMapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val deviceInfoProvider: IdentifierProvider,
    private val coroutineDelegate: CoroutineDelegate,
) : UserSource<User, AnalyticsUser> {

    /**
     * Reads one field of the date through Calendar in the device's default time zone. It returns
     * null for non-members, for fields other than year, month or day of month, and for a missing
     * date. MONTH comes back zero-based.
     */
    private fun getDateDateFieldValue(user: User, date: Date?, field: Int): Int? {
        // 비회원은 수집하지 않습니다. 0으로 채워지지 않고, null로 표시합니다.
        if ((user.isAnonymous == false) &&
            (field in listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH)) &&
            (date != null)
        ) {
            return Calendar.getInstance()
                .apply { time = date }
                .get(field)
        } else {
            return null
        }
    }

    /**
     * Push status depends only on whether pushAgreedAt is set: a member with a timestamp is ON, a
     * member without one is OFF, and everyone else gets null.
     */
    private fun getPushAgreement(user: User): ToggleState? {
        return if (user.isAnonymous == false) {
            if (user.pushAgreedAt != null) ToggleState.ON else ToggleState.OFF
        } else {
            null
        }
    }

    override suspend fun map(user: User): AnalyticsUser = withContext(coroutineDelegate.ioContext()) {
        // A null identifier is not replaced and is sent as a null ADID property.
        val adid: String? = deviceInfoProvider.fetchIdentifier()

        // 익명유저일 경우 SNO를 초기화 하지 않습니다.
        val sno: String? = if (user.isAnonymous == false) user.sno else null

        // 3달 간 주문 금액
        val ordersCount: Int = user.ordersCountInLast3month
        val ordersAmount: Int = user.ordersAmountInLast3month

        // 3달 간 주문에 대한 주문 평균 단가
        val averageSpent: Int = if (ordersCount == 0) {
            0
        } else {
            BigDecimal.valueOf(ordersAmount.toLong()).divide(BigDecimal.valueOf(ordersCount.toLong()), 0, RoundingMode.CEILING)
                .toInt()
        }
        // With zero orders, AnalyticsRanges is skipped and the literal bucket "0" is used.
        val averageSpentRange: String = if (ordersCount == 0) {
            "0"
        } else {
            AnalyticsRanges.range(averageSpent, 5_000)
        }

        val requiredPermissions: Array<String> = RequiredPermissions.get()
        // all() is true for an empty array, so no required permissions reports granted, and one
        // denied permission makes it false.
        val isPermissionGranted: Boolean = requiredPermissions.all {
            context.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }

        // Calendar.MONTH counts from zero, so REGISTERED_MONTH adds one to report January as 1. A
        // null from the helper passes through the safe call, and null dates stay null rather than
        // being formatted.
        val properties: Map<String, Any?> = mapOf(
            "AGE" to user.age,
            "AGE_GROUP" to user.ageRange,
            "MEMBER_LEVEL" to user.memberGroup?.name,
            "POINT" to user.emoney,
            "POINT_RANGE" to AnalyticsRanges.pointRange(user.emoney, 1000),
            "PUSH_ALLOWED" to getPushAgreement(user)?.name,
            "REGISTERED_YEAR" to getDateDateFieldValue(user, user.registeredDate, Calendar.YEAR),
            "REGISTERED_MONTH" to getDateDateFieldValue(
                user,
                user.registeredDate,
                Calendar.MONTH
            )?.inc(),
            "REGISTERED_DAY" to getDateDateFieldValue(user, user.registeredDate, Calendar.DAY_OF_MONTH),
            "REGISTERED_DATE" to user.registeredDate?.let {
                AnalyticsDates.format(it)
            },
            "FIRST_ORDERED_DATE" to user.firstOrderedDate?.let {
                AnalyticsDates.format(it)
            },
            "LAST_VISITED_DATE" to user.lastConnectedDate?.let {
                AnalyticsDates.format(it)
            },
            "LAST_ORDERED_DATE" to user.lastOrderedDate?.let {
                AnalyticsDates.format(it)
            },
            "ORDER_AMOUNT_LAST_THREE_MONTH" to ordersAmount,
            "ORDER_AMOUNT_RANGE_LAST_THREE_MONTH" to AnalyticsRanges.range(ordersAmount, 5_000),
            "ORDER_COUNT_LAST_THREE_MONTH" to ordersCount,
            "ORDER_COUNT_RANGE_LAST_THREE_MONTH" to AnalyticsRanges.range(ordersCount, 5),
            "AVERAGE_SPENT_PER_ORDER_LAST_THREE_MONTH" to averageSpent,
            "AVERAGE_SPENT_PER_ORDER_RANGE_LAST_THREE_MONTH" to averageSpentRange,
            "CART_COUNT" to user.cartsCount,
            "CART_COUNT_RANGE" to AnalyticsRanges.range(user.cartsCount, 5),
            "LIKES_COUNT" to user.likesCount,
            "LIKES_COUNT_RANGE" to AnalyticsRanges.range(user.likesCount, 50),
            "REVIEW_COUNT" to user.reviewsCount,
            "REVIEW_COUNT_RANGE" to AnalyticsRanges.range(user.reviewsCount, 5),
            "FOLDER_COUNT" to user.likeFoldersCount,
            "FAVORITES_COUNT" to user.favoritesCount,
            "FAVORITES_COUNT_RANGE" to AnalyticsRanges.range(user.favoritesCount, 5),
            "EXPERIMENT_GROUPS" to JSONArray(user.experimentGroups),
            "ADID" to adid,
            "PERMISSION_READ_EXTERNAL_STORAGE" to AnalyticsRanges.flag(
                isPermissionGranted
            ),
        )

        // Anonymous users get a null id but still carry the full property map.
        AnalyticsUser(
            id = sno,
            properties = properties,
        )
    }
}
