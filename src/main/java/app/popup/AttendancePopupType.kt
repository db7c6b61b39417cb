/*
 * Declares the attendance-check popup as a single navigation popup destination.
 */
package app.popup

import app.navigation.PopupDestination

enum class AttendancePopupType : PopupDestination {
    ATTENDANCE_CHECK;
}
