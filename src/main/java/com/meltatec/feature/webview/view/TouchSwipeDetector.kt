package com.meltatec.feature.webview.view

import android.view.MotionEvent

/**
 * 터치 이동 제스처를 감지하고, 이동 중인 제스처인지 판단합니다.
 */
class TouchSwipeDetector {

    private companion object

    /** {@code true} 인 경우에만 이동을 확인합니다 */
    var enabled: Boolean = true
        set(value) {
            // Changing enabled drops any gesture in progress, so a touch sequence that spans the
            // change is never reported as a swipe.
            if (field != value) {
                reset()
            }
            field = value
        }

    private var activePointerId: Int = MotionEvent.INVALID_POINTER_ID

    private var startX: Float? = null
    private var startY: Float? = null

    /**
     * 시작 위치가 설정된 뒤 사용자가 시작 위치에서 이동한 경우 {@code true} 입니다
     */
    private var hasMoved: Boolean = false

    /**
     * 현재 이동 제스처가 소비된 것으로 표시된 경우 {@code true} 입니다
     */
    private var consumed: Boolean = false

    /**
     * @return {@code true} if the gesture has moved away from its start position
     * and has not been marked as consumed; {@code false} otherwise
     */
    private val isSwipeInProgress: Boolean
        get() = hasMoved && !consumed

    fun onTouch(event: MotionEvent): Boolean {
        if (!enabled) return false

        // Compares action rather than actionMasked, so secondary pointer down and up events match
        // no branch and return false.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                reset()
                startX = event.x
                startY = event.y
                // Only the first pointer is tracked. Once it is gone, findPointerIndex gives -1
                // and moves report false.
                activePointerId = event.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                val y = startY
                val x = startX
                // A move with no prior ACTION_DOWN has no start point and is not a swipe.
                if (pointerIndex == -1 || y == null || x == null) return false

                val moveY = y - event.getY(pointerIndex)  //시작 지점 이후 y 거리
                val moveX = x - event.getX(pointerIndex)  //시작 지점 이후 x 거리

                // There is no slop threshold: a move of 0.5px counts. hasMoved stays set until
                // reset, even if the pointer returns to the start.
                if (!hasMoved && (moveX != 0f || moveY != 0f)) {
                    hasMoved = true
                }

                return isSwipeInProgress
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 상태를 초기화하기 전에 결과를 저장합니다
                val result = isSwipeInProgress
                reset()
                return result
            }
        }

        return false
    }

    /**
     * Marks the current gesture as consumed once it has moved, so that it is no longer
     * reported as a swipe in progress
     */
    fun markConsumed() {
        if (!enabled) return
        // Before any movement this does nothing, so a later move is still reported.
        if (hasMoved) {
            consumed = true
        }
    }

    private fun reset() {
        startX = null
        startY = null
        activePointerId = MotionEvent.INVALID_POINTER_ID
        hasMoved = false
        consumed = false
    }
}
