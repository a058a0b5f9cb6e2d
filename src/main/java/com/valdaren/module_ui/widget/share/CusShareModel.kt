package com.valdaren.module_ui.widget.share

import ydk.share.ShareModel

/**
 * A share model from React Native: eventName is the analytics event of the share, reportModel
 * what the report entry reports.
 */
class CusShareModel : ShareModel() {
    var eventName: String? = null
    var reportModel: ReportTypeModel? = null
}
