/*
 * Samples process memory (total PSS) and battery percentage on a background thread every 100 ms
 * into volatile statics, which the getters return without blocking. Call run after Unity's current
 * activity exists, since battery reads use it; memory reads 0 before the first sample.
 */
package com.taldalio.profiler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

public class Profiler {

    private static  Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

    /**
     * Volatile so getters on other threads see the poll thread's latest value.
     */
    private static volatile int totalPss = 0;

    private static volatile float batteryLevel = 100.0f;

    public static int  getMemory(){
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo.getTotalPss();
    }



    public static void run() {

        batteryLevel=  GetAndroidBatteryLevel();
        // Polls memory usage and battery level every 100 ms
        Thread profiler = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops forever; an interrupt is only logged, so the thread never stops.
                while (true) {
                    try {
                        totalPss = getMemory();
                        batteryLevel = GetAndroidBatteryLevel();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        profiler.start();
    }


    public static float  GetAndroidBatteryLevel() {
        Context context =  UnityPlayer.currentActivity.getApplicationContext();
        // A null receiver just returns the current sticky battery intent.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

        // Percent of scale, e.g. level 45, scale 50 gives 90.0.
        return (float)level * 100 / scale;
    }

    public static float GetBattleryLevel(){
        return  batteryLevel;
    }
    public static   int GetPassValue(){
        return  totalPss;
    }
}
