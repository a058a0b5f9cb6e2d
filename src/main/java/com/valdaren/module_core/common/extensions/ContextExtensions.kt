/*
 * Shortcuts for colours, inflation, RecyclerView layout managers and starting an activity with
 * extras. Each layout-manager property or function builds a fresh instance on every use. The
 * linear and grid ones need the fragment attached, because requireContext() throws otherwise.
 */
package com.valdaren.module_core.common.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.io.Serializable

fun Context.findColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun ViewGroup.inflate(@LayoutRes id: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(id, root, attachToRoot)

val Fragment.verticalLinearLayoutManager: LinearLayoutManager
    get() = LinearLayoutManager(requireContext())

val Fragment.horizontalLinearLayoutManager: LinearLayoutManager
    get() = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

/**
 * Function form of the property; it too creates a new manager on each call.
 */
fun Fragment.horizontalLinearLayoutManager(): LinearLayoutManager = horizontalLinearLayoutManager

fun Fragment.gridLayoutManager(spanCount: Int) = GridLayoutManager(requireContext(), spanCount)

fun Fragment.verticalStaggeredManager(spanCount: Int) =
    StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

fun Fragment.horizontalStaggeredManager(spanCount: Int) =
    StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL)

object Internals {
    /** Starts cls with each pair as an extra. */
    fun internalStartActivity(ctx: Context, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, cls)
        params.forEach { (key, value) ->
            if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
        }
        ctx.startActivity(intent)
    }
}
