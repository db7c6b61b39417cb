/*
 * Holds an optional view and SignChannel, readable from outside but assignable only inside this
 * class.
 */
package aglo.sign.viewmodel

import android.view.View
import app.channel.SignChannel
import effect.BaseEffect

public class VerificationHolder : BaseEffect() {
    public var view: View? = null
        private set

    public var info: SignChannel? = null
        private set
}
