package com.lantelio.base.bean.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base info from the web server (or the bundled asset): update notice, home banner,
 * device list colours and the add-device categories.
 */
public class BaseAppBean {
    private String version;
    private AppUpdate app_update;
    private HomeBanner home_banner;
    private DeviceList device_list;
    private DeviceAddList device_add_list;

    public String getVersion() {
        return version;
    }

    public AppUpdate getApp_update() {
        return app_update;
    }

    public HomeBanner getHome_banner() {
        return home_banner;
    }

    public DeviceList getDevice_list() {
        return device_list;
    }

    public DeviceAddList getDevice_add_list() {
        return device_add_list;
    }

    public static class AppUpdate {
        /** "force" or "remind". */
        private String notice_type;
        private String url;
        private String time;
        private Message message;

        public String getNotice_type() {
            return notice_type;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class Message {
        private String title;
        private String info;
        private String ver;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public String getVer() {
            return ver;
        }
    }

    public static class HomeBanner {
        private ArrayList<BannerBean> list;

        public ArrayList<BannerBean> getList() {
            return list;
        }
    }

    public static class BannerBean {
        private String image_url;
        private String href;
        private String title;

        public String getImage_url() {
            return image_url;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class DeviceList {
        private String back_color;
        private String font_color;

        public String getBack_color() {
            return back_color;
        }

        public String getFont_color() {
            return font_color;
        }
    }

    public static class DeviceAddList {
        private String font_color;
        private ArrayList<DevBean> list;

        public String getFont_color() {
            return font_color;
        }

        public ArrayList<DevBean> getList() {
            return list;
        }
    }

    public static class DevBean {
        private int category;
        private List<String> pids;
        private String image_url;
        private String device_name;

        public int getCategory() {
            return category;
        }

        public List<String> getPids() {
            return pids;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDevice_name() {
            return device_name;
        }
    }
}
