/*
 * Runs a repeating geofence check. refresh, optionally after a server status query, drops cached
 * messages whose fence has left the config, then queues a delayed tick on a main-looper handler.
 * Each tick runs checkLocation on a background task: it waits for one location fix, compares it
 * with each fence's radius and the fence's stored in/out state, delivers matching notification or
 * pass-through messages, and reports fence and expiry events. It then removes expired fences and
 * used messages and queues the next tick while fences and messages remain. The singleton holds the
 * shared interval, the permission flag and the callback; stopLocationCheck cancels the pending
 * tick.
 */
package com.mob.pushsdk.geofence;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushGeofence;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.base.MessageCallback;
import com.mob.pushsdk.base.log.Logger2;
import com.mob.pushsdk.base.task.TaskExecutor;
import com.mob.pushsdk.core.message.MessageSender;
import com.mob.pushsdk.geofence.cache.GeofenceCache;
import com.mob.pushsdk.geofence.cache.GeofenceConfig;
import com.mob.pushsdk.notify.NotificationFacade;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.utils.EmptyChecker;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述: 地理围栏相关逻辑处理
 */
public class GeofenceManager {

    /**
     * 定位信息检测周期
     */
    private long checkIntervalMillis = 900000;
    /**
     * Created eagerly, so every caller shares one handler, one check interval, one permission flag
     * and one callback.
     */
    private static final GeofenceManager INSTANCE = new GeofenceManager();

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Parses cached message strings, which are stored as JSON, into maps for field checks and into
     * message objects for delivery.
     */
    private final Hashon hashon = new Hashon();
    /**
     * Value of Message.what for the pending location check. Each scheduling site calls hasMessages
     * with it first, so ticks are not stacked while one is already queued.
     */
    private static final int MSG_CHECK_LOCATION = 1001;
    /**
     * 权限的告警标识
     */
    private boolean permissionWarned;
    /**
     * 地理围栏回调
     */
    MobPushCallback<List<MobPushGeofence>> callback;

    /**
     * Replaces any earlier callback. The field is read on the UI thread when a check matches, so
     * the callback set at that moment is the one invoked.
     */
    public void setCallback(MobPushCallback<List<MobPushGeofence>> callback) {
        this.callback = callback;
    }

    /**
     * Bound to the main looper and used only as a delay timer. The check itself blocks for up to
     * three minutes, so it must not run here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {

            // Guards against a null message before msg.what is read.
            if (EmptyChecker.isEmpty(msg)) {
                return;
            }
            if (MSG_CHECK_LOCATION == msg.what) {

                // Moves the blocking check off the main thread. The catch logs any escaped error
                // so the task does not die silently; the check's own finally block does the
                // rescheduling.
                TaskExecutor.execute(new TaskExecutor.Task() {

                    @Override
                    public void run() {
                        try {
                            checkLocation();
                        } catch (Throwable t) {
                            Logger2.getInstance().error(t);
                        }
                    }

                });
            }
        }
    };

    /**
     * 清除定位围栏相关消息
     */
    public void clearGeofence(String fenceId) {
        //添加待删除记录
        GeofenceCache.addRemovedId(fenceId);
        //清除状态缓存
        GeofenceCache.clearStatus(fenceId);
        //清除围栏消息
        GeofenceCache.clearMessages(fenceId);
    }

