/*
 * Maps each popup destination to a factory for its sheet. Keys come from PopupType and
 * AttendancePopupType, and lookups use the keys' equality. Each value is a constructor reference,
 * so every call builds a new DialogFragment.
 */
package app.navigation

import androidx.fragment.app.DialogFragment
import app.popup.AttendancePopupType
import app.popup.PopupType
import com.meltatec.feature.photo.ui.AttachPhotoBottomSheet
import com.meltatec.feature.photo.ui.EmojiBottomSheet
import com.meltatec.feature.photo.ui.PhotoAccessManageBottomSheet
import ui.bottomsheet.AttendanceCheckBottomSheet
import ui.bottomsheet.BirthdayPickerBottomSheet
import ui.bottomsheet.CreateNewAccountBottomSheet
import ui.bottomsheet.InAppReviewBottomSheet
import ui.bottomsheet.MainPopupBottomSheet
import ui.bottomsheet.ServiceCenterBottomSheet
import ui.bottomsheet.TermsAgreementBottomSheet

/** A sheet or screen that NavigationOpenPage opens, under its name. */
interface PopupDestination {
    /**
     * The label the destination is opened under.
     */
    val name: String
}

/** The sheet that opens for each destination. */
val popupPages: Map<PopupDestination, () -> DialogFragment> = mapOf(
    PopupType.BIRTHDAY_PICKER to ::BirthdayPickerBottomSheet,
    PopupType.TERMS_AGREEMENT to ::TermsAgreementBottomSheet,
    PopupType.CREATE_NEW_ACCOUNT to ::CreateNewAccountBottomSheet,
    AttendancePopupType.ATTENDANCE_CHECK to ::AttendanceCheckBottomSheet,
    PopupType.SERVICE_CENTER to ::ServiceCenterBottomSheet,
    PopupType.MAIN_POPUP to ::MainPopupBottomSheet,
    PopupType.IN_APP_REVIEW to ::InAppReviewBottomSheet,
    PopupType.EMOJI to ::EmojiBottomSheet,
    PopupType.ATTACH_PHOTO to ::AttachPhotoBottomSheet,
    PopupType.PHOTO_ACCESS_MANAGE to ::PhotoAccessManageBottomSheet,
)
