/*
 * Keeps a queue of manufacturer-channel acknowledgement ids and reports them until the server
 * accepts them. The singleton's constructor starts restoreState, which loads ids and extras
 * persisted in ChannelCache into the static pendingIds and extrasById maps. addWork adds new ids
 * and persists both maps. Both paths, and each timed retry, end in sendPendingWorks, which sends a
 * snapshot of the pending ids in one request and removes exactly those ids on success. A failure
 * arms one shared timer to resend 30 seconds later with the retry number raised by one; stateLock
 * guards the maps and persistence, timerLock guards the timer and its task.
 */
package com.mob.pushsdk.ack;

import android.text.TextUtils;

import com.mob.pushsdk.core.SafeTimerTask;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.ResponseCallback;
import com.mob.pushsdk.core.request.TaskExecutor;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.plugins.PluginManager;
import com.mob.pushsdk.pushcache.ChannelCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

class AckRetryManager {

    /**
     * Lower-cased plugin name, filled lazily by loadChannel and reused afterwards; it selects the
     * ChannelCache slot and is sent with every ack.
     */
    private String channel;

    private static AckRetryManager instance;
    public static AckRetryManager getInstance() {
        if (instance == null) {
            synchronized (AckRetryManager.class) {
                if (instance == null) {
                    instance = new AckRetryManager();
                }
            }
        }
        return instance;
    }

    /**
     * restoreState only queues work on TaskExecutor, so the first getInstance call returns before
     * old ids are loaded.
     */
    private AckRetryManager() {
        restoreState();
    }

    /**
     * Work id to event time in milliseconds; an id present here counts as already recorded, so
     * addWork ignores it. Static and shared by every caller, guarded by stateLock.
     */
    private static final Map<String, Long> pendingIds = new HashMap<String, Long>();
    /**
     * Per-id extra data sent as traceExtras; entries are removed together with their id after a
     * successful send.
     */
    private static final Map<String, Map<String, Object>> extrasById = new HashMap<>();

    private static Object stateLock = new Object();
    private static Object timerLock = new Object();
    /**
     * Created on demand by scheduleRetry and dropped by cancelRetry; a cancelled java.util.Timer
     * accepts no new tasks, so each retry cycle needs a fresh one.
     */
    private static Timer retryTimer;
    private static TimerTask retryTask;

    /**
     * Returns whether a channel name is available. The plugin lookup runs only while channel is
     * empty, and any exception from it is logged and reported as false, so callers skip their
     * work.
     */
    private boolean loadChannel() {
        try {
            if (TextUtils.isEmpty(channel)) {
                channel = PluginManager.getInstance().getPlugin().getName().toLowerCase(Locale.ROOT);
            }
            return !TextUtils.isEmpty(channel);

        } catch (Exception e) {
            Logger2.getInstance().warn(e);
        }
        return false;
    }

