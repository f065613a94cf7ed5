/*
 * Abstract model for a badge counter. Subclasses decide visibility in shouldShow, while the base
 * keeps the count, the strategy and an enabled flag persisted under key. A local broadcast with no
 * extras goes out on every count change, and on every enabled change that differs from the stored
 * value, so receivers must re-read state from the objects themselves.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import unnamed.Logger;
import unnamed.PrefsManager;

public abstract class LittleRedPointBase {
    public enum Straterty {
        DELETE_AFTER_TOUCH_ALL, DELETE_AFTER_ENTER
    }

    // 小红点出现策略
    public Straterty strategy;

    // 是否启用, 变化时通过SharedPreferences保存
    public boolean enabled;

    // 可以唯一标识小红点属性的key, 用于在SharedPreferences中保存enabled状态
    public String key;

    // 红点的数字
    public int reds;

    public LittleRedPointBase(Straterty stra) {
        strategy = stra;
    }

    public abstract boolean shouldShow();

    public void attachChild(LittleRedPointBase child) {

    }

    public void setMaxReds() {
        reds = 999;
        notifyRedPointChanged();
    }

    public void setReds(int number) {
        Logger.debug("redpoint", "setReds:" + number);
        reds = number;
        notifyRedPointChanged();
    }

    /**
     * key must be set before this call. A key that was never stored reads as true, so the first
     * setEnabledPersisted(true) neither writes nor broadcasts.
     */
    public void setEnabledPersisted(boolean b) {
        enabled = b;
        boolean pre = PrefsManager.getInstance().getBoolean(key, true);
        if (pre != b) {
            PrefsManager.getInstance().setBoolean(key, enabled).commit();
            notifyRedPointChanged();
        }

    }

    public void increaseReds() {
        reds++;
        notifyRedPointChanged();
    }

    /**
     * Counts are not clamped, so decreasing from 0 gives -1.
     */
    public void decreaseReds() {
        Logger.debug("redpoint", "before:" + key + ", reds:" + reds);
        reds--;
        Logger.debug("redpoint", "after :" + key + ", reds:" + reds);
        notifyRedPointChanged();
    }

    public void clearReds() {
        reds = 0;
        notifyRedPointChanged();
    }

    public void notifyRedPointChanged() {
        Intent intent = new Intent("com.obtezo.zuoyeshenqi.afanti.utils.redpoint");
        LocalBroadcastManager.getInstance(LeshangxueApplication.getInstance())
                .sendBroadcast(intent);
    }

    public void onRefresh() {

    }
}