    /**
     * 根据通知id清除对应的围栏消息及执行记录
     */
    public void onNotifyClicked(String notifyId) {
        // Any failure while reading or editing the cache is logged and swallowed, so a click is
        // never disturbed by geofence bookkeeping.
        try {
            // A click without a notification id cannot be matched to a cached message, so nothing
            // is removed.
            if (TextUtils.isEmpty(notifyId)) {
                Logger2.getInstance().debug("gf dpd nu");
                return;
            }
            // Linear scan over every cached message string, across all fences, for the first one
            // whose mobNotifyId equals the clicked id.
            List<String> allMsgs = GeofenceCache.getAllMessages();
            String messageId = "";
            String fenceId = "";
            String id = "";
            if (!CollectionUtils.isEmpty(allMsgs)) {
                for (String entry : allMsgs) {
                    if (TextUtils.isEmpty(entry)) {
                        continue;
                    }

                    // Blank entries and entries that yield an empty map or lack mobNotifyId are
                    // skipped, not treated as errors.
                    HashMap<String, Object> hashMap = hashon.fromJson(entry);
                    if (!CollectionUtils.isEmpty(hashMap) && hashMap.containsKey("mobNotifyId")) {
                        String mobNyId = ResHelper.forceCast(hashMap.get("mobNotifyId"), "");
                        if (notifyId.equals(mobNyId)) {
                            fenceId = ResHelper.forceCast(hashMap.get("geofenceId"), "");
                            messageId = ResHelper.forceCast(hashMap.get("messageId"), "");
                            // Keeps the raw JSON string, because removeMessages is given the
                            // stored strings, while the whitelist and entry records are keyed by
                            // messageId.
                            id = entry;
                            break;
                        }
                    }

                }
            }
            // All three values must be found. A message missing its geofenceId or messageId is
            // left in place, and the method only logs.
            if (TextUtils.isEmpty(fenceId) || TextUtils.isEmpty(messageId)
                    || TextUtils.isEmpty(id)) {
                Logger2.getInstance().debug("gf gp no msg");

                return;
            }
            Logger2.getInstance().debug("gf gp,gfId:" + fenceId + ",msgId:" + messageId);
            // A clicked message is consumed: its id leaves the fence's whitelist, its stored
            // string leaves the fence's message list, and its execution record is dropped.
            List<String> removeMes = new ArrayList<String>();
            removeMes.add(messageId);
            //删除白名单中的id
            GeofenceCache.removeWhitelist(fenceId, removeMes);
            List<String> removeMsgs = new ArrayList<String>();
            removeMsgs.add(id);
            //删除消息
            GeofenceCache.removeMessages(fenceId, removeMsgs);
            //删除执行记录
            GeofenceCache.removeEntry(fenceId, messageId);
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }

    /**
     * With force set, the prune-and-schedule step runs only after queryStatus calls back. Without
     * it, the step runs at once on the executor thread. Both paths end the same way.
     */
    public void refresh(final boolean force) {

        TaskExecutor.execute(new TaskExecutor.Task() {

            @Override
            public void run() {
                try {
                    if (force) {
                        // The callback may run on whatever thread queryStatus uses.
                        // handleExpiredCache and scheduleLocationCheck catch their own errors, so
                        // nothing escapes from it.
                        GeofenceReporter.queryStatus(new MobPushCallback<Object>() {

                            @Override
                            public void onCallback(Object data) {
                                // The status value is passed on, but the work that follows depends
                                // only on the cache.
                                Boolean success = (Boolean) data;
                                onStatusChecked(success);
                            }

                            public void onStatusChecked(Boolean success) {
                                //是否有缓存消息，如果有则开始定位检测
                                if (!GeofenceCache.hasMessages()) {
                                    Logger2.getInstance().debug("gf no msg");
                                    return;
                                }
                                //处理已过期缓存
                                handleExpiredCache();
                                // Runs after pruning, so messages of fences removed from the
                                // config are reported and cleared before any tick is queued.
                                scheduleLocationCheck();
                            }
                        });
                    } else {
                        // With no cached messages there is nothing a location could trigger, so no
                        // tick is queued.
                        if (!GeofenceCache.hasMessages()) {
                            Logger2.getInstance().debug("gf no msg");
                            return;
                        }
                        //处理已过期缓存
                        handleExpiredCache();
                        scheduleLocationCheck();
                    }

                } catch (Throwable t) {
                    Logger2.getInstance().error(t);
                }
            }

        });
    }

    /**
     * 处理已过期缓存
     * 围栏被删除情况下的消息处理
     */
    private void handleExpiredCache() {
        // All errors are logged and swallowed, so scheduleLocationCheck still runs after a failed
        // prune.
        try {
            // 1. 执行清除缓存中存在的围栏
            GeofenceConfig gfCfg = GeofenceCache.getConfig();
            // Without a config or with an empty fence list, nothing is pruned. Every cached fence
            // is then left in place, not treated as orphaned.
            if (EmptyChecker.isNotEmpty(gfCfg) && !CollectionUtils.isEmpty(gfCfg.fences)) {
                List<String> fIds = new ArrayList<String>();
                for (GeofenceConfig.GeofenceRegion gf : gfCfg.fences) {
                    fIds.add(gf.fenceId);
                }
                // 获取已存在的围栏id
                Map<String, List<String>> wlMap = GeofenceCache.getWhitelistMap();

                if (!CollectionUtils.isEmpty(wlMap)) {

                    Map<String, List<String>> rmMap = new HashMap<String, List<String>>();
                    for (Map.Entry<String, List<String>> w : wlMap.entrySet()) {
                        // A fence id in the whitelist but not in the current config counts as
                        // orphaned. Example: config fences {A, B}, whitelist keys {A, C}; only C
                        // goes into rmMap.
                        if (!fIds.contains(w.getKey())) {
                            Logger2.getInstance().debug("gf id:" + w.getKey() + " no contains in config");
                            rmMap.put(w.getKey(), w.getValue());
                        }
                    }
                    // Message map: fence id to raw JSON message strings.
                    Map<String, List<String>> messageMap = GeofenceCache.getMessageMap();
                    // Orphans are handled only when some messages are cached. With an empty
                    // message map, nothing is reported or cleared, even for orphans.
                    if (!CollectionUtils.isEmpty(rmMap) && !CollectionUtils.isEmpty(messageMap)) {
                        //fencePro 围栏缓存数据
                        List<Map<String, Object>> fencePro = new ArrayList<Map<String, Object>>();
                        //messagePro 消息数据
                        List<Map<String, Object>> messagePro = new ArrayList<Map<String, Object>>();
                        for (Map.Entry<String, List<String>> rm : rmMap.entrySet()) {
                            Map<String, Object> fenceStr = new HashMap<String, Object>();
                            String fenceId = rm.getKey();
                            // The report uses the keys locationScopId and workids, and workids
                            // carries the whitelist ids of the orphaned fence.
                            fenceStr.put("locationScopId", fenceId);
                            //消息id集合列表
                            List<String> list = rm.getValue();
                            fenceStr.put("workids", list);
                            fencePro.add(fenceStr);
                            // One timestamp per orphaned fence, shared by every expired-message
                            // entry built for it.
                            long evtTime = System.currentTimeMillis();
                            //适用于缓存过期数据
                            List<String> messages = messageMap.get(fenceId);
                            if (!CollectionUtils.isEmpty(messages)) {
                                for (String msg : messages) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        // Each stored message string becomes one expiry record.
                                        // Strings for which buildExpiredInfo returns an empty map
                                        // are left out of the report.
                                        Map<String, Object> msgPro = GeofenceReporter.buildExpiredInfo(msg, evtTime);
                                        if (!CollectionUtils.isEmpty(msgPro)) {
                                            messagePro.add(msgPro);
                                        }
                                    }
                                }
                            }
                            // 清除围栏状态
                            GeofenceCache.clearStatus(rm.getKey());
                            // 清除围栏消息
                            GeofenceCache.clearMessages(rm.getKey());
                        }
                        //上报已废弃围栏的缓存消息
                        if (!CollectionUtils.isEmpty(fencePro) || !CollectionUtils.isEmpty(messagePro)) {
                            // One report covers all orphaned fences together, sent only if at
                            // least one fence or message entry was built.
                            GeofenceReporter.reportExpired("Cache Message No Geofence Config", fencePro, messagePro);
                        }

                    }
                }
            }

        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * 开始定位检测流程
     */
    private void scheduleLocationCheck() {
        // Errors are logged and swallowed. When one occurs, no tick is queued until refresh runs
        // again.
        try {
            Logger2.getInstance().debug("start g location");
            //是否开启了地理围栏
            boolean isFence = PushCache.isGeofenceEnabled();
            //是否有缓存的地理围栏
            GeofenceConfig gfCfg = GeofenceCache.getConfig();
            // Missing config counts as disabled, so sst cannot read gfCfg.enabled on a null
            // config.
            boolean sfg = EmptyChecker.isNotEmpty(gfCfg);
            //服务端的配置是否启用
            boolean sst = sfg && gfCfg.enabled;
            //未启用时不再进行定位请求
            if (!(isFence && sst)) {
                // Both the local switch and the server flag must be on. Otherwise the three flags
                // are reported as one status string and no check is scheduled.
                Logger2.getInstance().debug("gf st:" + isFence + ",sfg:" + sfg + ",sst:" + sst);
                GeofenceReporter.reportStatus("SDK GfStatus:" + isFence + ",HasConfig:" + sfg + ",SER GfStatus:" + sst);

                return;
            }

            List<GeofenceConfig.GeofenceRegion> fences = gfCfg.fences;
            // An enabled config with no fences schedules nothing.
            if (CollectionUtils.isEmpty(fences)) {
                return;
            }
            Logger2.getInstance().debug("gf c:" + fences.size());
            // 设置定位检测周期
            checkIntervalMillis = gfCfg.intervalMillis > 0 ? gfCfg.intervalMillis : checkIntervalMillis;
            Logger2.getInstance().debug("gf t:" + checkIntervalMillis);
            // If a tick is already pending, its delay stands and the new interval applies only
            // from the next reschedule.
            if (!handler.hasMessages(MSG_CHECK_LOCATION)) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_LOCATION, checkIntervalMillis);
            } else {
                Logger2.getInstance().debug("gf hd has msg");
            }
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }

    /**
     * 检查当前位置与围栏预配置的位置的距离
     */
    @SuppressWarnings("unchecked")
    public void checkLocation() {
        // The config is read once and used for the whole pass. Fences removed at the end are taken
        // from this snapshot.
        final GeofenceConfig gfCfg = GeofenceCache.getConfig();
        //获取围栏信息
        if (EmptyChecker.isEmpty(gfCfg) || CollectionUtils.isEmpty(gfCfg.fences)) {
            Logger2.getInstance().debug("gf no cg");
            return;
        }
        //获取定位权限
        if (!DH.SyncMtd.checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
            // Without the location permission the check is retried after the current interval, so
            // granting the permission later resumes checks without a refresh.
            Logger2.getInstance().warn("no lc premiss");
            if (!handler.hasMessages(MSG_CHECK_LOCATION)) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_LOCATION, checkIntervalMillis);
            } else {
                Logger2.getInstance().debug("gf hd has msg");
            }
            //没有定位权限时只上报一次
            if (!permissionWarned) {
                GeofenceReporter.reportStatus("No Location Permission");
                permissionWarned = true;
            }
            return;
        }
        // Every failure from here on, including a missing fix, is caught below, and the finally
        // block still decides on the next tick.
        try {
            Logger2.getInstance().debug("gf s gl");

            //构造同步块，等待定位请求结果
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the anonymous responder hand the location back to this
            // thread.
            final Location[] locations = new Location[1];
            final long startTime = System.currentTimeMillis();
            // The request arguments are passed as given.
            DH.requester(MobSDK.getContext())
                    .getLocation(5, 3, false)
                    .request(new DH.DHResponder() {

                        @Override
                        public void onResponse(DH.DHResponse response) {
                            try {
                                locations[0] = response.getLocation();
                                Logger2.getInstance().debug("gf glc tm:" + (System.currentTimeMillis() - startTime));
                            } catch (Throwable t) {
                                Logger2.getInstance().error(t);
                            } finally {
                                try {
                                    latch.countDown();
                                } catch (Throwable t) {
                                    Logger2.getInstance().error(t);
                                }
                            }
                        }

                    });
            try {
                // 定位同步等待最大3分钟
                latch.await(3, TimeUnit.MINUTES);
            } catch (Throwable t) {
                Logger2.getInstance().error(t);
            }
            // Throwing here skips all fence handling. The catch logs it, and the finally block
            // still reschedules.
            if (EmptyChecker.isEmpty(locations[0])) {
                throw new Throwable("no lct");
            }
            //定位的经纬度信息
            double longitude = locations[0].getLongitude();
            double latitude = locations[0].getLatitude();
            Logger2.getInstance().debug("gf lc lon:" + longitude + ",lat:" + latitude);
            //获取围栏信息列表，来判断定位是否进入围栏
            List<GeofenceConfig.GeofenceRegion> fences = gfCfg.fences;
            // Final because the UI callback built later captures it.
            final List<MobPushGeofence> callbackList = new ArrayList<MobPushGeofence>();
            //非法围栏信息
            List<GeofenceConfig.GeofenceRegion> rmFences = new ArrayList<GeofenceConfig.GeofenceRegion>();
            // 围栏消息处理
            //消息通知列表
            List<MobPushNotifyMessage> notifyMsgs = new ArrayList<MobPushNotifyMessage>();
            //消息透传列表
            List<MobPushCustomMessage> customMsgs = new ArrayList<MobPushCustomMessage>();
            //校验围栏下过期消息， key围栏id，value 过期的消息
            Map<String, List<String>> rmMsgMap = new HashMap<String, List<String>>();
            //校验过期消息, key围栏id，value 过期的消息id
            Map<String, List<String>> exMsgPro = new HashMap<String, List<String>>();
            //上报的消息统计,事件模式
            List<Map<String, Object>> exMsgEvents = new ArrayList<Map<String, Object>>();
            //上报的围栏统计,事件模式
            List<Map<String, Object>> exFenceEvents = new ArrayList<Map<String, Object>>();
            //临时保存上报的围栏id和同时获取消息的时间
            Map<String, Long> exFenceIds = new HashMap<String, Long>();
            //过期消息的上报信息
            List<Map<String, Object>> exMsgInfos = new ArrayList<Map<String, Object>>();
            // Deletions are collected during the loop and applied only after delivery and
            // reporting. The expired-fence report below reads messageMap for fences that are
            // cleared afterwards.
            if (!CollectionUtils.isEmpty(fences)) {
                //是否触及阈值，接近围栏半径
                boolean thres = false;
                //删除的围栏id列表
                List<String> rmFIds = GeofenceCache.getRemovedIds();
                for (GeofenceConfig.GeofenceRegion fence : fences) {
                    //获取围栏id
                    String fenceId = fence.fenceId;
                    //如果在待删除列表中则清除该围栏下信息
                    if (!CollectionUtils.isEmpty(rmFIds) && rmFIds.contains(fenceId)) {
                        Logger2.getInstance().debug("gf del fid:" + fenceId);

                        clearGeofence(fenceId);
                        continue;
                    }
                    //经度
                    double lot = fence.longitude;
                    //纬度
                    double lat = fence.latitude;
                    Logger2.getInstance().debug("gf:" + fenceId + " lon:" + lot + ",lat:" + lat);
                    //计算当前经纬度到围栏中心点的距离
                    double distance = GeofenceReporter.calculateDistance(longitude, latitude, lot, lat);
                    Logger2.getInstance().debug("gf:" + fenceId + ",ds:" + distance);
                    //围栏状态：进入1，离开4
                    int eventType = distance <= fence.radius.longValue() ? 1 : 4;
                    //上次围栏状态
                    int lastState = GeofenceCache.getStatus(fenceId);

                    Logger2.getInstance().debug("gf:" + fenceId + ",last fs:" + lastState);
                    //最终围栏触发类型：进入1，离开4，由外进入2，由内离开3
                    int finalEvt;
                    if (eventType == 1) {
                        //进入围栏时，当前状态为进入围栏且上次状态为离开围栏，触发类型为2
                        finalEvt = lastState == 4 ? 2 : 1;
                    } else {
                        //离开围栏时，当前状态为离开围栏且上次状态为进入围栏，触发类型为3
                        finalEvt = lastState == 1 ? 3 : 4;
                    }
                    //保存围栏状态
                    GeofenceCache.saveStatus(fenceId, eventType);
                    // A finalEvt of 2 matches triggerType 1 or 2. Other values must equal
                    // triggerType. So type 1 fires on every inside pass, entering included; type 3
                    // fires only on the pass that crosses out; type 4 fires on outside passes not
                    // preceded by inside.
                    if (finalEvt == 2 ? (fence.triggerType == 2 || fence.triggerType == 1) : fence.triggerType == finalEvt) {
                        Logger2.getInstance().debug("gf:" + fenceId + ",meet t:" + fence.triggerType);

                        //判断该围栏是否过期
                        if (System.currentTimeMillis() >= fence.expireTime) {
                            Logger2.getInstance().debug("gf Exp fid:" + fenceId);
                            //过期的围栏，删除该围栏缓存，并进行上报
                            rmFences.add(fence);
                            Map<String, Object> eMap = new HashMap<String, Object>();
                            eMap.put("locationScopId", fenceId);
                            eMap.put("workids", GeofenceCache.getWhitelist(fenceId));
                            eMap.put("locationLot", longitude);
                            eMap.put("locationLat", latitude);
                            eMap.put("locationDistance", distance);
                            exFenceEvents.add(eMap);
                            //临时存储该围栏id
                            exFenceIds.put(fenceId, System.currentTimeMillis());

                            // Set before continue because continue skips the interval update at
                            // the end of the loop body.
                            checkIntervalMillis = resolveInterval(gfCfg, thres);
                            continue;
                        }
                        //获取围栏下消息
                        List<String> fMsgs = GeofenceCache.getMessages(fenceId);
                        if (CollectionUtils.isEmpty(fMsgs)) {
                            Logger2.getInstance().debug("gf id:" + fenceId + ", no ca msg");
                            checkIntervalMillis = resolveInterval(gfCfg, thres);
                            continue;
                        }
                        Logger2.getInstance().debug("gf:" + fenceId + ",mc:" + fMsgs.size());

                        //过期消息
                        List<String> rMsgs = new ArrayList<String>();
                        //是否为最终消息
                        boolean isFinal = false;
                        for (String msg : fMsgs) {
                            if (TextUtils.isEmpty(msg)) {
                                continue;
                            }
                            HashMap<String, Object> hashMap = hashon.fromJson(msg);
                            // Messages lacking expirationTime or messageId are skipped and left in
                            // the cache.
                            if (CollectionUtils.isEmpty(hashMap) || !hashMap.containsKey("expirationTime") || !hashMap.containsKey("messageId")) {
                                Logger2.getInstance().debug("gf msg n id/ext");
                                continue;
                            }

                            //消息id
                            String messageId = (String) hashMap.get("messageId");
                            //过期时间
                            long exp = ResHelper.forceCast(hashMap.get("expirationTime"), 0l);
                            //如果消息已过期需要删除该消息，并做上报处理
                            if (exp < System.currentTimeMillis()) {
                                Logger2.getInstance().debug("gf Exp mid:" + messageId);

                                //添加过期消息，进行删除
                                rmMsgMap = GeofenceReporter.addExpired(fenceId, msg, rmMsgMap);
                                //过期消息id添加后续进行上报
                                exMsgPro = GeofenceReporter.addExpired(fenceId, messageId, exMsgPro);
                                //添加进入过期消息列表
                                rMsgs.add(messageId);
                                //过期消息的上报信息
                                Map<String, Object> msgExMap = new HashMap<String, Object>();
                                msgExMap.put("workId", messageId);
                                msgExMap.put("eventTime", System.currentTimeMillis());
                                //服务端扩展字段
                                HashMap<String, String> traceExMap = ResHelper.forceCast(hashMap.get("serviceTempExtras"), null);
                                if (!CollectionUtils.isEmpty(traceExMap)) {
                                    msgExMap.put("traceExtras", traceExMap);
                                }
                                //消息类型
                                boolean showInApp = ResHelper.forceCast(hashMap.get("showInApp"), false);
                                // msgSubtype: no style key gives 2; style with showInApp true
                                // gives 3; style otherwise gives 1. The style key also chooses
                                // between notification and pass-through below.
                                msgExMap.put("msgSubtype", !hashMap.containsKey("style") ? 2 : (showInApp ? 3 : 1));
                                exMsgInfos.add(msgExMap);

                                continue;
                            }
                            //限制触发次数时，判断已触发的次数
                            if (fence.limitEnabled && fence.limitCount > 0) {
                                //判断已触发的次数是否>=限制触发的次数
                                int eid = GeofenceCache.getEntryId(fenceId, messageId);
                                Logger2.getInstance().debug("gf id:" + messageId + ",tsc: " + eid + ",rc:" + fence.limitCount);

                                if (eid >= fence.limitCount) {
                                    //执行次数达到上限，跳过这条消息的处理
                                    isFinal = true;
                                    continue;
                                }
                            } else {
                                // Without a limit the message is delivered once on this pass and
                                // then queued for deletion from the messages and the whitelist.
                                Logger2.getInstance().debug("gf n rpt");

                                //不重复触发，发送后删除该消息
                                rmMsgMap = GeofenceReporter.addExpired(fenceId, msg, rmMsgMap);
                                exMsgPro = GeofenceReporter.addExpired(fenceId, messageId, exMsgPro);

                            }
                            //最后一次执行标记
                            isFinal = true;
                            //满足执行条件的回调增加定位相关数据
                            HashMap<String, Object> locationInfo = new HashMap<String, Object>();
                            locationInfo.put("locationScopId", fenceId);
                            List<String> midList = new ArrayList<String>();
                            midList.add(messageId);
                            locationInfo.put("workids", midList);
                            locationInfo.put("locationLot", longitude);
                            locationInfo.put("locationLat", latitude);
                            locationInfo.put("locationDistance", distance);

                            //根据消息类型区分消息结构
                            if (hashMap.containsKey("style")) {
                                //通知栏消息
                                MobPushNotifyMessage reNfMsg = hashon.fromJson(msg, MobPushNotifyMessage.class);
                                reNfMsg.setLocationInfo(locationInfo);
                                notifyMsgs.add(reNfMsg);
                            } else {
                                //透传消息
                                MobPushCustomMessage reCusMg = hashon.fromJson(msg, MobPushCustomMessage.class);
                                //定位回调时增加定位相关数据
                                reCusMg.setLocationInfo(locationInfo);
                                customMsgs.add(reCusMg);
                            }

                        }
                        //将过期消息推送到上层进行统一上报

                        if (!CollectionUtils.isEmpty(rMsgs)) {
                            Logger2.getInstance().debug("gf id:" + fenceId + ",expMsg Ct:" + rMsgs.size());
                            //过期事件信息
                            Map<String, Object> eMsgMap = new HashMap<String, Object>();
                            eMsgMap.put("locationScopId", fenceId);
                            eMsgMap.put("workids", rMsgs);
                            eMsgMap.put("locationLot", longitude);
                            eMsgMap.put("locationLat", latitude);
                            eMsgMap.put("locationDistance", distance);
                            exMsgEvents.add(eMsgMap);
                        }
                        Logger2.getInstance().debug("gf id:" + fenceId + ",hvm:" + isFinal);

                        // The reported state is the fence's configured triggerType, not the
                        // computed transition.
                        if (isFinal) {
                            if (fence.notifyEnabled) {
                                // 添加围栏id信息，进行回调通知
                                MobPushGeofence pushFence = new MobPushGeofence();
                                pushFence.setGeofenceName(fence.name);
                                pushFence.setGeofenceId(fence.fenceId);
                                pushFence.setRegistrationId(PushCache.getRegistrationId());
                                pushFence.setGeofenceState(fence.triggerType);
                                pushFence.setExtrasMap(new HashMap<String, Object>());
                                callbackList.add(pushFence);
                            }
                        }
                        // Example: radius 200, tolerance 50, distance 230 gives |230 − 200| = 30 <
                        // 50, so the near interval applies. Only matched, unexpired fences with
                        // cached messages reach this test.
                        if (Math.abs(distance - fence.radius.longValue()) < gfCfg.distanceTolerance && !thres) {
                            //触及阈值
                            thres = true;
                            Logger2.getInstance().debug("gf mt fl");
                        }
                    } else {
                        Logger2.getInstance().debug("gf:" + fenceId + ",st:" + eventType + ",not meet st:" + fence.triggerType);
                    }
                    //更新下次定位周期
                    checkIntervalMillis = resolveInterval(gfCfg, thres);
                }
                //终端触发通知
                if (!CollectionUtils.isEmpty(notifyMsgs)) {
                    Logger2.getInstance().debug("gf mn ct:" + notifyMsgs.size());


                    for (MobPushNotifyMessage notifyMsg : notifyMsgs) {
                        // In-app notifications keep their stored timestamp. Others are stamped
                        // with the delivery time.
                        if (!notifyMsg.isShowInApp()) {
                            notifyMsg.setTimestamp(System.currentTimeMillis());
                        }
                        NotificationFacade.getInstance().dispatchMessage(notifyMsg);
                        //保存执行记录
                        GeofenceCache.addEntry(notifyMsg.getGeofenceId(), notifyMsg.getMessageId());
                    }
                }
                // 透传消息处理
                if (!CollectionUtils.isEmpty(customMsgs)) {
                    Logger2.getInstance().debug("gf mc ct:" + customMsgs.size());
                    for (MobPushCustomMessage customMsg : customMsgs) {
                        customMsg.setTimestamp(System.currentTimeMillis());
                        // Pass-through messages go to MessageSender as a Message whose Bundle
                        // holds the serialized message under the key msg.
                        Message msg = new Message();
                        msg.what = 1005;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msg", customMsg);
                        msg.setData(bundle);
                        MessageSender.getInstance().send(msg);
                        GeofenceCache.addEntry(customMsg.getGeofenceId(), customMsg.getMessageId());
                    }
                }
                //通知回调
                if (!CollectionUtils.isEmpty(callbackList)) {
                    // The callback runs on the UI thread only when the config allows callbacks and
                    // a callback is set. The event report below is sent either way.
                    if (gfCfg.callbackEnabled && EmptyChecker.isNotEmpty(callback)) {
                        Logger2.getInstance().debug("gf CB");
                        UIHandler.sendEmptyMessage(0, new MessageCallback() {

                            @Override
                            public boolean onMessage(Message msg) {
                                callback.onCallback(callbackList);
                                return false;
                            }

                        });

                    } else {
                        Logger2.getInstance().debug("gf n cb");
                    }

                    try {

                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        for (MobPushGeofence geofence : callbackList) {
                            Map<String, Object> gMap = new HashMap<String, Object>();
                            String str = geofence.getGeofenceId();
                            gMap.put("locationScopId", str);
                            // Example: whitelist ["m1", "m2"] becomes "m1,m2". The StringBuilder
                            // itself is stored under workIds.
                            List<String> workids = GeofenceCache.getWhitelist(str);
                            StringBuilder sb = new StringBuilder();
                            if (!CollectionUtils.isEmpty(workids)) {
                                int ids = workids.size();
                                for (int i = 0; i < ids; i++) {
                                    sb.append(workids.get(i)).append((i == ids - 1) ? "" : ",");
                                }
                            }
                            gMap.put("workIds", sb);
                            gMap.put("eventType", geofence.getGeofenceState());
                            gMap.put("eventTime", System.currentTimeMillis());
                            list.add(gMap);
                        }
                        GeofenceReporter.reportEvents(list);
                    } catch (Throwable t) {
                        Logger2.getInstance().error(t);
                    }

                } else {
                    Logger2.getInstance().debug("n mt gf cb");
                }

                // Messages of expired fences are read here, before the clear at the end of the
                // pass, with the time recorded when each fence was found expired.
                if (!CollectionUtils.isEmpty(exFenceEvents) && !CollectionUtils.isEmpty(exFenceIds)) {
                    Logger2.getInstance().debug("rpt ex fes ct:" + exFenceEvents.size());
                    //过期消息上报
                    List<Map<String, Object>> msgStr = new ArrayList<Map<String, Object>>();
                    Map<String, List<String>> messageMap = GeofenceCache.getMessageMap();
                    for (Map.Entry<String, Long> exFence : exFenceIds.entrySet()) {
                        //过期的围栏list
                        String key = exFence.getKey();
                        long val = exFence.getValue();
                        if (!TextUtils.isEmpty(key) && !CollectionUtils.isEmpty(messageMap) && messageMap.containsKey(key)) {
                            List<String> msg = messageMap.get(key);

                            if (!CollectionUtils.isEmpty(msg)) {
                                for (String mg : msg) {
                                    Map<String, Object> exMap = GeofenceReporter.buildExpiredInfo(mg, val);
                                    if (!CollectionUtils.isEmpty(exMap)) {
                                        msgStr.add(exMap);
                                    }
                                }
                            }
                        }
                    }
                    // An expired fence with no cached messages is removed below but not reported.
                    if (!CollectionUtils.isEmpty(exFenceEvents) && !CollectionUtils.isEmpty(msgStr)) {
                        GeofenceReporter.reportExpired("Geofence Expiration", exFenceEvents, msgStr);
                    }
                }
                // Sent only when there is at least one expiry event and one expiry record.
                if (!CollectionUtils.isEmpty(exMsgEvents) && !CollectionUtils.isEmpty(exMsgInfos)) {
                    Logger2.getInstance().debug("rpt ex msg ct:" + exMsgEvents.size());
                    GeofenceReporter.reportExpired("Message Expiration", exMsgEvents, exMsgInfos);
                }
                //最后执行删除围栏和围栏下过期消息
                if (!CollectionUtils.isEmpty(rmFences)) {
                    // 删除缓存中指定的围栏
                    Logger2.getInstance().debug("gf rm ivd fes ct:" + rmFences.size());

                    // Removal comes after all reporting, so the reports above could still read the
                    // cached data of these fences.
                    for (GeofenceConfig.GeofenceRegion uf : rmFences) {
                        GeofenceCache.clearStatus(uf.fenceId);
                        GeofenceCache.clearMessages(uf.fenceId);
                        GeofenceCache.removeFence(uf);
                    }
                }
                // Removes both expired messages and no-limit messages delivered on this pass,
                // matched by raw string.
                if (!CollectionUtils.isEmpty(rmMsgMap)) {
                    Logger2.getInstance().debug("gf rm ivd gf msg" + rmMsgMap.size());
                    for (Map.Entry<String, List<String>> entry : rmMsgMap.entrySet()) {
                        GeofenceCache.removeMessages(entry.getKey(), entry.getValue());
                    }
                }
                // Removes the same messages' ids from each fence's whitelist.
                if (!CollectionUtils.isEmpty(exMsgPro)) {
                    Logger2.getInstance().debug("gf rm ivd gf msg ids" + exMsgPro.size());
                    for (Map.Entry<String, List<String>> entry : exMsgPro.entrySet()) {
                        GeofenceCache.removeWhitelist(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                Logger2.getInstance().debug("no gf cfg");
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        } finally {
            Logger2.getInstance().debug("gf LOC NT:" + checkIntervalMillis);
            // 判断缓存是否有围栏和消息，如果有进行下次continue
            boolean needContinue = true;
            try {
                GeofenceConfig gtfCfg = GeofenceCache.getConfig();
                boolean hasMsg = GeofenceCache.hasMessages();
                //是否存在围栏配置
                boolean hasCfg = EmptyChecker.isNotEmpty(gtfCfg)
                        && !CollectionUtils.isEmpty(gtfCfg.fences);
                Logger2.getInstance().debug("gf needContinue,msg:" + hasMsg + ",cof:" + hasCfg);
                // The repeating check continues only while both a fence list and cached messages
                // remain. Otherwise it stops until refresh runs again.
                needContinue = hasMsg && hasCfg;
            } catch (Throwable t) {
                Logger2.getInstance().error(t);
            }

            if (needContinue) {
                //执行下一次的发送
                if (!handler.hasMessages(MSG_CHECK_LOCATION)) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_LOCATION, checkIntervalMillis);
                } else {
                    Logger2.getInstance().debug("gf hd has msg");
                }

            }
        }
    }


    /**
     * 获取下次定位周期，配置无效时保持当前周期
     */
    private long resolveInterval(GeofenceConfig cfg, boolean thres) {
        // Chooses the near-boundary interval when thres is set. Example: thres true and
        // nearIntervalMillis 60000 gives 60000; a value of 0 or less keeps the current interval.
        long interval = thres ? cfg.nearIntervalMillis : cfg.intervalMillis;
        return interval > 0 ? interval : checkIntervalMillis;
    }

    /**
     * 停止当前计划中的定位检测
     */
    public void stopLocationCheck() {
        try {
            // Removes only the queued tick. A check already running on the executor still reaches
            // its finally block and may queue a new one.
            if (handler.hasMessages(MSG_CHECK_LOCATION)) {
                Logger2.getInstance().debug("gf stop");
                handler.removeMessages(MSG_CHECK_LOCATION);
            }
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }


}
