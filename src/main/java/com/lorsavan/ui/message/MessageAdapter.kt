/*
 * Binds NotificationEntity rows to message_item_layout and chooses the logo and title label by
 * messageType. Like messages show a like label, and system and other messages get fixed round
 * icons with the label hidden. Title, content and a time string are then filled in for every row.
 */
package com.lorsavan.ui.message

import cn.jiguang.plugins.push.models.MessageTypeEnum

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorsavan.R
import com.valdaren.database.entity.notification.NotificationEntity
import com.valdaren.module_core.common.utils.getFriendlyTimeSpanByNow
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

class MessageAdapter : BaseQuickAdapter<NotificationEntity, BaseViewHolder>(R.layout.message_item_layout) {
    override fun convert(helper: BaseViewHolder, item: NotificationEntity) {
        val logoView = helper.getView<SimpleDraweeView>(R.id.message_item_logo)

        if (item.messageType == MessageTypeEnum.FATELOVE_LIKE.type) {
            helper.setVisible(R.id.message_item_title_label_iv, true)
            var logoStr = item.resourceParsed.userImg
            // This parses as (length ?: 0) > 0, so a null or empty userImg, for example "" giving
            // 0, falls back to the like drawable.
            if (logoStr?.length ?: 0 > 0) {
                ImageLoader.loadImage(logoView, logoStr)
            } else {
                ImageLoader.loadDrawable(logoView, R.mipmap.ic_message_like_round)
            }
            // The single-like icon needs content that holds neither marker substring. A null
            // content makes indexOf yield null, which is not -1, so that row gets the double icon.
            if (item.resourceParsed?.content?.indexOf("相互") == -1 && item.resourceParsed?.content?.indexOf("互相") == -1) {
                helper.setImageResource(R.id.message_item_title_label_iv, R.mipmap.icon_like_one)
            } else {
                helper.setImageResource(R.id.message_item_title_label_iv, R.mipmap.icon_like_double)
            }
        } else if (item.messageType == MessageTypeEnum.FATELOVE_SYSTEM.type) {
            // Each branch sets the label's visibility, because a recycled row keeps the previous
            // item's state. setGone with false makes the label GONE.
            helper.setGone(R.id.message_item_title_label_iv, false)
            ImageLoader.loadDrawable(logoView, R.mipmap.ic_message_system_round)
        } else {
            helper.setGone(R.id.message_item_title_label_iv, false)
            ImageLoader.loadDrawable(logoView, R.mipmap.ic_message_notification_round)
        }

        // A null title or content becomes "", so a recycled row never shows the previous item's
        // text.
        helper.setText(R.id.message_item_title_tv, item.resourceParsed?.title ?: "")
        helper.setText(R.id.message_item_sub_title_tv, item.resourceParsed?.content ?: "")
        helper.setText(R.id.message_item_time_tv, item.messageDate.getFriendlyTimeSpanByNow())

    }
}
