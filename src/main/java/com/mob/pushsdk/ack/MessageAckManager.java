/*
 * Tracks push messages whose arrival must be acknowledged, persists them through PushCache and
 * reports them in batches. recordMessage, reached directly or through ackMessage, stores an id
 * with its time, extras and offline flag, then triggers the shared sendTask at once or after the
 * configured interval. sendAcks snapshots all pending ids, first sends the offline-flagged ones
 * through OfflineMessageAcker, then sends one arrival request with up to two immediate retries and
 * removes the snapshot ids on success. The constructor restores ids and extras left in PushCache
 * and queues one send straight away. ackShown is separate: it reports a single shown event with
 * one retry and keeps no state.
 */
package com.mob.pushsdk.ack;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.OfflineMessageAcker;
import com.mob.pushsdk.core.request.ResponseCallback;
import com.mob.pushsdk.core.request.TaskExecutor;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.utils.EmptyChecker;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 到达率相关的管理工具
 */
class MessageAckManager {

    private static MessageAckManager instance;

    /**
     * Guards pendingSubtypes, both when flags are added and when they are read or removed.
     */
    private volatile Object ackLock = new Object();

    /**
     * 重试间隔,单位:s
     */
    private int retryIntervalSeconds = 0;
    /**
     * 记录上次调用发送的时间
     */
    private long lastSendTime = 0L;

    /**
     * Guards pendingTimes and messageExtras together with their persistence through PushCache.
     */
    private volatile Object mapLock = new Object();
    /**
     * Message id to arrival time in milliseconds; ids restored from the cache map to null, which
     * is then sent as their eventTime.
     */
    private final Map<String, Long> pendingTimes;
    /**
     * 存放每一条通知上的其他一些额外的信息，上报到达率时需要用
     */
    private Map<String, Map<String, Object>> messageExtras;
    /**
     * Offline flags, only ever 1 in the shown code, for ids that also need an offline ack; an
     * entry leaves only when that offline ack succeeds.
     */
    private Map<String, Integer> pendingSubtypes;

    /**
     * One task object reused for every trigger, so each run sends whatever is pending when it
     * starts rather than when it was queued.
     */
    private final TaskExecutor.Task sendTask;

