/*
 * Builds the Intent for a photo viewer activity and starts it. The Builder writes each option as
 * an extra under the key constants, and PictureBrowseWithDeleteActivity reads them back under the
 * same keys. The animation flag is not an extra. It only decides whether the transition is
 * suppressed after startActivity.
 */
package com.valdaren.module_ui.widget.fresco_helper.photoview

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valdaren.module_ui.widget.fresco_helper.photoview.entity.PhotoInfo

/**
 * Opens the photo viewer: PhotoX.with(context).setPhotoStringList(urls).setCurrentPosition(i).start()
 */
object PhotoX {
    /**
     * These keys are shared with the viewer activity, which reads the extras back under the same
     * names; renaming one side alone loses that option.
     */
    const val PHOTO_LIST = "photo_list"
    const val PHOTO_INFO_LIST = "photo_info_list"
    const val CURRENT_POSITION = "current_position"
    const val LONG_CLICK = "long_click"

    @JvmStatic
    fun with(context: Context?): Builder = with(context, PictureBrowseWithDeleteActivity::class.java)

    @JvmStatic
    fun with(context: Context?, browseActivity: Class<*>): Builder = Builder(context, browseActivity)

    class Builder(private val context: Context?, browseActivity: Class<*>) {
        // With a null context the Intent gets no target class, and start does nothing.
        private val intent = Intent().apply { if (context != null) setClass(context, browseActivity) }
        private var animation = true

        fun setPhotoStringList(photoList: ArrayList<String>) = apply { intent.putStringArrayListExtra(PHOTO_LIST, photoList) }

        /**
         * Photos of the user's own album, which the viewer can delete.
         */
        fun setPhotoListWithDelete(photoList: ArrayList<PhotoInfo>) = apply { intent.putExtra(PHOTO_INFO_LIST, photoList) }

        fun setCurrentPosition(position: Int) = apply { intent.putExtra(CURRENT_POSITION, position) }

        fun toggleLongClick(enabled: Boolean) = apply { intent.putExtra(LONG_CLICK, enabled) }

        fun enabledAnimation(enabled: Boolean) = apply { animation = enabled }

        /**
         * Does nothing without a context.
         */
        fun start() {
            context?.startActivity(intent)
            // overridePendingTransition(0, 0) right after startActivity removes the enter
            // animation. This is possible only when the context is an Activity, so any other
            // context keeps the default transition.
            if (!animation) (context as? Activity)?.overridePendingTransition(0, 0)
        }
    }
}
