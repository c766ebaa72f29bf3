/*
 * Manages in-app messages over their lifetime. parseMessage turns a received map into a message
 * object, and each of three layout types fills it in its own way. expireMessages and
 * reportExpiredMessage find messages that are past their deadline and report them.
 * handleMessageClick and dispatchCallback route user clicks and receiver events. The expiry sweep
 * and isExpired share one deadline rule in isPastDeadline, and every expiry report goes through
 * reportShowFail, which sends off the calling thread and resends once if the first send fails.
 */
package com.mob.pushsdk.inapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.MobPushInAppMessageReceiver;
import com.mob.pushsdk.base.MessageCallback;
import com.mob.pushsdk.base.log.Logger2;
import com.mob.pushsdk.base.net.OfflineMessageAcker;
import com.mob.pushsdk.base.net.ResponseCallback;
import com.mob.pushsdk.base.net.TaskExecutor;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.util.ClickActionHandler;
import com.mob.pushsdk.util.CollectionUtils;
import com.mob.pushsdk.util.EmptyChecker;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：内推行为捆绑处理安卓处理类
 */
public class InAppMessages {

    /**
     * Shared JSON parser used by the expiry sweep; parseMessage parses its extras with the parser
     * held by OfflineMessageAcker instead.
     */
    private static final Hashon hashon = new Hashon();

