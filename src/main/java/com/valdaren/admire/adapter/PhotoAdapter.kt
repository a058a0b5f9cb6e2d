package com.valdaren.admire.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdaren.admire.R
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

/**
 * The photos of a guest card's album, one URL per item.
 */
class PhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guest_photo) {

    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader.loadImage(helper.getView(R.id.iv_photo), item)
    }
}
