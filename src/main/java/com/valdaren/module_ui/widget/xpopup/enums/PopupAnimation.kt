package com.valdaren.module_ui.widget.xpopup.enums

/** How a popup's content comes in; without one it fades in with the dimmed window behind it. */
enum class PopupAnimation {
    TranslateFromTop
}
