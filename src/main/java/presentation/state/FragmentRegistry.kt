/*
 * Holds fragment references by key and writes them to, or reads them from, a saved Bundle through
 * FragmentManager, using the same keys both ways.
 */
package presentation.state

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment 인스턴스를 맵으로 관리하여 프로세스 재생성 후 복원 시
 * 일반 Fragment 참조를 안전하게 재연결하기 위한 헬퍼입니다.
 */
class FragmentRegistry {
    private val fragments = mutableMapOf<String, Any>()

    fun restoreFragments(fragmentManager: FragmentManager, savedState: Bundle) {
        // Only keys already in the map are looked up; a key missing from the bundle keeps its
        // earlier value.
        for (key in fragments.keys) {
            val fragment: Fragment? = fragmentManager.getFragment(savedState, key)
            if (fragment != null) {
                fragments[key] = fragment
            }
        }
    }

    fun saveFragments(fragmentManager: FragmentManager, outState: Bundle) {
        for ((key, value) in fragments) {
            // Fragments that are not added are skipped, since putFragment needs the fragment to be
            // attached to this manager.
            if (value is Fragment && value.isAdded) {
                fragmentManager.putFragment(outState, key, value)
            }
        }
    }
}
