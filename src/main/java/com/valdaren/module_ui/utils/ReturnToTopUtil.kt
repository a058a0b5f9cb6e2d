package com.valdaren.module_ui.utils

/**
 * 用于"tab切换时tab图标改变"和"返回顶部箭头通用管理类"
 */
object ReturnToTopUtil {
    /**
     * One listener each; registering again replaces the previous one.
     */
    private var tabChangeObserver: ((Int, Boolean) -> Unit)? = null
    private var tabSwitchObserver: ((Int) -> Unit)? = null
    private val observers = HashMap<Int, () -> Unit>()
    /**
     * Only indexes 0, 1 and 3 are seeded; getArrowState reports false for any other index not yet
     * set.
     */
    private val arrowShowStateMap = hashMapOf(
        Pair(0, false),
        Pair(1, false),
        Pair(3, false)
    )


    fun registerTabIconChangeObserver(listener: (currentPosition: Int, arrowShow: Boolean) -> Unit) {
        tabChangeObserver = listener
    }

    fun registerTabSwitchObserver(listener: (switchToPosition: Int) -> Unit) {
        tabSwitchObserver = listener
    }

    fun registerScrollToTopObserver(index: Int, register: Boolean, listener: () -> Unit) {
        if (register) {
            observers[index] = listener
        } else {
            observers.remove(index)
        }
    }

    fun notifyScrollToTop(index: Int) {
        // Clears the arrow flag even when no observer is registered for this index.
        arrowShowStateMap[index] = false
        observers[index]?.invoke()
    }

    fun switchHomeTab(index: Int) {
        tabSwitchObserver?.invoke(index)
    }

    fun notifyTabIconChange(index: Int, showArrow: Boolean) {
        arrowShowStateMap[index] = showArrow
        tabChangeObserver?.invoke(index, showArrow)
    }

    fun getArrowState(index: Int): Boolean {
        return arrowShowStateMap[index] ?: false
    }
}