    /**
     * 消息过期检测
     */
    public static void expireMessages(String id) {
        // Any exception inside the sweep is caught and logged below. If one is raised partway
        // through the loop, nothing from that batch is dispatched or reported.
        try {
            // The id picks the source list: the literal "allPage", the literal "inAppNotify", or
            // any other value, which is treated as a page name for PushCache.getPageMessages.
            boolean allPage = "allPage".equals(id);
            boolean isAll = "inAppNotify".equals(id);

            //获取存储的消息
            List<String> list = null;
            if (allPage) {
                list = PushCache.getAllPageMessages();
            } else if (isAll) {
                //有指定类型的所有内推消息
                list = PushCache.getInAppNotifyMessages();
            } else {
                //有指定页面的消息
                list = PushCache.getPageMessages(id);
            }

            // A null or empty list ends the sweep with nothing dispatched or reported.
            if (!CollectionUtils.isEmpty(list)) {
                // mAllList is only filled when the id is "inAppNotify", and mExpireMap only for
                // the other ids, so each call uses one of the two.
                List<String> mAllList = new ArrayList<String>();//所有消息
                List<Map<String, Object>> mExpireList = new ArrayList<Map<String, Object>>();//上报消息列表
                List<Map<String, Object>> location = new ArrayList<Map<String, Object>>();  //上报地理围栏消息

                //使用map者分组
                Map<String, List<String>> mExpireMap = new HashMap<String, List<String>>();
                for (String value : list) {
                    if (!TextUtils.isEmpty(value)) {
                        // Each entry is parsed twice. The first parse, into a raw map, skips
                        // entries that parse to nothing. The second, into the message type,
                        // supplies the deadline and the report fields.
                        HashMap<String, Object> messageMap = (HashMap<String, Object>) hashon
                                .fromJson(value);
                        if (CollectionUtils.isEmpty(messageMap)) {
                            continue;
                        }
                        MobPushInAppMessage inAppMessage = hashon.fromJson(value, MobPushInAppMessage.class);
                        if (EmptyChecker.isNull(inAppMessage)) {
                            continue;
                        }
                        boolean isExpire = isPastDeadline(inAppMessage);
                        if (isExpire) {//失效
                            Logger2.getInstance().log("ia id:" + inAppMessage.getMessageId() + ",isExport", new Object[0]);
                            // One report record per expired message, holding its id, the detection
                            // time, subtype 3 and any trace extras that came from the server.
                            Map<String, Object> extras = new HashMap<String, Object>();
                            extras.put("workId", inAppMessage.getMessageId());//id
                            extras.put("eventTime", System.currentTimeMillis());
                            extras.put("msgSubtype", 3);
                            if (!CollectionUtils.isEmpty(inAppMessage.getServiceTempExtras())) {
                                extras.put("traceExtras", inAppMessage.getServiceTempExtras());
                            }
                            mExpireList.add(extras);
                            // Location data is collected only for expired messages that carry it,
                            // so this list can be shorter than the report list.
                            HashMap<String, Object> locationInfo = inAppMessage.getLocationInfo();
                            if (!CollectionUtils.isEmpty(locationInfo)) {
                                location.add(locationInfo);
                            }
                            if (isAll) {
                                mAllList.add(value);
                            } else {
                                // Expired entries are grouped by target page. For example, two
                                // expired entries for page A and one for page B give two map
                                // entries, with lists of sizes 2 and 1. A null target page is also
                                // accepted as a HashMap key.
                                String targetPage = inAppMessage.getTargetPage();
                                List<String> pS = null;
                                // An existing but empty list is replaced with a new one, and in
                                // every case the list is put back under its page.
                                if (mExpireMap.containsKey(targetPage)) {
                                    pS = mExpireMap.get(targetPage);
                                    if (CollectionUtils.isEmpty(pS)) {
                                        pS = new ArrayList<String>();
                                    }
                                } else {
                                    pS = new ArrayList<String>();
                                }
                                pS.add(value);
                                mExpireMap.put(targetPage, pS);
                            }
                        }
                    }
                }

                //分发失效消息
                if (CollectionUtils.isEmpty(mExpireMap)) {
                    // When there are no page groups, the dispatcher gets the flag true and an
                    // empty page name together with the whole expired list from the inAppNotify
                    // source.
                    if (!CollectionUtils.isEmpty(mAllList)) {
                        Logger2.getInstance().log("inAppNotifyMessages expire s:" + mAllList.size(), new Object[0]);
                        InAppEventDispatcher.getInstance().onMessagesExpired(true, "", mAllList);
                    }
                } else {
                    // One dispatch per target page, each with the flag false and only that page's
                    // expired entries.
                    for (Map.Entry<String, List<String>> entry : mExpireMap.entrySet()) {
                        Logger2.getInstance().log("inAppMessages expire s:" + mAllList.size(), new Object[0]);
                        InAppEventDispatcher.getInstance().onMessagesExpired(false, entry.getKey(), entry.getValue());
                    }
                }

                //上报失效消息
                if (!CollectionUtils.isEmpty(mExpireList)) {
                    // Reporting comes after dispatch and only when something expired. The message
                    // text matches the one reportExpiredMessage sends.
                    reportShowFail("Time has expired and the specified page has not been reached", mExpireList, location);
                }
            }
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }

    /**
     * 消息过期检测
     */
    public static boolean isExpired(MobPushInAppMessage inAppMessage) {
        // Public entry to the same deadline rule the sweep uses, so callers outside the sweep
        // apply the same cut-off.
        return isPastDeadline(inAppMessage);
    }

    /**
     * 消息过期检测 过期了返回true 未过期返回false
     */
    private static boolean isPastDeadline(MobPushInAppMessage inAppMessage) {
        // The deadline starts as the expiration time. A positive show-off time replaces it
        // outright, unless the message has a geofence id, in which case the earlier of the two is
        // used. Example: expiration 1000 and show-off 1500 give 1000 with a geofence and 1500
        // without one.
        long time = inAppMessage.getExpirationTime();
        if (inAppMessage.getShowOffTime() > 0) {
            if (!TextUtils.isEmpty(inAppMessage.getGeofenceId())) {
                time = Math.min(time, inAppMessage.getShowOffTime());
            } else {
                time = inAppMessage.getShowOffTime();
            }
        }
        long currentTime = System.currentTimeMillis(); //当前时间
        // The comparison is strict, so a message is still live at exactly its deadline. A deadline
        // of 0 counts as expired at any real current time.
        return currentTime > time;
    }

    public static void reportExpiredMessage(MobPushInAppMessage inAppMessage) {
        // Builds the same single-record expiry report as the sweep for one message and sends it
        // through reportShowFail, without reading the cache or calling the dispatcher.
        try {
            List<Map<String, Object>> mExpireList = new ArrayList<Map<String, Object>>();
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("workId", inAppMessage.getMessageId());//id
            extras.put("eventTime", System.currentTimeMillis());
            extras.put("msgSubtype", 3);
            if (!CollectionUtils.isEmpty(inAppMessage.getServiceTempExtras())) {
                extras.put("traceExtras", inAppMessage.getServiceTempExtras());
            }
            mExpireList.add(extras);
            List<Map<String, Object>> location = new ArrayList<Map<String, Object>>();
            HashMap<String, Object> locationInfo = inAppMessage.getLocationInfo();
            if (!CollectionUtils.isEmpty(locationInfo)) {
                location.add(locationInfo);
            }
            reportShowFail("Time has expired and the specified page has not been reached", mExpireList, location);
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }

    }

    /**
     * 错误日志打印&抛异常
     */
    public static void throwInAppError(String msg) throws Throwable {
        // Logs with the "ia " prefix and then always throws, so a call to this method always ends
        // the caller's normal flow.
        Logger2.getInstance().log("ia " + msg, new Object[0]);
        throw new Throwable(msg);
    }

    //消息点击
    public static void handleMessageClick(String webViewClickAction, MobPushInAppMessage message) {
        try {
            // Messages flagged to show in app go to the notification click handler. Other messages
            // open webViewClickAction as a view intent, and nothing happens when that action is
            // null or empty.
            if (message.isShowInApp()) {
                Logger2.getInstance().print("ia nfy ck");
                ClickActionHandler.handleNotifyClick(message);
            } else {
                if (!TextUtils.isEmpty(webViewClickAction)) {
                    Logger2.getInstance().print("ia SDP");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webViewClickAction));
                    HashMap<String, String> map = message.getExtrasMap();
                    // pkg stays empty when the message has no extras. Otherwise it takes the value
                    // under the link package key, which is null if that key is absent.
                    String pkg = "";
                    if (!CollectionUtils.isEmpty(map)) {
                        pkg = map.get("mobpush_link_pkg");
                    }
                    ClickActionHandler.openLink(intent, message, map, pkg, 7);
                }
            }
        } catch (Throwable t) {
            // Errors, including the one a null message raises at the first check, are logged
            // rather than passed to the caller.
            Logger2.getInstance().error(t);
        }
    }

    /**
     * Posts the event to the UI handler, so the receiver callback runs there instead of on the
     * caller's thread. Type 1 means show, 2 means click and 3 means receive; any other type posts
     * a message that does nothing.
     */
    public static void dispatchCallback(final MobPushInAppMessageReceiver receiver, final int type,
                                        final Context context, final MobPushInAppMessage message) {
        try {
            // A null receiver returns before anything is posted.
            if (EmptyChecker.isNull(receiver)) {
                return;
            }

            UIHandler.sendEmptyMessage(0, new MessageCallback() {

                @Override
                public boolean onMessage(Message msg) {
                    switch (type) {
                        case 1: {
                            receiver.onInAppMessageShow(context, message);
                        }
                        break;
                        case 2: {
                            receiver.onInAppMessageClick(context, message);
                        }
                        break;
                        case 3: {
                            receiver.onInAppMessageReceive(context, message);
                        }
                        break;
                    }
                    return false;
                }
            });
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }

    //上报消息上报失败
    public static void reportShowFail(String errorMsg, List<Map<String, Object>> workExtras, List<Map<String, Object>> locationExtras) {
        // Copies the arguments into final locals so the anonymous task can capture them.
        final List<Map<String, Object>> workExtras_ = workExtras;
        final String msg = errorMsg;
        final List<Map<String, Object>> locationExtras_ = locationExtras;
        // The report is built and sent inside a TaskExecutor task, so this method returns before
        // any network call is made.
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                final Map<String, Object> map = new HashMap<String, Object>();
                // Fixed report fields. retryNum starts at 1 and is raised to 2 for the single
                // resend below, and msgSubtype 3 matches the per-message records.
                map.put("triggerType", 2);
                map.put("retryNum", 1);
                map.put("type", 11);
                map.put("msg", "Show Fail:" + msg);
                map.put("workExtras", workExtras_);
                map.put("channel", "mobpush");
                map.put("msgSubtype", 3);
                // locationInfos is left out when no message carried location data.
                if (!CollectionUtils.isEmpty(locationExtras_)) {
                    map.put("locationInfos", locationExtras_);
                }
                // On failure the same map is sent again with retryNum 2 and no callback, so a
                // report is retried at most once.
                AckRequester.getInstance().send(map, new ResponseCallback() {
                    @Override
                    public void onFailure(int errCode, Throwable t) {
                        map.put("retryNum", 2);
                        AckRequester.getInstance().send(map, null);
                    }
                });

            }
        });

    }

    /**
     * 收到一条消息，生成消息对象
     */
    public static MobPushInAppMessage parseMessage(Map<String, Object> hashMap) {
        // Returns null when the map has no "ap" section or when any Throwable is raised. That
        // includes the explicit throws for a missing page map, a missing layout section or an
        // unknown type, so callers must check the result for null.
        try {
            //消息时间
            long time = ResHelper.forceCast(hashMap.get("t"), 0L);
            String messageId = (String) hashMap.get("id");
            Logger2.getInstance().log("MessagePool ReceiveMsg messageId" + messageId, new Object[0]);

            //解析content
            String text = (String) hashMap.get("c");
            String extras = (String) hashMap.get("e");
            int offlineFlag = ResHelper.forceCast(hashMap.get("o"), -1);
            String mobId = ResHelper.forceCast(hashMap.get("nid"), "");
            HashMap<String, String> map = null;
            // The extras map stays null when the "e" string is null or empty.
            if (!TextUtils.isEmpty(extras)) {
                map = (HashMap<String, String>) OfflineMessageAcker.hashon.fromJson(extras);
            }

            //创建消息对象
            MobPushInAppMessage message = new MobPushInAppMessage(text, map, messageId, time);

            // The optional keys "tex" and "tr" are only applied when present, so an absent key
            // leaves that field untouched.
            if (hashMap.containsKey("tex")) {
                HashMap<String, Object> tempExtras = ResHelper.forceCast(hashMap.get("tex"));
                message.setServiceTempExtras(tempExtras);
            }

            message.setOfflineFlag(offlineFlag);
            if (hashMap.containsKey("tr")) {
                boolean isReachSuccess = ResHelper.forceCast(hashMap.get("tr"), false);
                message.setRph(isReachSuccess);
            }
            message.setMobNotifyId(mobId);

            HashMap<String, Object> appPush = ResHelper.forceCast(hashMap.get("ap"));
            // Without an "ap" map the method returns null quietly, without the error log that the
            // throws below produce.
            if (CollectionUtils.isEmpty(appPush)) {  //内推消息
                return null;
            }

            //过期消息
            message.setExpirationTime(ResHelper.forceCast(appPush.get("sd"), 0L));

            // Every type needs a non-empty page map under "pp"; its "pg" value becomes the target
            // page that the expiry sweep groups by.
            Map<Object, Object> pPs = ResHelper.forceCast(appPush.get("pp"));
            if (CollectionUtils.isEmpty(pPs)) {
                throw new Throwable("ia page error no page");
            }

            message.setTargetPage(ResHelper.forceCast(pPs.get("pg"), ""));

            // The type picks the layout section. Type 1 reads "tp" and keeps its own style number,
            // type 2 reads "b" and shifts its style by 4, and type 3 reads "f" with the fixed
            // style 7. Any other type throws, so the result is null.
            int type = ResHelper.forceCast(appPush.get("t"), 0);
            if (1 == type) { //通知栏弹框消息

                //获取通知栏的配置属性
                Map<Object, Object> integrateParam = ResHelper.forceCast(appPush.get("tp"));
                if (CollectionUtils.isEmpty(integrateParam)) {
                    throw new Throwable("ia error no int");
                }

                //显示样式
                int displayType = ResHelper.forceCast(integrateParam.get("st"), 0);
                message.setStyle(displayType);

                //消息内容
                applyTextStyle(integrateParam, message, true);
                applyTextStyle(integrateParam, message, false);

                //按钮
                if (3 == displayType) {
                    Map<Object, Object> single = ResHelper.forceCast(integrateParam.get("s"));
                    if (!CollectionUtils.isEmpty(single)) {
                        applyButtonStyle(single, message, true);
                    }
                } else if (1 == displayType) {
                    Map<Object, Object> singleLeft = ResHelper.forceCast(integrateParam.get("l"));
                    if (!CollectionUtils.isEmpty(singleLeft)) {
                        applyButtonStyle(singleLeft, message, false);
                    }
                    Map<Object, Object> singleRight = ResHelper.forceCast(integrateParam.get("r"));
                    if (!CollectionUtils.isEmpty(singleRight)) {
                        applyButtonStyle(singleRight, message, true);
                    }
                }

                //图和图片跳转点击
                Map<Object, Object> pics = ResHelper.forceCast(integrateParam.get("im"));
                if (!CollectionUtils.isEmpty(pics)) {
                    applyImageAndClick(pics, message);
                }

                //关闭按钮
                Map<Object, Object> closeBtn = ResHelper.forceCast(integrateParam.get("c"));
                if (!CollectionUtils.isEmpty(closeBtn)) {
                    // When "p" is absent the default position depends on the style: 2 for style 3,
                    // 1 for style 1 and 3 for styles 2 and 4. Any other style keeps 1 even when
                    // "p" is present.
                    int closeBtnType = 1;
                    if (2 != displayType && 4 != displayType) {
                        if (3 == displayType) {
                            closeBtnType = ResHelper.forceCast(closeBtn.get("p"), 2);
                        } else if (1 == displayType) {
                            closeBtnType = ResHelper.forceCast(closeBtn.get("p"), 1);
                        }
                    } else {
                        closeBtnType = ResHelper.forceCast(closeBtn.get("p"), 3);
                    }
                    message.setCloseButtonPosition(closeBtnType);
                }

                //是否显示遮罩层
                boolean m = 1 == ResHelper.forceCast(integrateParam.get("m"), 1);
                message.setHasMaskLayer(m);
            } else if (2 == type) { // banner消息
                Map<Object, Object> banner = ResHelper.forceCast(appPush.get("b"));
                if (CollectionUtils.isEmpty(banner)) {
                    throw new Throwable("ia error no ban");
                }
                //具体style属性
                int displayType = ResHelper.forceCast(banner.get("st"), 0) + 4;
                message.setStyle(displayType);

                //消息内容
                applyTextStyle(banner, message, true);
                applyTextStyle(banner, message, false);


                //图片信息
                String imageUrl = "";
                int bannerPosition = 0;
                if (5 == displayType) { //app图标
                    imageUrl = ResHelper.forceCast(banner.get("ic"), "");
                } else if (6 == displayType) { //自定义样式
                    imageUrl = ResHelper.forceCast(banner.get("im"), "");
                }
                message.setImage(imageUrl);

                //banner显示位置
                bannerPosition = ResHelper.forceCast(banner.get("sp"), 1);
                message.setBannerPosition(bannerPosition);

                //消息延迟关闭时间
                int offScreenSecond = ResHelper.forceCast(banner.get("ss"), 5) * 1000;
                message.setCloseDelay(offScreenSecond);

                //点击跳转
                Map<Object, Object> action = ResHelper.forceCast(banner.get("a"));
                if (!CollectionUtils.isEmpty(action)) {
                    int type_ = ResHelper.forceCast(action.get("a"), 0);
                    String actionUrl = ResHelper.forceCast(action.get("dp"), "");
                    message.setClickType(type_);
                    message.setDeeplinkUrl(actionUrl);
                }

                //关闭按钮是否显示
                boolean isClose = 1 == ResHelper.forceCast(banner.get("cb"), 0);
                message.setShowBannerCloseButton(isClose);
            } else if (3 == type) { //全屏消息
                //设置消息的样式为全屏消息
                message.setStyle(7);

                Map<Object, Object> fullscreen = ResHelper.forceCast(appPush.get("f"));
                if (CollectionUtils.isEmpty(fullscreen)) {
                    throw new Throwable("ia error no fl");
                }

                //图和图片跳转点击
                Map<Object, Object> images = ResHelper.forceCast(fullscreen.get("im"));
                if (!CollectionUtils.isEmpty(images)) {
                    applyImageAndClick(images, message);
                }

                //关闭按钮
                Map<Object, Object> closeBtn = ResHelper.forceCast(fullscreen.get("b"));
                // With no close-button map the message is returned as it is, with no close text,
                // close style or close delay set.
                if (CollectionUtils.isEmpty(closeBtn)) {
                    return message;
                }
                //关闭按钮文字
                message.setFullCloseText(ResHelper.forceCast(closeBtn.get("t"), ""));

                //关闭按钮+文字样式
                Map<Object, Object> closeContent = ResHelper.forceCast(closeBtn.get("bs"));
                if (!CollectionUtils.isEmpty(closeContent)) {
                    //是否加粗
                    boolean b = 0 != ResHelper.forceCast(closeContent.get("b"), 0);
                    message.setFullCloseTextBold(b);

                    //字体颜色
                    String tc = ResHelper.forceCast(closeContent.get("tc"), "");
                    message.setFullCloseTextColor(tc);

                    //字体背景颜色
                    String bc = ResHelper.forceCast(closeContent.get("bc"), "");
                    message.setFullCloseBackgroundColor(bc);

                    //字体大小
                    int size = ResHelper.forceCast(closeContent.get("fP"), 0);
                    message.setFullCloseTextSize(size);
                }

                //关闭按钮点击跳转
                Map<Object, Object> action = ResHelper.forceCast(closeBtn.get("ac"));
                if (!CollectionUtils.isEmpty(action)) {
                    // The close click type defaults to 4 here, unlike the default of 0 for banner,
                    // button and image clicks.
                    int type_ = ResHelper.forceCast(action.get("a"), 4);
                    message.setFullCloseType(type_);
                }

                //延迟关闭时间
                int offScreenSecond = ResHelper.forceCast(closeBtn.get("ss"), 5) * 1000;
                message.setCloseDelay(offScreenSecond);
            } else {
                throw new Throwable("ia style error:" + type);
            }

            return message;

        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
        return null;
    }

    /*设置文字的参数*/
    private static void applyTextStyle(Map<Object, Object> text, MobPushInAppMessage message, boolean isTitle) {
        // One routine serves both title and content by switching keys. The title uses section
        // "tt", text "te" and style "ts"; the content uses section "ct", text "ct" and style "cs".
        // Style fields are only written when the style map is present.
        String ts = isTitle ? "ts" : "cs";
        Map<Object, Object> fullText = (Map<Object, Object>) ResHelper
                .forceCast(text.get(isTitle ? "tt" : "ct"));
        //消息内容
        if (!CollectionUtils.isEmpty(fullText)) {
            if (isTitle) {
                message.setTitle(ResHelper.forceCast(fullText.get("te"), ""));
            } else {
                message.setContent(ResHelper.forceCast(fullText.get("ct"), ""));
            }
            Map<Object, Object> fullTextStyle = ResHelper.forceCast(fullText.get(ts));
            if (!CollectionUtils.isEmpty(fullTextStyle)) {
                //文字中的参数
                boolean b = 0 != ResHelper.forceCast(fullTextStyle.get("b"), 0);
                String tc = ResHelper.forceCast(fullTextStyle.get("tc"), "");
                int fp = ResHelper.forceCast(fullTextStyle.get("fP"), 0);
                int ali = ResHelper.forceCast(fullTextStyle.get("a"), 0);

                if (isTitle) {
                    //设置消息的文字部分-标题部分
                    message.setTitleColor(tc);
                    message.setTitleSize(fp);
                    message.setTitleAlign(ali);
                    message.setTitleBold(b);
                } else {
                    //设置消息的文字部分-内容部分
                    message.setContentColor(tc);
                    message.setContentSize(fp);
                    message.setContentAlign(ali);
                    message.setContentBold(b);
                }
            }
        }
    }

    //设置【左右按钮】的参数
    private static void applyButtonStyle(Map<Object, Object> single, MobPushInAppMessage message, boolean r) {
        // r picks the right-button or left-button fields. The text is always written, while the
        // style and click action are written only when their maps are present.
        String title = ResHelper.forceCast(single.get("t"), "");
        if (r) {
            message.setRightButtonText(title);
        } else {
            message.setLeftButtonText(title);
        }
        Map<Object, Object> mSingleStyle = ResHelper.forceCast(single.get("bs"));
        if (!CollectionUtils.isEmpty(mSingleStyle)) {
            boolean b = 0 != ResHelper.forceCast(mSingleStyle.get("b"), 0);
            String tc = ResHelper.forceCast(mSingleStyle.get("tc"), "");
            String bc = ResHelper.forceCast(mSingleStyle.get("bc"), "");

            if (r) {
                //右按钮属性
                message.setRightButtonTextBold(b);
                message.setRightButtonTextColor(tc);
                message.setRightButtonBackgroundColor(bc);
            } else {
                //左按钮属性
                message.setLeftButtonTextBold(b);
                message.setLeftButtonTextColor(tc);
                message.setLeftButtonBackgroundColor(bc);
            }
        }

        Map<Object, Object> action = ResHelper.forceCast(single.get("ac"));
        if (!CollectionUtils.isEmpty(action)) {
            // The click type defaults to 0 and the deeplink to an empty string.
            int type = ResHelper.forceCast(action.get("a"), 0);
            String absoluteActionUrl = ResHelper.forceCast(action.get("dp"), "");
            //  绝对地址
            if (r) {
                message.setRightButtonClickType(type);
                message.setRightButtonDeeplink(absoluteActionUrl);
            } else {
                message.setLeftButtonClickType(type);
                message.setLeftButtonDeeplink(absoluteActionUrl);
            }
        }

    }

    //设置 图片+点击跳转
    private static void applyImageAndClick(Map<Object, Object> pic, MobPushInAppMessage message) {
        // Shared by the type 1 and type 3 layouts. It sets the image and the click type and
        // deeplink at message level. Missing keys give an empty url, type 0 and an empty deeplink.
        String url = ResHelper.forceCast(pic.get("u"), "");
        int type = ResHelper.forceCast(pic.get("a"), 0);
        String deeplinkUrl = ResHelper.forceCast(pic.get("d"), "");
        message.setImage(url);
        //点击跳转
        message.setClickType(type);
        //deeplink地址
        message.setDeeplinkUrl(deeplinkUrl);
    }
}
