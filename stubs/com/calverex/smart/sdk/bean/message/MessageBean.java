// Stand-in for the device-cloud SDK's message record (the SDK can't be had).
package com.calverex.smart.sdk.bean.message;

public class MessageBean {
    private final String id;
    private final String msgSrcId;
    private final String msgContent;
    /** Seconds. */
    private final long time;
    private final String attachPics;
    private final String attachVideos;

    public MessageBean(String id, String msgSrcId, String msgContent, long time, String attachPics, String attachVideos) {
        this.id = id;
        this.msgSrcId = msgSrcId;
        this.msgContent = msgContent;
        this.time = time;
        this.attachPics = attachPics;
        this.attachVideos = attachVideos;
    }

    public String getId() {
        return id;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getTime() {
        return time;
    }

    public String getDateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date(time * 1000));
    }

    public String getAttachPics() {
        return attachPics;
    }

    public String getAttachVideos() {
        return attachVideos;
    }
}
