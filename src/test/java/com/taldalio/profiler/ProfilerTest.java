/*
 * Checks that Profiler's battery level is the level/scale percentage of the sticky
 * ACTION_BATTERY_CHANGED broadcast, and that after run the polled value follows a newer broadcast.
 */
package com.taldalio.profiler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.solravik.globalwar.RobolectricHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilerTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private void battery(Intent intent) {
        // Setting the action here turns every helper call into a battery broadcast; being sticky,
        // the latest one is what later queries see.
        game.sendStickyBroadcast(intent.setAction(Intent.ACTION_BATTERY_CHANGED));
    }

    private void battery(int level, int scale) {
        battery(new Intent().putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    @Test
    public void batteryLevelIsThePercentageOfTheStickyBroadcastAndRunKeepsPolling() throws Exception {
        UnityPlayer.currentActivity = game;
        // An intent with neither level nor scale reads as 100%.
        battery(new Intent());
        assertEquals(100f, Profiler.GetAndroidBatteryLevel(), 0f);
        // Level 45 of scale 50 gives 45 × 100 / 50 = 90%.
        battery(45, 50);
        assertEquals(90f, Profiler.GetAndroidBatteryLevel(), 0f);

        Profiler.run();
        // Right after run the polled value already matches the current broadcast.
        assertEquals(90f, Profiler.GetBattleryLevel(), 0f);
        // Level 10 of scale 50 gives 20%; the wait lets the polling pick it up.
        battery(10, 50);
        RobolectricHost.idleUntil(() -> Profiler.GetBattleryLevel() != 90f);
        assertEquals(20f, Profiler.GetBattleryLevel(), 0f);
    }
}
