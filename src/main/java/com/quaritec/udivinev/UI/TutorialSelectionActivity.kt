/*
 * Screen for choosing a tutorial. On create it inflates its layout, stores the toolbar views, and
 * installs the toolbar as the action bar with no title and a back-arrow up indicator. It also sets
 * hideMenuButton to false and attaches a NormalGuideOpener as the touch listener of the pairing
 * guide row, so releasing a press there opens the normal guide.
 */
package com.quaritec.udivinev.UI

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.quaritec.udivinev.R
import com.quaritec.udivinev.Utils.BaseActivity
import app.resources.ResourceIds

class TutorialSelectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_selection)

        toolbarLayout = findViewById(R.id.toolbar_main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.backarrow)

        hideMenuButton = false

        findViewById<LinearLayout>(ResourceIds.chair_pairing_guide_background)!!.setOnTouchListener(NormalGuideOpener(this))
    }
}
