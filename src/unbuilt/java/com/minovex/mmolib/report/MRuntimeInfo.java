/*
 * Snapshot of process runtime state for reports. get fills the fields that don't change while the
 * process runs: the two heap property strings, the large-heap manifest flag and the display
 * refresh rate. It then calls refresh, which re-reads the memory and thread figures, and callers
 * can call refresh again later to update the same object.
 */
package com.minovex.mmolib.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.minovex.mmolib.internal.m_2;

@Keep
public class MRuntimeInfo {
    public float refreshRate;

    public long usedDalvikMemKB;
    public long maxDalvikMemKB;

    public int threadTotalCount;
    public int threadJavaCount;

    public boolean bUseLargeHeap;

    public String dalvikHeapgrowthlimit;
    public String dalvikHeapsize;

    public String javaHeap; // in kb
    public String nativeHeap; // in kb
    public String totalPss; // in kb

    static public MRuntimeInfo get(Context context) {
        MRuntimeInfo obj = new MRuntimeInfo();

        obj.dalvikHeapgrowthlimit = p_2.a("dalvik.vm.heapgrowthlimit");
        obj.dalvikHeapsize = p_2.a("dalvik.vm.heapsize");

        try {
            // If the package lookup fails, bUseLargeHeap keeps its default false.
            final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            obj.bUseLargeHeap = (ai.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        obj.refreshRate = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();

        obj.refresh();

        return obj;
    }

    private int getJavaThreadCount() {
        // Counts live threads in the main thread's group, an estimate that leaves out threads in
        // other groups.
        return Looper.getMainLooper().getThread().getThreadGroup().activeCount();
    }

    public void refresh() {
        Runtime runtime = Runtime.getRuntime();
        // Used is allocated minus free, in bytes divided by 1024. For example, 64 MiB total and 16
        // MiB free gives 49152 KB.
        usedDalvikMemKB = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        maxDalvikMemKB = runtime.maxMemory() / 1024;

        threadTotalCount = m_2.x();
        threadJavaCount = getJavaThreadCount();

        // getMemoryStat returns KB values as strings, and any exception leaves the three heap
        // strings unchanged.
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
            nativeHeap = memoryInfo.getMemoryStat("summary.native-heap");
            totalPss = memoryInfo.getMemoryStat("summary.total-pss");
        } catch (Exception e) {
        }
    }
}
