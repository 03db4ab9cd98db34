/*
 * Looks up a process name by pid in ActivityManager's list of running app processes.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * pid 对应的进程名，找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        // Scans the list in order, and the first entry with the pid wins; a missing pid, a null
        // service or a null list gives null.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
