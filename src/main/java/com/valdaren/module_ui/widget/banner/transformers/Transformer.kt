package com.valdaren.module_ui.widget.banner.transformers

/** XBanner's built-in page transformers. */
enum class Transformer {
    Default
}
