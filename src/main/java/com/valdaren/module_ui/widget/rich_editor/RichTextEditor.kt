/*
 * Implements a scrolling rich editor whose vertical LinearLayout holds text boxes with image cards
 * and report cards between them, and it starts with a single text box. Inserting a card works at
 * the last focused box: its text is split around the cursor and the card goes between the two
 * parts. Removing a card, by its close button or by backspace at the start of the box after it,
 * merges the text boxes that become neighbours. One LayoutTransition animates card changes; it is
 * detached while text boxes are added or removed, and its end callback can also start a merge.
 * Focus changes attach the text watcher and a length filter so that all boxes together stay within
 * MAX_LENGTH characters. buildEditData walks the children in order to produce the output.
 */
package com.valdaren.module_ui.widget.rich_editor

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.valdaren.module_ui.R
import com.valdaren.module_ui.model.EditData
import com.valdaren.module_ui.model.InsertImageInfo
import com.valdaren.module_ui.model.Report
import com.valdaren.module_ui.utils.decodeBounds
import com.valdaren.module_ui.utils.extensions.sp2px
import com.valdaren.module_ui.widget.fresco_helper.ImageLoader

import java.io.File
import java.util.regex.Pattern

/**
 * 富文本编辑器，即一个EditText ,中间有若干个图片或打卡视图和EditText
 * 还可设置EditText的hint,文本字号、颜色和行距
 */
class RichTextEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    ///图片与底部文本框的距离
    private var rtImageBottom = 10

    ///默认显示的文本
    private var rtTextInitHint = "分享你的经验或心得吧，或者随便说点什么..."

    ///文本字号
    private var rtTextSize = 16

    ///文本颜色
    private var mTextColor = Color.parseColor("#CCCCCC")

    ///提示颜色
    private var mHintTextColor = Color.parseColor("#CCCCCC")

    ///文本行距
    private var rtTextLineSpace = 8

    ///文本总长度
    private var totalLength = 0

    ///最大字数
    private val MAX_LENGTH = 2000

    ///新生的view都会打一个tag，对于view的顺序便跟着发生变化，如果有自定义需求的可以跟据这个tag来添加
    private var viewTagIndex = 1

    ///正常情况下的布局的上下左右的边距
    private val editNormalPadding = 0

    ///被删除的图片所在的位置
    private var disappearingImageIndex = 0

    /**
     * 所有子View都存在这个最外层布局中
     */
    private val allLayout: LinearLayout

    /**
     * 最后获得焦点的EditText
     */
    private var lastFocusEdit: EditText? = null

    /**
     * 插入的图片集合
     */
    private val imagePaths: ArrayList<InsertImageInfo>

    private val inflater: LayoutInflater

    /**
     * 键盘监听
     */
    private val keyListener: View.OnKeyListener

    /**
     * 图片及关闭按钮的点击监听
     */
    private val btnListener: View.OnClickListener

    /**
     * 焦点监听
     */
    private lateinit var focusListener: OnFocusChangeListener

    /**
     * Attributes are read first so that createEditText further down uses the configured size,
     * colour and spacing for the first box; mTransitioner must exist before any add or remove,
     * which is why setupLayoutTransitions runs before the first box is added.
     */
    init {
        //通过attr.xml获取自定义的属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditor)
        rtImageBottom =
            a.getInteger(R.styleable.RichTextEditor_rt_editor_image_bottom, rtImageBottom)
        // The attribute gives a pixel size; without it, 16 is converted from sp. createEditText
        // later applies the value with COMPLEX_UNIT_PX, so it must stay in pixels.
        rtTextSize =
            a.getDimensionPixelSize(R.styleable.RichTextEditor_rt_editor_text_size, sp2px(rtTextSize))
        // The fallback of 8 is not converted, so without the attribute the line spacing is 8 raw
        // pixels.
        rtTextLineSpace = a.getDimensionPixelSize(
            R.styleable.RichTextEditor_rt_editor_text_line_space,
            rtTextLineSpace
        )
        // The attribute's fallback colour replaces the field's initial value, so the initializer
        // above never takes effect.
        mTextColor =
            a.getColor(R.styleable.RichTextEditor_rt_editor_text_color, Color.parseColor("#333333"))
        // A missing hint attribute gives a fixed default that differs from the field's initial
        // text.
        rtTextInitHint =
            a.getString(R.styleable.RichTextEditor_rt_editor_text_init_hint) ?: "请输入内容"

        a.recycle()
        imagePaths = ArrayList()
        inflater = LayoutInflater.from(context)

        // Every editor item lives in this single column; indexOfChild and getChildAt on it are the
        // only record of item order.
        allLayout = LinearLayout(context)
        allLayout.orientation = LinearLayout.VERTICAL
        setupLayoutTransitions()

        val params = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        allLayout.setPadding(
            dip2px(context, 16f),
            dip2px(context, 7f),
            dip2px(context, 16f),
            dip2px(context, 7f)
        )
        // A ScrollView accepts only one direct child, so all later adds go to allLayout and never
        // to the editor itself.
        addView(allLayout, params)

        // Only ACTION_DOWN of DEL is handled, so one key press triggers onBackspacePress once and
        // not again on key up.
        keyListener = View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //当按了删除，此时EditText中有图片，要删除图片
                    onBackspacePress(v as EditText)
                }
            }
            // Returning false lets the EditText still process the key itself, so ordinary
            // character deletion keeps working.
            false
        }

        btnListener = View.OnClickListener {
            when (it) {
                is SimpleDraweeView -> {
                    onRtImageClickListener?.onRtImageClick(it, it.tag as InsertImageInfo)
                }
                is ImageView -> {
                    // The close button is expected to be a direct child of the card root, because
                    // that root is what gets removed.
                    val parentView = it.parent as ConstraintLayout
                    onImageCloseClick(parentView)
                }
            }
        }
        // Only DeletableEditText boxes are tracked, and they are the only type createEditText
        // produces.
        focusListener = OnFocusChangeListener { v, hasFocus ->
            if (v is DeletableEditText) {
                onFocusChange?.invoke(hasFocus)
                if(hasFocus){
                    val editText = v
                    lastFocusEdit = editText
                    // The local shadows the field; calculateTotalLength also stores the sum in the
                    // field.
                    val totalLength = calculateTotalLength()
                    //在获取焦点的时候再添加监听
                    editText.addTextChangedListener(textChangeListener)
                    // The cap leaves this box its own length plus whatever the other boxes have
                    // not used. Example: total 1500 with 300 in this box gives 2000 - (1500 - 300)
                    // = 800 characters for this box.
                    editText.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH - (totalLength - editText.length())))
                } else {
                    //失去焦点的时候移除监听
                    v.removeTextChangedListener(textChangeListener)
                }
            }
        }
        val editTextParams =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        // The first box gets the hint from attributes; boxes created later use a fixed hint.
        val firstEditText =
            createEditText(rtTextInitHint, dip2px(context, EDIT_PADDING.toFloat()))

        allLayout.addView(firstEditText, editTextParams)
        // The first box counts as focused before any real focus event, so an insert made at once
        // goes after it.
        lastFocusEdit = firstEditText
    }

    //文本变化的监听
    private var textChangeListener = object : TextWatcher {
        // Called only for the box that currently has focus, since the watcher is added on focus
        // gain and removed on focus loss.
        override fun afterTextChanged(s: Editable?) {
            val totalLength = calculateTotalLength()
            onTextChange?.invoke(totalLength)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    //计算文本长度
    private fun calculateTotalLength(): Int {
        var count = 0
        // Only text boxes count; cards add nothing. The result is the sum of the characters in
        // every box.
        for (i in 0 until allLayout.childCount) {
            val childView = allLayout.getChildAt(i)
            if (childView is DeletableEditText) {
                count += childView.text?.length ?: 0
            }
        }
        totalLength = count
        return count
    }

    /**
     * 删除图片时的监听
     */
    private var onRtImageDeleteListener: OnRtImageDeleteListener? = null

    /**
     * 图片的点击监听
     */
    private var onRtImageClickListener: OnRtImageClickListener? = null
    /**
     * These callbacks stay null until the matching public setter is called, and each call site
     * invokes them with ?. so an unset callback is skipped.
     */
    private var onTextChange: ((Int) -> Unit)? = null
    private var onFocusChange: ((Boolean) -> Unit)? = null
    private var onImageSizeChange: ((Int) -> Unit)? = null

    /**
     * 图片删除的监听
     */
    interface OnRtImageDeleteListener {
        fun onRtImageDelete(imageInfo: InsertImageInfo)
    }

    /**
     * 图片点击的监听
     */
    interface OnRtImageClickListener {
        fun onRtImageClick(view: View, imageInfo: InsertImageInfo)
    }

    /**
     * 布局扩展器
     */
    private lateinit var mTransitioner: LayoutTransition

    /**
     * A non-empty value makes addEditTextAtIndex colour its matches through highlight.
     */
    private var keywords: String? = null

    /**
     * dp转px
     */
    private fun dip2px(context: Context, dipValue: Float): Int {
        // Rounds to the nearest pixel. Example: 16dp at density 2.75 gives 16 × 2.75 + 0.5 = 44.5,
        // which becomes 44.
        return (dipValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 生成文本输入框
     */
    private fun createEditText(hint: String?, paddingTop: Int): DeletableEditText {
        // Inflated without a parent, so layout params come only from the later addView call.
        val editText =
            inflater.inflate(R.layout.rich_edittext, null) as DeletableEditText
        editText.setOnKeyListener(keyListener)
        // Each new view takes the next tag, so tags grow in creation order and not in on-screen
        // order once items are inserted in the middle.
        editText.tag = viewTagIndex++
        editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, paddingTop)
        editText.hint = hint
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rtTextSize.toFloat())
        editText.setHintTextColor(mHintTextColor)
        editText.setTextColor(mTextColor)
        // The spacing is added on top of the normal line height, with the multiplier left at 1.
        editText.setLineSpacing(rtTextLineSpace.toFloat(), 1f)
        editText.onFocusChangeListener = focusListener
        return editText
    }

    /**
     * 生成图片布局
     * @return
     */
    private fun createImageLayout(): ConstraintLayout {
        // This root's id is later matched against edit_image_root by buildEditData to recognise
        // image cards.
        val layout: ConstraintLayout =
            inflater.inflate(R.layout.rich_edit_imageview, null) as ConstraintLayout
        layout.tag = viewTagIndex++

        val closeBtn = layout.findViewById<View>(R.id.image_close)

        // The close button shares its card's tag. The picture view's tag is replaced later by the
        // InsertImageInfo.
        closeBtn.tag = layout.tag

        closeBtn.setOnClickListener(btnListener)
        val imageview =
            layout.findViewById<View>(R.id.edit_imageView) as SimpleDraweeView

        imageview.setOnClickListener(btnListener)
        return layout
    }

    /**
     * 创建打卡视图
     */
    private fun createReportView(): ConstraintLayout {
        // The root id of this layout is what buildEditData matches against edit_report_root.
        val layout: ConstraintLayout =
            inflater.inflate(R.layout.rich_clock_in, null) as ConstraintLayout
        layout.tag = viewTagIndex++

        val closeBtn = layout.findViewById<View>(R.id.rich_edit_clock_in_delete)
        // The report card's close button goes through the same btnListener branch as the image
        // close button, so it is removed through onImageCloseClick.
        closeBtn.tag = layout.tag
        closeBtn.setOnClickListener(btnListener)
        return layout
    }

    /**
     * 检测键盘退格删除按钮：光标在开头时，前一个是图片则删除图片，前一个是EditText则合并内容
     * @param editText
     */
    //处理退格事件
    private fun onBackspacePress(editText: EditText) {

        try {

            val startSelection = editText.selectionStart
            // Acts only when the cursor is at the very start. Any other position leaves deletion
            // to the EditText.
            if (startSelection == 0) {
                val editIndex = allLayout.indexOfChild(editText)
                // For the first box this index is -1, and getChildAt returns null, so nothing
                // happens.
                val view = allLayout.getChildAt(editIndex - 1) //如果当前属于第一个EditText，则返回null
                if (null != view) {
                    // Image cards and report cards are both ConstraintLayouts, so backspace
                    // removes either kind through the same close path.
                    if (view is ConstraintLayout) { //image:前一个View是ImageView,则删除该ImageView
                        onImageCloseClick(view)
                    } else if (view is EditText) {  //光标EditText:前一个View是EditText，则合并EditText
                        val preEditText = view
                        val currentText = editText.text.toString()
                        val preText = preEditText.text.toString()
                        // With the transition detached, this removal is immediate and does not
                        // reach the transition listener, so mergeEditText is not triggered for it.
                        allLayout.layoutTransition = null
                        allLayout.removeView(editText)
                        allLayout.layoutTransition = mTransitioner
                        /* 文本合并 */preEditText.setText(preText + currentText)
                        preEditText.requestFocus()
                        // The texts are joined with no separator and the cursor sits at the join.
                        // Example: "ab" followed by "cd" becomes "abcd" with the cursor at 2.
                        preEditText.setSelection(preText.length, preText.length)
                        lastFocusEdit = preEditText
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns one past the last index, so passing it to addImageViewAtIndex appends at the end.
     */
    fun getLastIndex(): Int {
        return allLayout.childCount
    }

    /**
     * Nothing happens before any box exists, but the constructor always sets the first box.
     */
    fun showKeyBoardForCurrentFocusET() {
        lastFocusEdit?.apply { showKeyBoard(this) }
    }

    fun setOnRtImageDeleteListener(onRtImageDeleteListener: OnRtImageDeleteListener) {
        this.onRtImageDeleteListener = onRtImageDeleteListener
    }

    fun setOnRtImageClickListener(onRtImageClickListener: OnRtImageClickListener) {
        this.onRtImageClickListener = onRtImageClickListener
    }

    /**
     * The block receives the summed length of all boxes after each change in the focused box.
     */
    fun onTextLengthChange(
        block: ((total: Int) -> Unit)
    ) {
        onTextChange = block
    }

    fun onFocusChange(
        block: ((has: Boolean) -> Unit)
    ) {
        onFocusChange = block
    }


    fun onImageSizeChange(
        block: ((total: Int) -> Unit)
    ) {
        onImageSizeChange = block
    }


    /**
     * 删除图片时的操作
     * @param view 被删除的view
     */
    private fun onImageCloseClick(view: View) {

        try {
            // Clicks during an animation are dropped, so one card cannot be removed twice while it
            // fades out.
            if (!mTransitioner.isRunning) { //如果当前已经在删除时的transition中，再次点击所产生的点击事件无效
                // mergeEditText reads this index after the removal, when the view that followed
                // the card has moved into this slot.
                disappearingImageIndex = allLayout.indexOfChild(view)
                allLayout.removeView(view)
                (view.findViewById<View>(R.id.edit_imageView)?.tag as? InsertImageInfo)?.let {
                    imagePaths.remove(it)
                    onRtImageDeleteListener?.onRtImageDelete(it)
                }
                // Merges at once; the transition's end callback may call mergeEditText again, and
                // it only acts if two text boxes are still adjacent at that index.
                mergeEditText()
            }

            // Runs even when the click was dropped, so the count is reported either way.
            onImageSizeChange()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onImageSizeChange(){
        onImageSizeChange?.let {
            // The count includes only entries carrying an imageInfo; text and report entries are
            // left out.
            it(
                buildEditData().filterIndexed { index, editData ->
                    editData.imageInfo != null
                }.size
            )
        }
    }

    /**
     * 清空所有内容
     */
    fun clearAllLayout() {
        // Every child is removed, the text boxes included; imagePaths and lastFocusEdit are not
        // changed here.
        allLayout.removeAllViews()
    }

    /**
     * 在光标处插入图片或打卡视图
     * @param imageInfo 图片信息
     * @param report 打卡信息
     * @param type 1 图片，2 打卡
     */
    fun insertImageOrReport(imageInfo: InsertImageInfo? = null,report: Report? = null,type:Int = 1) {
        // Type 1 needs imageInfo and type 2 needs report; a missing one makes the call do nothing.
        if (imageInfo == null && type == 1)return
        if (report == null && type == 2)return
        try {
            val strCurrentLastFocusEdit = lastFocusEdit!!.text.toString()
            // Both parts are trimmed, so text that is only whitespace on one side of the cursor
            // counts as empty for the cases below.
            val textBeforeCursor = strCurrentLastFocusEdit.substring(0, lastFocusEdit!!.selectionStart)
                .trim()
            val textAfterCursor = strCurrentLastFocusEdit.substring(lastFocusEdit!!.selectionStart)
                .trim()
            val index = allLayout.indexOfChild(lastFocusEdit)
            // An empty box stays in place; the card and a new empty box follow it, giving box,
            // card, new box.
            if (strCurrentLastFocusEdit.isEmpty()) {
                addEditTextAtIndex(index + 1, "")
                if (type == 1){
                    addImageViewAtIndex(index + 1, imageInfo)
                }else if (type == 2){
                    addReportViewAtIndex(index + 1, report)
                }
            } else if (textBeforeCursor.isEmpty()) {
                if (type == 1){
                    // The card takes the box's slot and pushes the box down one; the new empty box
                    // then goes between them, giving card, new empty box, original box.
                    addImageViewAtIndex(index, imageInfo)
                }else if (type == 2){
                    addReportViewAtIndex(index, report)
                }
                addEditTextAtIndex(index + 1, "")
            } else if (textAfterCursor.isEmpty()) {
                addEditTextAtIndex(index + 1, "")
                if (type == 1){
                    addImageViewAtIndex(index + 1, imageInfo)
                }else if (type == 2){
                    addReportViewAtIndex(index + 1, report)
                }
            } else {
                // Example: "abc|def" leaves "abc" here, places "def" in a new box at index + 1,
                // and then puts the card at index + 1, giving abc, card, def.
                lastFocusEdit?.setText(textBeforeCursor)
                addEditTextAtIndex(index + 1, textAfterCursor)
                if (type == 1){
                    addImageViewAtIndex(index + 1, imageInfo)
                }else if (type == 2){
                    addReportViewAtIndex(index + 1, report)
                }
            }
            // Every branch adds a box, and the focus and cursor go to the box that was added.
            hideKeyBoard()
            onImageSizeChange()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyBoard() {
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the last focused box's window token; when no box has had focus, nothing is hidden.
        lastFocusEdit?.run {
            imm.hideSoftInputFromWindow(
                lastFocusEdit!!.windowToken, 0
            )
        }
    }

    private fun showKeyBoard(et: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first, because showSoftInput works on the view that has focus.
        et.requestFocus()
        imm.showSoftInput(et, 0)
    }

    fun setKeywords(keywords: String) {
        this.keywords = keywords
    }

    /**
     * 在特定位置添加EditText
     * @param index   位置
     * @param editStr editText显示的文字
     */
    private fun addEditTextAtIndex(index: Int, editStr: CharSequence) {
        try {
            val editText = createEditText(
                "插入文字", dip2px(context, EDIT_PADDING.toFloat())
            )
            // Keywords take priority: even empty text goes through highlight, which returns it
            // with no spans.
            if (!TextUtils.isEmpty(keywords)) {
                editText.setText(highlight(editStr.toString(), keywords))
            } else if (!TextUtils.isEmpty(editStr)) {
                editText.setText(editStr)
            }
            // Detaching the transition makes the insert immediate and keeps text-box changes out
            // of the transition listener.
            allLayout.layoutTransition = null
            allLayout.addView(editText, index)
            allLayout.layoutTransition = mTransitioner
            lastFocusEdit = editText
            lastFocusEdit?.run {
                requestFocus()
                // The cursor goes to the end of the inserted text; highlight does not change its
                // length, so this offset stays valid.
                setSelection(editStr.length, editStr.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * 在特定位置插入ImageView
     * @param index
     * @param imageInfo ImageView所显示的图片信息
     */
    fun addImageViewAtIndex(index: Int, imageInfo: InsertImageInfo?) {
        // Adds only the card, with no text boxes around it, so a direct caller must keep the order
        // of boxes and cards.
        if (imageInfo == null)return
        try {
            imagePaths.add(imageInfo)
            val imageLayout = createImageLayout()
            val imageView =
                imageLayout.findViewById<View>(R.id.edit_imageView) as SimpleDraweeView
            var ratio = 1f
            // Width over height sets the displayed shape. Example: 1080 × 720 gives 1.5. Sizes
            // taken from the file are the fallback, and the ratio stays 1 when both are zero.
            if (imageInfo.width != 0 && imageInfo.height != 0) {
                ratio = imageInfo.width.toFloat() / imageInfo.height.toFloat()
            } else {
                val bounds = decodeBounds(File(imageInfo.image))
                if (bounds[0] != 0 && bounds[1] != 0) {
                    ratio = bounds[0].toFloat() / bounds[1].toFloat()
                }
            }

            imageView.aspectRatio = ratio
            ImageLoader.loadFile(imageView, imageInfo.image)
            // The tag holds the info that the click callback, the delete callback and
            // buildEditData read back.
            imageView.tag = imageInfo

            allLayout.addView(imageLayout, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 在特定位置插入ReportView
     * @param index
     * @param report 打卡视图所显示的打卡信息
     */
    private fun addReportViewAtIndex(index: Int, report: Report?) {
        if (report == null)return
        try {
            val reportLayout = createReportView()
            val textView =
                reportLayout.findViewById<View>(R.id.rich_edit_clock_in) as TextView
            textView.compoundDrawablePadding = dip2px(context, 25f)
            // The time and name are joined with no separator.
            textView.text = report.time + report.name
            // Types other than these three keep the layout's own background and show no icon.
            when (report.type) {
                "food" -> {
                    reportLayout.setBackgroundColor(Color.parseColor("#F8EFEA"))
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yinshi, 0, 0, 0)
                }
                "daily" -> {
                    reportLayout.setBackgroundColor(Color.parseColor("#F3EFFF"))
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_dakaribao, 0, 0, 0)
                }
                "sport" -> {
                    reportLayout.setBackgroundColor(Color.parseColor("#EAF2FF"))
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_yundong, 0, 0, 0)
                }
            }
            // buildEditData reads the Report back from this tag.
            textView.tag = report
            allLayout.addView(reportLayout, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 初始化transition动画
     */
    private fun setupLayoutTransitions() {
        mTransitioner = LayoutTransition()
        allLayout.layoutTransition = mTransitioner
        mTransitioner.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
            }

            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                // Merges only when a disappearing-change animation ends and no other transition is
                // still running.
                if (!transition.isRunning && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    mergeEditText()
                }
            }
        })
        // 300 ms is also how long close clicks are ignored by the isRunning check in
        // onImageCloseClick.
        mTransitioner.setDuration(300)
    }

    /**
     * 图片删除的时候，如果上下方都有文字，则自动合并文字EditView
     */
    private fun mergeEditText() {
        try {
            // Index - 1 is the view before the removed card and index is the view that followed
            // it. Out-of-range indexes give null and skip the merge.
            val preView = allLayout.getChildAt(disappearingImageIndex - 1)
            val nextView = allLayout.getChildAt(disappearingImageIndex)
            // Only two adjacent text boxes merge; a box next to another card is left alone.
            if (preView is DeletableEditText && nextView is DeletableEditText) {

                Log.d("EditorTest","合并EditText")
                val preText = preView.text.toString()
                val nextText = nextView.text.toString()
                var mergedText = preText
                // A newline separates the parts only when the lower box has text. Example: "ab"
                // and "cd" become "ab\ncd" with the cursor at 2, while "ab" and "" stay "ab".
                if (nextText.isNotEmpty()) {
                    mergedText += "\n" + nextText
                }
                // Removing the lower box without a transition keeps it from firing
                // CHANGE_DISAPPEARING, which would re-enter this method.
                allLayout.layoutTransition = null
                allLayout.removeView(nextView)
                preView.setText(mergedText)
                preView.requestFocus()
                preView.setSelection(preText.length, preText.length)
                allLayout.layoutTransition = mTransitioner
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 对外提供的接口, 生成编辑数据上传
     */
    fun buildEditData(): List<EditData> {
        // Entries follow on-screen order. An exception partway through returns the entries built
        // so far.
        val dataList = ArrayList<EditData>()
        try {
            val num = allLayout.childCount
            for (index in 0 until num) {
                val itemView = allLayout.getChildAt(index)
                val editData = EditData()
                if (itemView is EditText) {
                    // Empty boxes produce no entry, so the list can be shorter than the number of
                    // children.
                    if (itemView.text?.isNotEmpty() == true) {
                        editData.text = itemView.text.toString()
                        dataList.add(editData)
                    }
                } else if (itemView is ConstraintLayout) {
                    /* 解析 图片view */ when (itemView.id) {
                        // Image cards are told apart from report cards by their root id, and a
                        // ConstraintLayout with any other id is skipped.
                        R.id.edit_image_root -> {
                            val view: SimpleDraweeView = itemView.findViewById(R.id.edit_imageView)
                            editData.imageInfo = view.tag as InsertImageInfo
                            dataList.add(editData)
                        }
                        R.id.edit_report_root -> {
                            val reportView: TextView = itemView.findViewById(R.id.rich_edit_clock_in)
                            editData.report = reportView.tag as Report
                            dataList.add(editData)
                        }
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dataList
    }

    companion object {
        ///编辑框的内边距
        private const val EDIT_PADDING = 10

        /**
         * Each match of target gets its own colour span, and the spans do not grow when text is
         * typed at their edges.
         */
        fun highlight(text: String, target: String?): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder(text)
            try {
                // Target is compiled as a regular expression, so its special characters take
                // effect. If compiling or matching throws, the exception is caught and the text
                // comes back with no spans.
                val pattern = Pattern.compile(target)
                val m = pattern.matcher(text)
                while (m.find()) {
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#EE5C42")),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return spannableStringBuilder
        }
    }
}
