// Stand-in for the ydk SDK's QQ sign-in (private SDK, not served; sign-in is not rebuilt): its request code, and a result
// handler that signs nobody in.
package ydk.share.qq

import android.content.Intent

class QQLogin {
    companion object {
        private const val REQUEST_CODE = 11101

        fun getQQLoginRequestCode(): Int = REQUEST_CODE

        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?) {}
    }
}
