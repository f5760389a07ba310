package com.solravik.globalwar;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests and the example need of Robolectric, the Android host here. */
public final class RobolectricHost {
    /** Lets other threads' work (Glide, MQTT, HTTP) reach Robolectric's paused main looper. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms, about 10 s, after which it returns without failing; the
        // caller's asserts catch the timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The sleep gives other threads real time to work. idleFor then runs whatever they
            // posted to the main looper.
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Writes a red 64 by 48 PNG into the public Pictures folder, where the picker finds it. */
    public static void addRedPicture() throws IOException {
        // The same folder the grid lists.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap flag = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        flag.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "flag.png"))) {
            flag.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
