package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

object NavigationResults {
    /** Hands [result] to whoever opened [fragment] (NavigationOpenPage listens under the sheet's tag). */
    fun forwardResult(fragment: Fragment, result: Bundle) =
        fragment.parentFragmentManager.setFragmentResult(fragment.tag.orEmpty(), result)
}
