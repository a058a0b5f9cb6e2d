/*
 * Lets JavaScript report a handled error to the Bugly crash service, under the module name
 * BuglyModule.
 */
package com.lorsavan.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyModule extends ReactContextBaseJavaModule {

    public BuglyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void reportErrorInfo(String msg){
        try {
            // A fixed marker is appended after the message, so "timeout" becomes "timeoutRN报告异常###
            // "; any throwable raised while posting is swallowed.
            String reportMsg = msg +  "RN报告异常### ";
            Exception e = new Exception(reportMsg);
            CrashReport.postCatchedException(e);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public String getName() {
        return "BuglyModule";
    }

}
