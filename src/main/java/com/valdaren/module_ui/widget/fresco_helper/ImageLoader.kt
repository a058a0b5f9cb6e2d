/*
 * Wraps Fresco image loading. The SimpleDraweeView overloads point a drawee at a URL, a drawable
 * resource or a local file, and one file variant decodes at a reduced size through a new
 * controller. The Context overload runs the image pipeline directly and hands an owned Bitmap copy
 * to an IResult callback on the main thread. Every call goes through Fresco's static entry points,
 * so Fresco must already be initialised, which Phoenix.init does.
 */
package com.valdaren.module_ui.widget.fresco_helper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DrawableRes
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.valdaren.module_ui.widget.fresco_helper.listener.IResult
import java.io.File

object ImageLoader {
    @JvmStatic
    fun loadImage(view: SimpleDraweeView, url: String?) {
        view.setImageURI(url)
    }

    @JvmStatic
    fun loadDrawable(view: SimpleDraweeView, @DrawableRes resId: Int) {
        // UriUtil turns the resource id into a resource URI, so a drawable is loaded through the
        // same pipeline as remote images.
        view.setImageURI(UriUtil.getUriForResourceId(resId), null)
    }

    @JvmStatic
    fun loadFile(view: SimpleDraweeView, path: String) {
        // Uri.fromFile turns the plain path into a file URI that the drawee can load.
        view.setImageURI(Uri.fromFile(File(path)), null)
    }

    /**
     * Loads the file decoded down to about reqWidth x reqHeight; listener hears when it is set.
     */
    @JvmStatic
    fun loadFile(view: SimpleDraweeView, path: String, reqWidth: Int, reqHeight: Int, listener: ControllerListener<ImageInfo>) {
        // With ResizeOptions the decode is downsampled towards reqWidth x reqHeight instead of
        // running at full size, which saves memory for large photos.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
            .setResizeOptions(ResizeOptions(reqWidth, reqHeight))
            .build()
        // Passing the old controller lets Fresco reuse it rather than build one from scratch; the
        // listener is attached to this controller only.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.controller)
            .setControllerListener(listener)
            .build()
    }

    /**
     * Fetches the image as a Bitmap of its own; result gets it, or null when it can't be loaded,
     * on the main thread.
     */
    @JvmStatic
    fun loadImage(context: Context, url: String?, result: IResult<Bitmap>) {
        // The view-less fetch returns a data source whose result arrives asynchronously through
        // the subscriber below.
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            // The copy is made with isMutable false and belongs to the callback, so it can be kept
            // after this callback returns; a null bitmap passes null through.
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline recycles its bitmap once the data source closes.
                result.onResult(bitmap?.copy(bitmap.config, false))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // A failure is reported as a null result, so callers handle both outcomes in one
                // callback.
                result.onResult(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
