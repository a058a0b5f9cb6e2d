/*
 * Fills each share list row from a ShareBean, setting the row's icon from imageSrc and its label
 * from name, using the share_pop_up_rv_item layout.
 */
package com.valdaren.module_ui.widget.share

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdaren.module_ui.R

class ShareAdapter(data: ArrayList<ShareBean>): BaseQuickAdapter<ShareBean,BaseViewHolder>(R.layout.share_pop_up_rv_item,data) {
    override fun convert(helper: BaseViewHolder, item: ShareBean) {
        helper.setImageResource(R.id.share_item_ib,item.imageSrc)
        helper.setText(R.id.share_item_tv,item.name)
        helper.addOnClickListener()
    }
}
