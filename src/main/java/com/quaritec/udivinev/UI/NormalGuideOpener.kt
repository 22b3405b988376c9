/*
 * Press-effect touch listener that, on release, opens the pairing guide activity with the extra
 * is_normal_guide set to true.
 */
package com.quaritec.udivinev.UI

import android.content.Intent
import com.quaritec.udivinev.R
import com.quaritec.udivinev.Utils.PressEffectListener

class NormalGuideOpener internal constructor(private val activity: TutorialSelectionActivity) : PressEffectListener(R.drawable.img_row_bg, 0) {
    override fun onRelease() {
        Intent(activity, ChairPairingGuideActivity::class.java).apply {
            putExtra("is_normal_guide", true)
            activity.startActivity(this)
        }
    }

}
