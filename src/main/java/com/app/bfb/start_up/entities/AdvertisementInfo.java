/*
 * Serializable holder for a list of advertisement images, each with an image string, an image id,
 * a timestamp and a HomeTypeSettingInfo.InfoBean payload.
 */
package com.app.bfb.start_up.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvertisementInfo implements Serializable {

    public List<ImageBean> image = new ArrayList<>();

    public static class ImageBean implements Serializable {
        public String img = "";
        public String img_id = "";
        public long timestamp = 0;
        public HomeTypeSettingInfo.InfoBean info = new HomeTypeSettingInfo.InfoBean();
    }

}
