/*
 * Binds each MemberPhoto to a mine_photo_item_layout row by loading its url into the row's drawee
 * view through the shared ImageLoader.
 */
package com.lorsavan.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorsavan.R
import com.valdaren.api.entity.MemberPhoto
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

/**
 * The Mine tab's photo strip: one photo per item.
 */
class MinePhotoAdapter : BaseQuickAdapter<MemberPhoto, BaseViewHolder>(R.layout.mine_photo_item_layout) {
    override fun convert(helper: BaseViewHolder, item: MemberPhoto) {
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.mine_photo_item_iv), item.url)
    }
}
