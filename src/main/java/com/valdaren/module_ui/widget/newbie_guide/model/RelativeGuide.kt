package com.valdaren.module_ui.widget.newbie_guide.model

import androidx.annotation.LayoutRes

/**
 * A layout beside a highlight, on the side that gravity names (Gravity.TOP, BOTTOM, LEFT or
 * RIGHT), lined up with the highlight's left edge (above or below it) or top edge (beside it).
 */
class RelativeGuide(@LayoutRes val layoutRes: Int, val gravity: Int)