    public static MessageAckManager getInstance() {
        if (instance == null) {
            synchronized (MessageAckManager.class) {
                if (instance == null) {
                    instance = new MessageAckManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cache synchronously on the first getInstance call; only the send itself is queued.
     */
    private MessageAckManager() {
        pendingTimes = new HashMap<>();

        // 恢复上次失败的消息id
        HashSet<String> oldIds = PushCache.getAckIds();
        if (!CollectionUtils.isEmpty(oldIds)) {
            for (String id : oldIds) {
                // Restored ids carry no time; the cached id set is cleared once they are loaded.
                pendingTimes.put(id, null);
            }
            // 清除恢复过的数据，便于增加新数据
            PushCache.setAckIds((HashSet<String>) null);
        }

        // 恢复可能有的其他的额外信息
        messageExtras = new HashMap<>();
        Map<String, Map<String, Object>> oldExtra = PushCache.getAckExtras();
        if (!CollectionUtils.isEmpty(oldExtra)) {
            messageExtras.putAll(oldExtra);
        }

        pendingSubtypes = new HashMap<>();

        sendTask = new TaskExecutor.Task() {
            @Override
            public void doWork() {
                sendAcks();
            }
        };

        // 立即触发一次上传任务
        TaskExecutor.execute(sendTask);
    }

    /**
     * Sets the throttle used by recordMessage; 0, the default, means a send is queued for every
     * new message.
     */
    public void setRetryInterval(int interval) {
        try {
            retryIntervalSeconds = ResHelper.forceCast(interval);
        } catch (Throwable t) {
            Logger2.getInstance().warn(t);
        }
    }

    private void sendAcks() {
        List<String> offlinelist = new ArrayList<>();

        final Map<String, Long> msgList;
        synchronized (mapLock) {
            // 从待到达列表中找出所有需要上传到达率的id
            msgList = new HashMap<>(pendingTimes);
        }

        // Only ids in the current snapshot with flag 1 are collected, so offline ids whose arrival
        // was already acknowledged are not picked up again.
        if (pendingSubtypes.size() > 0) {
            synchronized (ackLock) {
                for (String key : msgList.keySet()) {
                    if (pendingSubtypes.containsKey(key)) {
                        Integer value = pendingSubtypes.get(key);
                        if (value != null && value == 1) {
                            offlinelist.add(key);
                        }
                    }
                }
            }
        }

        try {
            if (!CollectionUtils.isEmpty(msgList)) {
                // 离线到达率
                ackOffline(offlinelist);

                // Attempt counter shared with the callback below: 1 for the first request, raised
                // before each retry. The offline ack above is sent without waiting for its result.
                final AtomicInteger retryNum = new AtomicInteger(1);
                final Map<String, Object> params = new HashMap<>();
                params.put("triggerType", 2);
                params.put("retryNum", retryNum.get());
                List<Map<String, Object>> workExtras = new ArrayList<>();
                List<Map<String, Object>> locationInfoList = new ArrayList<>();
                for (Map.Entry<String, Long> entry : msgList.entrySet()) {
                    Map<String, Object> workIds = new HashMap<>();
                    workIds.put("workId", entry.getKey());
                    workIds.put("eventTime", entry.getValue());
                    // 如果存在额外信息，就放到workIds里面上报
                    if (messageExtras.containsKey(entry.getKey())) {
                        Map<String, Object> singleMap = messageExtras.get(entry.getKey());
                        // 这里需要将locationInfos单独放到params中去，所以需要判断并放进去
                        if (!CollectionUtils.isEmpty(singleMap) && singleMap.containsKey("locationInfos")) {
                            // Copying before removing keeps locationInfos in the stored extras, so
                            // a later resend of this id still carries it.
                            singleMap = new HashMap<>(singleMap);
                            Object info = singleMap.remove("locationInfos");
                            Map<String, Object> locationInfo = new HashMap<>();
                            if (info instanceof Map) {
                                locationInfo.putAll((Map<String, Object>) info);
                            }
                            List<String> workids = new ArrayList<>();
                            workids.add(entry.getKey());
                            // Example: extras {traceExtras:T, locationInfos:{locationScopId:"g1"}}
                            // for id "m1" give workIds {workId:"m1", eventTime, traceExtras:T} and
                            // a top-level locationInfos entry {locationScopId:"g1",
                            // workids:["m1"]}.
                            locationInfo.put("workids", workids);
                            locationInfoList.add(locationInfo);
                        }
                        workIds.putAll(singleMap);
                    }
                    workExtras.add(workIds);
                }
                params.put("workExtras", workExtras);
                if (!locationInfoList.isEmpty()) {
                    params.put("locationInfos", locationInfoList);
                }
                // 尝试发送
                AckRequester.getInstance().sendAck(null, params, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        Logger2.getInstance().debug("MessageAck send ackSuccess  ; msgList = " + pendingTimes.size(), new Object[0]);
                        // 发送成功后从待到达列表中清除
                        synchronized (mapLock) {
                            // Removes only the snapshot ids, so messages recorded while the
                            // request was in flight stay pending.
                            for (String key : msgList.keySet()) {
                                pendingTimes.remove(key);
                                messageExtras.remove(key);
                            }
                            PushCache.saveAckTimes(pendingTimes);
                            PushCache.saveAckExtras(messageExtras);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        super.onFailure(code, e);
                        // 上报失败最多重试两次
                        if (retryNum.get() > 2) {
                            return;
                        }
                        int reTryNum = retryNum.addAndGet(1);
                        params.put("retryNum", reTryNum);
                        AckRequester.getInstance().sendAck(null, params, this);
                    }
                });
            }
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }


    /**
     * Sends an offline ack for the given ids; on success their flags are removed. A failure leaves
     * the flags, so the ids are offered again by the next sendAcks while they are still pending.
     */
    private void ackOffline(final List<String> offlinelist) {
        if (offlinelist ==null||offlinelist.isEmpty()) {
            return;
        }

        if (offlinelist.isEmpty()) {
            return;
        }

        try {
            Logger2.getInstance().debug("MessageAck offlineMessages = " + offlinelist.toString(), new Object[0]);
            if (offlinelist.size() != 0) {
                // 尝试发送
                OfflineMessageAcker.sendOfflineAcks(offlinelist.toArray(new String[offlinelist.size()]), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // 发送成功后从离线消息列表中清除
                        synchronized (ackLock) {
                            for (String msgId : offlinelist) {
                                pendingSubtypes.remove(msgId);
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }

    /**
     * 添加到达率
     *
     */
    public void ackMessage(MobPushNotifyMessage mobPushNotifyMessage, boolean needDoSave) {
        if (mobPushNotifyMessage == null) {
            return;
        }

        // Builds extra for the later arrival report: traceExtras from the service extras and, when
        // a geofence id exists, a locationInfos map that sendAcks moves to the top level. extra is
        // never null here, though it may be empty.
        String msgId = mobPushNotifyMessage.getMessageId();
        int offlineFlag = mobPushNotifyMessage.getOfflineFlag();

        Map<String, Object> extra = new HashMap<>();
        if (!CollectionUtils.isEmpty(mobPushNotifyMessage.getServiceTempExtras())) {
            extra.put("traceExtras", mobPushNotifyMessage.getServiceTempExtras());
        }
        if (!TextUtils.isEmpty(mobPushNotifyMessage.getGeofenceId())) {
            // 这里需要增加locationInfos字段，作为字典类型上传
            Map<String, Object> locationInfos = new HashMap<>();
            locationInfos.put("locationScopId", mobPushNotifyMessage.getGeofenceId());
            extra.put("locationInfos", locationInfos);
        }
        recordMessage(msgId, offlineFlag, extra, needDoSave);
    }

    /**
     * 添加到达率，增加extra以上报其他信息
     *
     */
    public void recordMessage(String msgId, int offlineFlag, Map<String, Object> extra, boolean needDoSave) {
        // Empty ids and ids already pending are ignored.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        // 已经记录过的消息，不再处理
        if (pendingTimes.containsKey(msgId)) {
            return;
        }
        if (needDoSave) { // 此参数由上层决定，不缓存则不上报
            synchronized (mapLock) {
                // The whole map and all extras are persisted after each addition.
                pendingTimes.put(msgId, System.currentTimeMillis());
                PushCache.saveAckTimes(pendingTimes);
                messageExtras.put(msgId, extra);
                PushCache.saveAckExtras(messageExtras);
            }
            // Only flag 1 is tracked; these ids also get a separate offline ack in sendAcks.
            if (offlineFlag == 1) {
                synchronized (ackLock) {
                    pendingSubtypes.put(msgId, offlineFlag);
                }
            }
            //默认重试间隔为0，直接发送
            if (retryIntervalSeconds == 0) {
                // 触发到达率上传
                TaskExecutor.execute(sendTask);
            } else {
                long current = SystemClock.elapsedRealtime();
                // Throttle example with an interval of 5: a message at elapsed 100000 ms with
                // lastSendTime 0 queues a send in 5 s and sets lastSendTime to 100000; one at
                // 102000 ms queues nothing but is still sent, because the delayed sendAcks
                // snapshots pendingTimes when it runs. elapsedRealtime ignores wall-clock changes.
                if (current - lastSendTime >= retryIntervalSeconds * 1000) {
                    TaskExecutor.executeDelayed(sendTask, retryIntervalSeconds * 1000);
                    lastSendTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * 上报通知栏通知已展示
     * @param message 推送消息体
     */
    public void ackShown(final MobPushNotifyMessage message) {
        // Reports that the notification was shown, off the caller's thread; nothing is stored, so
        // a lost report is never resent later.
        if (EmptyChecker.isEmpty(message)) {
            return;
        }
        TaskExecutor.execute(new TaskExecutor.Task() {

            @Override
            public String getName() {
                return "ac";
            }

            @Override
            public void doWork() {
                String msgId = message.getMessageId();

                final HashMap<String, Object> params = new HashMap<>();
                params.put("showCuStatus", PushCache.getShowCuStatus());
                params.put("style", message.getCustomStyleType());
                params.put("triggerType", 2);
                final int retryNum = 1;
                params.put("retryNum", retryNum);

                Map<String, Object> workIds = new HashMap<>();
                workIds.put("workId", msgId);
                workIds.put("eventTime", System.currentTimeMillis());
                // msgSubtype takes retryNum's value, 1, and keeps it on the retry.
                workIds.put("msgSubtype", retryNum);
                workIds.put("isReceived", message.getIsTp());

                List<Map<String, Object>> workExtras = new ArrayList<>();
                workExtras.add(workIds);
                params.put("workExtras", workExtras);

                params.put("traceExtras", message.getServiceTempExtras());

                if (!TextUtils.isEmpty(message.getGeofenceId())) {
                    List<Map<String, Object>> locationInfos = new ArrayList<>();
                    Map<String, Object> locationInfo = new HashMap<>();
                    locationInfo.put("locationScopId", message.getGeofenceId());
                    List<String> workids = new ArrayList<>();
                    workids.add(message.getMessageId());
                    locationInfo.put("workids", workids);
                    locationInfos.add(locationInfo);
                    params.put("locationInfos", locationInfos);
                }


                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable) {
                        super.onFailure(i, throwable);
                        // 上报失败重试一次
                        int reTryNum = 2;
                        params.put("retryNum", reTryNum);
                        AckRequester.getInstance().sendShownAck(null, params, null);
                    }
                };

                AckRequester.getInstance().sendShownAck(null, params, callback);
            }
        });
    }
}
