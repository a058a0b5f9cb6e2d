/*
 * Rewrites single-character backward deletes from the keyboard as KEYCODE_DEL key events, so a key
 * listener sees them even when the cursor sits at the start of the text.
 */
package com.valdaren.module_ui.widget.rich_editor

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose soft-keyboard deletes arrive as KEYCODE_DEL key events, so a key listener
 * also sees a delete at the start of the text.
 */
class DeletableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a one-character backward delete is rewritten, and any other span passes
                // straight through.
                if (beforeLength == 1 && afterLength == 0) {
                    // Because of &&, the up event is sent only if the down event succeeded. The
                    // result is true only if both were sent.
                    return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                            sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
