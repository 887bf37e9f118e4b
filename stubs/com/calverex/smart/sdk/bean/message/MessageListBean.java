// Stand-in for the device-cloud SDK's message page (the SDK can't be had).
package com.calverex.smart.sdk.bean.message;

import java.util.List;

public class MessageListBean {
    private final List<MessageBean> datas;

    public MessageListBean(List<MessageBean> datas) {
        this.datas = datas;
    }

    public List<MessageBean> getDatas() {
        return datas;
    }
}
