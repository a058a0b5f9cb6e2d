package com.valdaren.admire

/**
 * INTERNEDIATE covers every position between fully expanded and fully collapsed.
 */
enum class CollapsingToolbarLayoutState {
    EXPANDED,  //全展开
    COLLAPSED,  //折叠的
    INTERNEDIATE //中间过度状态
}
