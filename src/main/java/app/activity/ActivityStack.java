/*
 * Keeps an app-wide stack of open BaseActivity screens, shared through the lazily created
 * instance, so screens can be closed in bulk from the top. Activities enter through pushActivity
 * and leave through removeActivity, which each closing method calls on the current top one at a
 * time; class matching is by exact runtime class, so subclasses never match.
 */
package app.activity;

import com.quasazo.leasing.bclstarry.ui.activity.BaseActivity;
import com.quasazo.leasing.bclstarry.ui.activity.MainActivity;

import java.util.Stack;

public class ActivityStack {
    public static ActivityStack instance;
    public final Stack<BaseActivity> activities;
    public static final Object lock = new Object();

    public ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public void removeActivity(BaseActivity activity) {
        if (activity == null) return;
        if (activities.size() > 0) {
            activity.finishActivity();
            activities.remove(activity);
        }
    }

    //MainActivity不入栈
    public void pushActivity(BaseActivity activity) {
        // MainActivity instances are skipped, so the bulk closing methods never close them.
        if (activity instanceof MainActivity) {
            return;
        }
        activities.add(activity);
    }

    public BaseActivity currentActivity() {
        // Throws NoSuchElementException on an empty stack, so callers check the size first.
        return activities.lastElement();
    }

    public void finishAll() {
        while (true) {
            if (activities.size() > 0) {
                BaseActivity activity = currentActivity();
                // removeActivity ignores null without popping it, so a null on top would repeat
                // forever; breaking here ends the loop.
                if (activity == null) break;
                removeActivity(activity);
            } else {
                break;
            }
        }
    }

    //从栈顶依次关闭，直到栈顶为指定类型的Activity
    public void popUntil(Class<?> activityClass) {
        if (activities.size() > 0) {
            int size = activities.size();
            // Capped by the starting size, and each pass either removes one entry or stops, so if
            // no activity of that class is present every entry is closed.
            for (int i = 0; i < size; i++) {
                BaseActivity activity = currentActivity();
                if (activity.getClass().equals(activityClass)) {
                    break;
                } else {
                    removeActivity(activity);
                }
            }
        }
    }

    public BaseActivity findActivity(Class<?> aClass) {
        if (activities.size() > 0) {
            for (BaseActivity activity : activities) {
                if (activity.getClass().equals(aClass)) {
                    return activity;
                }
            }
        }
        return null;
    }


    //关闭栈顶连续的指定类型Activity
    public void finishByClass(Class<?> activityClass) {
        if (activities.size() > 0) {
            int size = activities.size();
            // Each pass looks only at the current top, and a non-matching top stays there, so
            // nothing below it is touched; for example [A, B, B] with B closes both Bs and then
            // keeps finding A.
            for (int i = 0; i < size; i++) {
                BaseActivity activity = currentActivity();
                if (activity.getClass().equals(activityClass)) {
                    removeActivity(activity);
                }
            }

        }
    }

    public void finishTop(int num) {
        // Runs only when more than num entries exist, so at least one stays: with 3 entries, num 2
        // closes the top two, while num 3 closes nothing.
        if (activities.size() > 0 && activities.size() > num) {
            for (int i = 0; i < num; i++) {
                removeActivity(currentActivity());
            }
        }
    }

}
