package com.valdaren.module_ui.utils

import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

fun decodeBounds(file: File): IntArray {
    var ins: InputStream? = null
    try {
        ins = FileInputStream(file)
        return decodeBound(ins)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        // A missing file yields {0, 0} instead of throwing.
        return intArrayOf(0, 0)
    } finally {
        try {
            if (ins != null) ins.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun decodeBound(ins: InputStream): IntArray {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    // 只解码尺寸，不加载像素到内存
    BitmapFactory.decodeStream(ins, null, options)
    // Only the bounds are filled; BitmapFactory sets them to -1 if the stream can't be decoded.
    return intArrayOf(options.outWidth, options.outHeight)
}
