/*
 * Holds banner slides, common dialog entries and display flags. Each Slide extends InfoBean with
 * extra size, window and background fields, and the getters for those size fields clamp
 * non-positive values to 1.
 */
package com.app.bfb.start_up.entities;

import java.util.ArrayList;
import java.util.List;

public class SlidesInfoV2 {
    public int is_show_banner = 1;

    public int is_show_estimate = 2;

    public List<Slide> slides = new ArrayList<>();

    public List<Slide> common_dialog = new ArrayList<>();

    public int skip_mode;

    public static class Slide extends HomeTypeSettingInfo.InfoBean {
        public int image_width = 1;
        public int image_height = 1;

        public int window = 1;

        public String img_bg = "";

        private int width = 1;
        private int height = 1;
        private int bgWidth = 1;
        private int bgHeight = 1;

        /**
         * Returns 1 for any stored width of 0 or below, so callers can divide by it: 0 or -5 give
         * 1, while 750 stays 750. The height, bgWidth and bgHeight getters follow the same rule.
         */
        public int getWidth() {
            return width <= 0 ? 1 : width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height <= 0 ? 1 : height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getBgWidth() {
            return bgWidth <= 0 ? 1 : bgWidth;
        }

        public void setBgWidth(int bgWidth) {
            this.bgWidth = bgWidth;
        }

        public int getBgHeight() {
            return bgHeight <= 0 ? 1 : bgHeight;
        }

        public void setBgHeight(int bgHeight) {
            this.bgHeight = bgHeight;
        }
    }

    /**
     * Only the value 1 shows the banner; 0, 2 or any other value hides it.
     */
    public boolean showBanner(){
        return is_show_banner == 1;
    }
}
