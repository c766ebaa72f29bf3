// Stand-in for MobTech MobPush (not served by Maven Central): an in-app message (banner or full screen
// shown over the current activity) and its look.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushInAppMessage {
    private String messageId;
    private long timestamp;
    private HashMap<String, String> extrasMap;
    private String title;
    private String content;
    private String image;
    private String icon;
    private int style;
    private int clickType;
    private String deeplinkUrl;
    private String targetPage;
    private int bannerPosition;
    private int closeDelay;
    private long expirationTime;
    private long showOffTime;
    private String fullCloseText;
    private String fullCloseTextColor;
    private String fullCloseBackgroundColor;
    private int fullCloseTextSize;
    private boolean fullCloseTextBold;
    private int fullCloseType;
    private int closeButtonPosition;
    private boolean hasMaskLayer;
    private String titleColor;
    private int titleSize;
    private boolean titleBold;
    private int titleAlign;
    private String contentColor;
    private int contentSize;
    private boolean contentBold;
    private int contentAlign;
    private String leftButtonText;
    private String leftButtonTextColor;
    private boolean leftButtonTextBold;
    private String leftButtonBackgroundColor;
    private int leftButtonClickType;
    private String leftButtonDeeplink;
    private String rightButtonText;
    private String rightButtonTextColor;
    private boolean rightButtonTextBold;
    private String rightButtonBackgroundColor;
    private int rightButtonClickType;
    private String rightButtonDeeplink;
    private String mobNotifyId;
    private int offlineFlag;
    private boolean rph;
    private HashMap<String, Object> serviceTempExtras;
    private HashMap<String, Object> locationInfo;
    private String geofenceId;
    private boolean showInApp;
    private boolean showBannerCloseButton;

    /** for Hashon.fromJson(json, MobPushInAppMessage.class) */
    public MobPushInAppMessage() {
    }

    public MobPushInAppMessage(String content, HashMap<String, String> extrasMap, String messageId, long timestamp) {
        this.content = content;
        this.extrasMap = extrasMap;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public String getMessageId() {
        return messageId;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getShowOffTime() {
        return showOffTime;
    }

    public String getFullCloseText() {
        return fullCloseText;
    }

    public void setFullCloseText(String fullCloseText) {
        this.fullCloseText = fullCloseText;
    }

    public String getFullCloseTextColor() {
        return fullCloseTextColor;
    }

    public void setFullCloseTextColor(String fullCloseTextColor) {
        this.fullCloseTextColor = fullCloseTextColor;
    }

    public String getFullCloseBackgroundColor() {
        return fullCloseBackgroundColor;
    }

    public void setFullCloseBackgroundColor(String fullCloseBackgroundColor) {
        this.fullCloseBackgroundColor = fullCloseBackgroundColor;
    }

    public int getFullCloseTextSize() {
        return fullCloseTextSize;
    }

    public void setFullCloseTextSize(int fullCloseTextSize) {
        this.fullCloseTextSize = fullCloseTextSize;
    }

    public boolean isFullCloseTextBold() {
        return fullCloseTextBold;
    }

    public void setFullCloseTextBold(boolean fullCloseTextBold) {
        this.fullCloseTextBold = fullCloseTextBold;
    }

    public int getFullCloseType() {
        return fullCloseType;
    }

    public void setFullCloseType(int fullCloseType) {
        this.fullCloseType = fullCloseType;
    }

    public void setCloseButtonPosition(int closeButtonPosition) {
        this.closeButtonPosition = closeButtonPosition;
    }

    public void setHasMaskLayer(boolean hasMaskLayer) {
        this.hasMaskLayer = hasMaskLayer;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public int getTitleAlign() {
        return titleAlign;
    }

    public void setTitleAlign(int titleAlign) {
        this.titleAlign = titleAlign;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public boolean isContentBold() {
        return contentBold;
    }

    public void setContentBold(boolean contentBold) {
        this.contentBold = contentBold;
    }

    public int getContentAlign() {
        return contentAlign;
    }

    public void setContentAlign(int contentAlign) {
        this.contentAlign = contentAlign;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setLeftButtonTextColor(String leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
    }

    public void setLeftButtonTextBold(boolean leftButtonTextBold) {
        this.leftButtonTextBold = leftButtonTextBold;
    }

    public void setLeftButtonBackgroundColor(String leftButtonBackgroundColor) {
        this.leftButtonBackgroundColor = leftButtonBackgroundColor;
    }

    public void setLeftButtonClickType(int leftButtonClickType) {
        this.leftButtonClickType = leftButtonClickType;
    }

    public void setLeftButtonDeeplink(String leftButtonDeeplink) {
        this.leftButtonDeeplink = leftButtonDeeplink;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setRightButtonTextColor(String rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    public void setRightButtonTextBold(boolean rightButtonTextBold) {
        this.rightButtonTextBold = rightButtonTextBold;
    }

    public void setRightButtonBackgroundColor(String rightButtonBackgroundColor) {
        this.rightButtonBackgroundColor = rightButtonBackgroundColor;
    }

    public void setRightButtonClickType(int rightButtonClickType) {
        this.rightButtonClickType = rightButtonClickType;
    }

    public void setRightButtonDeeplink(String rightButtonDeeplink) {
        this.rightButtonDeeplink = rightButtonDeeplink;
    }

    public void setMobNotifyId(String mobNotifyId) {
        this.mobNotifyId = mobNotifyId;
    }

    public void setOfflineFlag(int offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public void setRph(boolean rph) {
        this.rph = rph;
    }

    public HashMap<String, Object> getServiceTempExtras() {
        return serviceTempExtras;
    }

    public void setServiceTempExtras(HashMap<String, Object> serviceTempExtras) {
        this.serviceTempExtras = serviceTempExtras;
    }

    public HashMap<String, Object> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(HashMap<String, Object> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public boolean isShowInApp() {
        return showInApp;
    }

    public void setShowInApp(boolean showInApp) {
        this.showInApp = showInApp;
    }

    public boolean isShowBannerCloseButton() {
        return showBannerCloseButton;
    }

    public void setShowBannerCloseButton(boolean showBannerCloseButton) {
        this.showBannerCloseButton = showBannerCloseButton;
    }
}