    /**
     * 恢复上次失败的消息id
     */
    private void restoreState() {
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                if (!loadChannel()) {
                    Logger2.getInstance().debug("failed to get Manufacturer channel", new Object[0]);
                    return;
                }
                synchronized (stateLock) {

                    // Restored ids get the current time as eventTime, not the time they were first
                    // recorded.
                    Set<String> oldIds = ChannelCache.getInstance().getAckIds(channel);
                    if (oldIds != null && !oldIds.isEmpty()) {
                        for (String id : oldIds) {
                            pendingIds.put(id, System.currentTimeMillis());
                        }
                        // 清除恢复过的数据，便于增加新数据
                        ChannelCache.getInstance().setAckIds(channel, null);
                    }
                    // 恢复可能有的其他的额外信息
                    Map<String, Map<String, Object>> oldExtra = ChannelCache.getInstance().getAckExtras();
                    if (!CollectionUtils.isEmpty(oldExtra)) {
                        extrasById.putAll(oldExtra);
                    }

                }
                // Runs even when nothing was restored; sendPendingWorks returns early on an empty
                // map.
                sendPendingWorks(pendingIds, channel, 1);
            }
        });
    }


    public void addWork(final String workId, final Map<String,Object> extra, boolean needDoSave
    ) {
        if (TextUtils.isEmpty(workId)) {
            return;
        }

        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                if (!loadChannel()) {
                    Logger2.getInstance().debug("failed to get Manufacturer channel", new Object[0]);
                    return;
                }
                // 已经记录过的消息，不再处理
                synchronized (stateLock) {

                    // The duplicate check and the insert happen under one lock, so two concurrent
                    // calls with the same id record it once and only the first triggers a send.
                    if (pendingIds.containsKey(workId)) {
                        return;
                    }
                    pendingIds.put(workId, System.currentTimeMillis());
                    if (!CollectionUtils.isEmpty(extra)) {
                        extrasById.put(workId, extra);
                    }

                    // Both maps are persisted in full after every addition, so the cache mirrors
                    // all ids still pending.
                    ChannelCache.getInstance().saveAckTimes(channel, pendingIds);

                    ChannelCache.getInstance().saveAckExtras(extrasById);
                }

                // Cancelling first drops any pending 30-second resend, since the immediate send
                // below already covers every pending id.
                cancelRetry();
                sendPendingWorks(pendingIds, channel, 1);
            }
        });
    }


    /**
     * Sends one request for the ids in pending, tagged with retryNum (1 for a first attempt). In
     * the shown calls pending is pendingIds itself, so a timed retry reads whatever is pending
     * when it runs, including ids added since the failure.
     */
    private static void sendPendingWorks(final Map<String, Long> pending, final String channelName, final int retryNum) {
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                final Map<String, Long> successWrks;
                synchronized (stateLock) {
                    if (CollectionUtils.isEmpty(pending)) {
                        return;
                    }
                    // The copy taken under the lock fixes which ids this request covers; on
                    // success only these are removed, so ids added while the request is in flight
                    // stay pending.
                    successWrks = new HashMap<>(pending);
                }

                if (CollectionUtils.isEmpty(successWrks)) {
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("retryNum", retryNum);
                params.put("triggerType", 2);

                List<Map<String, Object>> workExtras = new ArrayList<>();
                // Example: pending {"a"=1000} with extras E for "a" and retryNum 1 gives params
                // {retryNum:1, triggerType:2, workExtras:[{workId:"a", eventTime:1000,
                // msgSubtype:2, traceExtras:E}]}.
                for (Map.Entry<String, Long> entry : successWrks.entrySet()) {
                    Map<String, Object> workIds = new HashMap<>();
                    workIds.put("workId", entry.getKey());
                    workIds.put("eventTime", entry.getValue());
                    workIds.put("msgSubtype", 2);
                    // 如果存在额外信息，就作为traceExtras放到workIds里面上报
                    if (extrasById.containsKey(entry.getKey())) {
                        workIds.put("traceExtras", extrasById.get(entry.getKey()));
                    }
                    workExtras.add(workIds);
                }
                params.put("workExtras", workExtras);
                AckRequester.getInstance().sendChannelAck(null, channelName, params, new ResponseCallback() {
                    @Override
                    public void onFailure(int i, Throwable throwable) {
                        super.onFailure(i, throwable);
                        // Each failure schedules another attempt with the count raised by one, so
                        // the third consecutive failure schedules retryNum 4; attempts go on until
                        // one succeeds or cancelRetry runs.
                        scheduleRetry(pending, channelName, retryNum + 1);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        synchronized (stateLock) {
                            for (String key : successWrks.keySet()) {
                                pendingIds.remove(key);
                                extrasById.remove(key);
                            }
                            // Persisting the reduced maps keeps acknowledged ids from being
                            // restored on the next start.
                            ChannelCache.getInstance().saveAckTimes(channelName, pendingIds);
                            ChannelCache.getInstance().saveAckExtras(extrasById);
                        }
                    }
                });
            }
        });
    }


    /**
     * Arms the shared timer to resend after 30 seconds. Timer and task are created only when
     * absent, so an existing task keeps the arguments it was built with; any exception while
     * scheduling is caught and logged.
     */
    private static void scheduleRetry(final Map<String,Long> pending, final String channelName, final int retryNum) {
        try {
            synchronized (timerLock) {
                if (retryTimer == null) {
                    retryTimer = new Timer();
                }
                if (retryTask == null) {
                    retryTask = new SafeTimerTask() {
                        @Override
                        public void onRun() {
                            synchronized (timerLock) {
                                // Clearing the fields before sending means a failure inside this
                                // send builds a new Timer and task instead of touching the
                                // cancelled ones.
                                cancelRetry();
                            }
                            sendPendingWorks(pending, channelName, retryNum);
                        }
                    };
                }
                retryTimer.schedule(retryTask, 30 * 1000);
            }
        } catch (Exception e) {
            Logger2.getInstance().warn(e);
        }
    }

    /**
     * Stops the shared timer and task, if any, and nulls both so the next scheduleRetry starts
     * from new objects; it does nothing when neither exists.
     */
    public static void cancelRetry() {
        synchronized (timerLock) {
            try {
                if (retryTimer != null) {
                    retryTimer.cancel();
                    retryTimer = null;
                }

                if (retryTask != null) {
                    retryTask.cancel();
                    retryTask = null;
                }

            } catch (Exception e) {
                Logger2.getInstance().warn(e);
            }
        }

    }




}
