/*
 * Reads the photos from the intent extras. A PhotoInfo list shows the delete button; otherwise a
 * plain URL list is wrapped into PhotoInfo items with only originalUrl set. A ViewPager builds one
 * SimpleDraweeView page per photo, and showPageInfo refreshes the index and review labels on each
 * page change. Deleting calls the member photos server; on success the photo is removed from
 * mPhotos and the pages are rebuilt, or the viewer closes when none remain.
 */
package com.valdaren.module_ui.widget.fresco_helper.photoview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.valdaren.api.entity.PhotoUpload
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_ui.R
import com.valdaren.module_ui.widget.common_dialog.CommonAlertDialog
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader
import com.valdaren.module_ui.widget.fresco_helper.listener.IResult
import com.valdaren.module_ui.widget.fresco_helper.photoview.entity.PhotoInfo

/**
 * The photo viewer of PhotoX: swipes through the photos, a tap closes it, a long click (when
 * enabled) offers to save the photo. Photos given with delete are the user's own album: each
 * shows its review state and can be deleted on the server; whoever shows the album loads it again
 * when it shows next.
 */
class PictureBrowseWithDeleteActivity : RxAppCompatActivity() {
    private lateinit var mPhotos: ArrayList<PhotoInfo>
    private lateinit var mPager: ViewPager
    private lateinit var mIndexTv: TextView
    private lateinit var mStatusTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_browse_with_delete)
        @Suppress("UNCHECKED_CAST")
        val photosWithDelete = intent.getSerializableExtra(PhotoX.PHOTO_INFO_LIST) as? ArrayList<PhotoInfo>
        // The PhotoInfo list wins when both extras are present; with neither, mPhotos is empty and
        // the pager has no pages.
        mPhotos = photosWithDelete ?: ArrayList(intent.getStringArrayListExtra(PhotoX.PHOTO_LIST).orEmpty()
            .map { url -> PhotoInfo().apply { originalUrl = url } })
        // Long click stays off unless the builder's toggleLongClick turned it on.
        val longClick = intent.getBooleanExtra(PhotoX.LONG_CLICK, false)
        mIndexTv = findViewById(R.id.photo_browse_index_tv)
        mStatusTv = findViewById(R.id.photo_browse_status_tv)
        mPager = findViewById(R.id.photo_browse_vp)
        mPager.adapter = object : PagerAdapter() {
            // The count reads mPhotos live, so a removal shows after notifyDataSetChanged.
            override fun getCount() = mPhotos.size

            // Each page view is also its own key object, which destroyItem casts back to remove
            // it.
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            // Pages are made again after a delete.
            override fun getItemPosition(`object`: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The url is captured per page, so a long click saves the photo this page was
                // built for.
                val url = mPhotos[position].originalUrl
                val page = SimpleDraweeView(container.context)
                page.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                ImageLoader.loadImage(page, url)
                page.setOnClickListener { finish() }
                // Returning true consumes the long click, so the tap listener that finishes the
                // viewer does not also fire.
                if (longClick) page.setOnLongClickListener { saveImage(url); true }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        mPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPageInfo()
        })
        // ViewPager clamps an out-of-range position; for example, 7 with 3 photos lands on the
        // last page.
        mPager.currentItem = intent.getIntExtra(PhotoX.CURRENT_POSITION, 0)
        // Called explicitly because position 0 triggers no page change, so the listener would
        // never fill the labels.
        showPageInfo()
        findViewById<TextView>(R.id.photo_browse_delete_tv).apply {
            // Deleting is offered only for the PhotoInfo list, because only those photos carry a
            // photoId.
            visibility = if (photosWithDelete != null) View.VISIBLE else View.GONE
            setOnClickListener {
                CommonAlertDialog(this@PictureBrowseWithDeleteActivity).show {
                    title("")
                    content("确定删除这张照片吗？")
                    // The page is read when the dialog is confirmed, so it deletes the photo shown
                    // at that moment.
                    setCallback(confirmCallback = { deletePhoto(mPager.currentItem) })
                }
            }
        }
    }

    private fun showPageInfo() {
        // With no photo at the current item, for example an empty list, the labels are left
        // untouched.
        val photo = mPhotos.getOrNull(mPager.currentItem) ?: return
        // A zero-based item becomes one-based: item 0 of 3 photos shows "1/3".
        mIndexTv.text = "${mPager.currentItem + 1}/${mPhotos.size}"
        // Only status 1 and 3 get text; status 3 with a null reason shows the prefix with nothing
        // after it, and every other status clears the label.
        mStatusTv.text = when (photo.verifyStatus) {
            1 -> "审核中"
            3 -> "审核未通过：${photo.reason ?: ""}"
            else -> ""
        }
        // An empty status text hides the label, so it takes no space.
        mStatusTv.visibility = if (mStatusTv.text.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun deletePhoto(position: Int) {
        // The photo object is captured before the request, and removal is by object, so it does
        // not depend on which page is shown when the response arrives.
        val photo = mPhotos[position]
        // Sends a one-item list keyed by the photo's photoId; bindToLifecycle disposes the
        // subscription when the activity's lifecycle ends.
        ProvideFateloveApiServer.provideMemberPhotosServer().delete(listOf(PhotoUpload(kid = photo.photoId)))
            .compose(transformData())
            .compose(bindToLifecycle())
            .subscribe({
                // Anything but true, including null, counts as a failed delete.
                if (it.get() != true) {
                    ToastUtils.showShort("删除失败")
                    return@subscribe
                }
                ToastUtils.showShort("删除成功")
                mPhotos.remove(photo)
                // Without photos the pager would be empty, so the viewer closes instead.
                if (mPhotos.isEmpty()) {
                    finish()
                } else {
                    // Because getItemPosition always returns POSITION_NONE, every page is rebuilt.
                    // The current item can shift, so the labels are refreshed: deleting the last
                    // of 3 photos moves to item 1 and shows "2/2".
                    mPager.adapter?.notifyDataSetChanged()
                    showPageInfo()
                }
            }, { ToastUtils.showShort(it.message ?: "删除失败") })
    }

    private fun saveImage(url: String?) {
        SaveImagePopup(this).show {
            onConfirm {
                // The bitmap is fetched only after the popup confirms, and it arrives on the main
                // thread as a copy owned by this callback.
                ImageLoader.loadImage(this@PictureBrowseWithDeleteActivity, url, object : IResult<Bitmap> {
                    override fun onResult(result: Bitmap?) {
                        // A null bitmap, or a null return from save2Album, counts as a failed
                        // save.
                        val saved = result != null && ImageUtils.save2Album(result, Bitmap.CompressFormat.JPEG) != null
                        ToastUtils.showShort(if (saved) "保存成功" else "保存失败")
                    }
                })
            }
        }
    }
}
