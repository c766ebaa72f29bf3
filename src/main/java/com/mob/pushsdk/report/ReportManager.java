/*
 * Collects diagnostic log records and uploads them in batches. reportWithExtras, to which report
 * and reportCode forward, turns one event into a map of identifiers, channel, type, code, message
 * and time, serializes it with Hashon and appends it to PushCache. uploadLogs reads all stored
 * records, posts them to the /v2/bury endpoint and removes them once the request returns, then
 * always schedules one more pass ten seconds later. Work is skipped while MobSDK.isForb() returns
 * true, and runs on a one-thread executor, so records are appended in call order.
 */
package com.mob.pushsdk.report;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.ReportHelper;
import com.mob.pushsdk.core.request.TaskExecutor;
import com.mob.pushsdk.impl.NotificationGroups;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportManager {
    private static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Core size 0, at most one thread and an unbounded queue: tasks run one at a time in
     * submission order, and with keep-alive 0 the thread ends as soon as the queue is empty.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private final Hashon hashon;

    public ReportManager() {
        hashon = new Hashon();
    }

    /**
     * 上报日志
     */
    public void report(int type, String msg) {
        // Same as reportCode with code 0.
        reportWithExtras(type, 0, msg, null);
    }

    /**
     * 上报日志
     */
    public void reportCode(int type, int code, String msg) {
        reportWithExtras(type, code, msg, null);
    }

    /**
     * 附带extras上报日志
     */
    public void reportWithExtras(final int type, final int code, String msg, Map<String, Object> extraMap) {
        // The isForb check runs on the executor, so it reflects the state when the task runs, not
        // when report was called.
        executor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                if (MobSDK.isForb()) {
                    return;
                }
                String msg2 = msg;
                HashMap<String, Object> logs = new HashMap<>();
                logs.put("registrationId", PushCache.getRegistrationId());
                logs.put("poid", NotificationGroups.poid);
                String push4mob = PushCache.getChannel();
                String channelUser = PushCache.getChannelUser();
                // channelUser 优先于缓存的 channel
                if (!TextUtils.isEmpty(channelUser)) {
                    Logger2.getInstance().debug("channelUser :" + channelUser, new Object[0]);
                    logs.put("channel", channelUser.toLowerCase(Locale.ROOT));
                    msg2 = msg2 + ",channelUser :" + channelUser;
                } else if (!TextUtils.isEmpty(push4mob)) {
                    logs.put("channel", push4mob.toLowerCase(Locale.ROOT));
                } else {
                    logs.put("channel", "mobpush");
                }

                logs.put("devicetoken", PushCache.getDeviceToken());
                if (!CollectionUtils.isEmpty(extraMap)) {
                    logs.put("extraMap", extraMap);
                }
                logs.put("type", type);
                // msg is left out only when empty; type, code and time are always present.
                if (!TextUtils.isEmpty(msg2)) {
                    logs.put("msg", msg2);
                }
                logs.put("code", code);
                logs.put("time", System.currentTimeMillis());

                if (!CollectionUtils.isEmpty(logs)) {
                    String logstr = hashon.fromHashMap(logs);
                    PushCache.addLog(logstr);
                }
            }
        });
    }

    /**
     * 上报日志
     */
    public void uploadLogs() {
        // One params map serves both the first pass and the delayed pass, which overwrites the
        // same keys.
        final HashMap<String, Object> params = new HashMap<>();
        executor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                // The finally block schedules the follow-up even after an early return for isForb
                // or an empty log list.
                try {
                    try {
                        if (MobSDK.isForb()) {
                            Logger2.getInstance().debug("isForb", new Object[0]);
                            return;
                        }

                        // 查询待处理队列中消息
                        List<String> result = PushCache.getLogs();
                        if (CollectionUtils.isEmpty(result)) {
                            Logger2.getInstance().debug("no logs", new Object[0]);
                            return;
                        } else {
                            params.putAll(ReportHelper.getBaseParams());
                            params.put("pushLogs", result);
                            params.put("reportTime", System.currentTimeMillis());
                            String urlLogs = ReportHelper.buildUrl("/v2/bury");
                            // 尝试发送
                            ReportHelper.getNetworkHelper().requestSynchronized(params, urlLogs, false);
                            // 发送成功后删除已上报的日志
                            PushCache.removeLogs(result);
                        }
                    } catch (Throwable t) {
                        Logger2.getInstance().error(t);
                    }

                } finally {
                    // 无论结果如何，10秒后再尝试上报一次
                    TaskExecutor.executeDelayed(new TaskExecutor.Task() {
                        @Override
                        public void doWork() {
                            // This follow-up runs on TaskExecutor rather than the executor and
                            // schedules no further pass, so one uploadLogs call makes at most two
                            // upload attempts.
                            try {
                                if (MobSDK.isForb()) {
                                    Logger2.getInstance().debug("isForb", new Object[0]);
                                    return;
                                }
                                // 查询待处理队列中消息
                                List<String> result = PushCache.getLogs();
                                if (CollectionUtils.isEmpty(result)) {
                                    Logger2.getInstance().debug("reUpload no logs", new Object[0]);
                                    return;
                                } else {
                                    params.putAll(ReportHelper.getBaseParams());
                                    params.put("pushLogs", result);
                                    params.put("reportTime", System.currentTimeMillis());
                                    String urlLogs = ReportHelper.buildUrl("/v2/bury");

                                    // 尝试发送
                                    ReportHelper.getNetworkHelper().requestSynchronized(params, urlLogs, false);
                                    // 发送成功后删除已上报的日志
                                    PushCache.removeLogs(result);
                                }
                            } catch (Throwable t) {
                                Logger2.getInstance().logError("reUpload Error" + t);
                            }

                        }
                    }, 10000);
                }

            }
        });
    }

}
