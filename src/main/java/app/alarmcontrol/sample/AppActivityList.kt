package app.alarmcontrol.sample

import app.alarmcontrol.model.SettingRow
import app.model.AppActivity

/** A plain sample of the notification agreement groups, for previews. */
fun appActivityList() = listOf(
    AppActivity(
        title = "쇼핑 알림",
        subtitle = "관심 상품 소식을 알려드려요",
        rows = listOf(
            SettingRow(title = "장바구니 상품 품절 임박", subtitle = null, id = "CART_SOLD_OUT", checked = true),
            SettingRow(title = "찜한 상품 할인", subtitle = null, id = "WISH_SALE", checked = false),
        ),
    ),
)
