/*
 * Holds process-wide notification state: a channel-configuration callback, an enabled flag, and
 * two static atomic counters for a sequence and an active-notification count, all shared by every
 * caller.
 */
package com.mob.pushsdk.notify.api;

import com.mob.pushsdk.MobPushChannelConfigCallback;
import com.mob.pushsdk.util.EmptyChecker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理消息显示相关的通知栏状态
 */
public final class PushNotifyState {
    private static PushNotifyState instance;

    /**
     * Creates the instance on the first call while holding the class lock, so concurrent first
     * calls end up sharing one instance.
     */
    public static PushNotifyState getInstance() {
        synchronized (PushNotifyState.class) {
            if (EmptyChecker.isEmpty(instance)) {
                synchronized (PushNotifyState.class) {
                    instance = new PushNotifyState();
                }
            }
        }

        return instance;
    }

    //通知渠道配置回调
    private MobPushChannelConfigCallback channelConfigCallback;

    public MobPushChannelConfigCallback getChannelConfigCallback() {
        return channelConfigCallback;
    }

    public void setChannelConfigCallback(MobPushChannelConfigCallback channelConfigCallback) {
        this.channelConfigCallback = channelConfigCallback;
    }

    /**
     * isEnabled returns false until setEnabled(true) is called.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);

    public boolean isEnabled() {
        return enabled.get();
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }


    private static AtomicInteger sequence = new AtomicInteger(0);

    /**
     * Returns the value after adding one, so the first call gives 1 and the next gives 2.
     */
    public static int incrementSequence() {
        return sequence.addAndGet(1);
    }

    /**
     * addActiveCount, decrementActiveCount and setActiveCount all act on this one atomic, with no
     * lower bound, so decrementing from 0 gives -1.
     */
    public static volatile AtomicInteger activeCount = new AtomicInteger(0);


    public static int getActiveCount() {
        return activeCount.get();
    }

    public static void setActiveCount(int count) {
        activeCount.set(count);
    }


    public static void addActiveCount(int delta) {
        activeCount.addAndGet(delta);
    }

    public static int decrementActiveCount() {
        return activeCount.decrementAndGet();
    }

}
