package com.meltatec.feature.aglo.data.dao

/** Whether the signed-in member can check attendance now. */
data class ResponseAttendance(val canApply: Boolean)
