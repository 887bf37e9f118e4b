// Stand-in for the device-cloud SDK's feedback record (the SDK can't be had).
package com.calverex.smart.sdk.bean.feedback;

public class FeedbackMsgBean {
    public String content;
    public String contact;
}
