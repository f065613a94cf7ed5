/*
 * Builds the badge tree once, in the singleton's constructor, with LITTLE_POINT_PERSONALITY as the
 * root; a key never registered becomes a standalone point on first lookup. A leaf reads its flag
 * from PrefsManager when created and writes it back through setEnabledPersisted. A parent keeps no
 * flag of its own: it takes its visibility from its children and forwards every update to them.
 * All the alias getters end in the synchronized getRedPoint.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.LittleRedPointBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小红点管理。每个小红点按 key 保存：一个叶子红点的状态（是否已看过）存在 PrefsManager 的同名 key 下，
 * 缺省为已看过（不显示）；父红点在任一子红点显示时显示。状态变化时由 LittleRedPointBase 广播
 * "com.obtezo.zuoyeshenqi.afanti.utils.redpoint"。
 */
public class EventTracker {
    private static EventTracker instance;

    /**
     * Every registered point, parents included, by key. It is filled by the constructor and
     * getRedPoint, and nothing ever removes an entry.
     */
    private final HashMap<String, RedPoint> points = new HashMap<>();

    private EventTracker() {
        // 我的 tab：消息、商城、充值、好友、皮肤和可配置的五项
        RedPoint personality = register("LITTLE_POINT_PERSONALITY", null);
        register("LITTLE_POINT_MESSAGE", personality);
        RedPoint mallBase = register("LITTLE_POINT_MALL_BASE", personality);
        register("LITTLE_POINT_MALL", mallBase);
        // 任务在商城里打开
        RedPoint task = register("LITTLE_POINT_TASK", mallBase);
        register("LITTLE_POINT_TASK_DAILY", task);
        register("LITTLE_POINT_TASK_NOVICE", task);
        register("LITTLE_POINT_CHARGE", personality);
        register("LITTLE_POINT_FRIEND", personality);
        register("LITTLE_POINT_SKIN", personality);
        register("LITTLE_POINT_ONE", personality);
        register("LITTLE_POINT_TWO", personality);
        register("LITTLE_POINT_THREE", personality);
        register("LITTLE_POINT_FOUR", personality);
        register("LITTLE_POINT_FIVE", personality);
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * A parent must be registered before its children, since attaching needs the parent object;
     * attaching also changes the parent's strategy.
     */
    private RedPoint register(String key, RedPoint parent) {
        RedPoint point = new RedPoint(key);
        points.put(key, point);
        if (parent != null) {
            parent.attachChild(point);
        }
        return point;
    }

    /**
     * 已登记的红点，没有则返回 null。
     */
    public synchronized RedPoint find(String key) {
        return points.get(key);
    }

    /**
     * 按 key 取红点，没有登记过的 key 新建一个不属于任何父红点的红点。
     */
    public synchronized RedPoint getRedPoint(String key) {
        RedPoint point = points.get(key);
        if (point == null) {
            point = register(key, null);
        }
        return point;
    }

    /**
     * This and the following aliases all behave exactly like getRedPoint, creating the point when
     * it is missing.
     */
    public RedPoint getLittlePoint(String key) {
        return getRedPoint(key);
    }

    public RedPoint getPoint(String key) {
        return getRedPoint(key);
    }

    public RedPoint markPoint(String key) {
        return getRedPoint(key);
    }

    public RedPoint getTask(String key) {
        return getRedPoint(key);
    }

    public RedPoint track(String key) {
        return getRedPoint(key);
    }

    public RedPoint logEvent(String key) {
        return getRedPoint(key);
    }

    public RedPoint getEntry(String key) {
        return getRedPoint(key);
    }

    public RedPoint getRecord(String key) {
        return getRedPoint(key);
    }

    /**
     * 一个小红点。enabled 为 true 表示已看过（不显示），reds 是未处理的条数。
     */
    public static class RedPoint extends LittleRedPointBase {
        private final List<RedPoint> children = new ArrayList<>();

        RedPoint(String key) {
            // Every point starts with DELETE_AFTER_ENTER; attachChild switches a parent to
            // DELETE_AFTER_TOUCH_ALL.
            super(Straterty.DELETE_AFTER_ENTER);
            this.key = key;
            // A key that was never stored reads as true, so a new leaf starts hidden unless it has
            // a pending count.
            this.enabled = PrefsManager.getInstance().getBoolean(key, true);
        }

        @Override
        public void attachChild(LittleRedPointBase child) {
            strategy = Straterty.DELETE_AFTER_TOUCH_ALL;
            // The cast requires RedPoint children; any other LittleRedPointBase passed here throws
            // ClassCastException.
            children.add((RedPoint) child);
        }

        /**
         * 叶子：未看过或还有未处理的条数时显示；父红点：任一子红点显示时显示。
         */
        @Override
        public boolean shouldShow() {
            if (children.isEmpty()) {
                // For example, a leaf with enabled true and reds 2 still shows, because its count
                // is pending.
                return !enabled || reds > 0;
            }
            // The recursion reaches every level: PERSONALITY shows whenever TASK_DAILY does,
            // through TASK and MALL_BASE.
            for (RedPoint child : children) {
                if (child.shouldShow()) {
                    return true;
                }
            }
            return false;
        }

        public boolean isShown() {
            return shouldShow();
        }

        public boolean isShowing() {
            return shouldShow();
        }

        public boolean isMarked() {
            return shouldShow();
        }

        /**
         * true：已看过，红点消失；false：有新内容，红点出现。父红点把状态交给所有子红点。
         */
        public void setChecked(boolean checked) {
            // For example, setChecked(true) on LITTLE_POINT_TASK clears and stores both TASK_DAILY
            // and TASK_NOVICE.
            if (!children.isEmpty()) {
                for (RedPoint child : children) {
                    child.setChecked(checked);
                }
                return;
            }
            // Checking a leaf clears its pending count first; unchecking leaves the count as it
            // is.
            if (checked && reds != 0) {
                clearReds();
            }
            setEnabledPersisted(checked);
        }

        public void setRead(boolean read) {
            setChecked(read);
        }

        public void setShown(boolean shown) {
            setChecked(shown);
        }

        public void setCompleted(boolean completed) {
            setChecked(completed);
        }

        public void setValue(boolean value) {
            setChecked(value);
        }

        public void setEnabled(boolean value) {
            setChecked(value);
        }

        public void update(boolean value) {
            setChecked(value);
        }

        /**
         * 退出登录时用：条数清零，红点消失。
         */
        public void reset() {
            setChecked(true);
        }

        /**
         * 处理完一条（如领取了一个任务奖励）：条数减一，都处理完时红点消失。
         */
        public void submit() {
            // The count drops by at most one per call. With reds 1 it reaches 0 and the leaf is
            // checked; with reds 3 it only drops to 2.
            if (reds > 0) {
                decreaseReds();
            }
            if (reds <= 0) {
                setChecked(true);
            }
        }
    }
}
