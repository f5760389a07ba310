/*
 * An example run that acts as the game. It sets UnityPlayer.currentActivity to a bare Robolectric
 * activity, then in turn uses ClipboardTools, the Profiler's polling, the image picker path from
 * ImagePickerActivity through the grid to a saved PNG, and two chat questions. It prints each
 * result rather than asserting it.
 */
package com.solravik.globalwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.BatteryManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.clipboardtools.ClipboardTools;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.R;
import com.taldalio.profiler.Profiler;
import com.unity3d.player.UnityPlayer;
import com.zalletor.globalwar.pickimage.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start example (not a test): plays the game's part, calling each plug-in as its scripts
 * would, and prints the results. Run with: mvn test -Dtest=GlobalWarExample
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalWarExample {
    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set first, as in ProfilerTest, before any plug-in is called.
        UnityPlayer.currentActivity = game;
        // A sticky broadcast stays available to later queries. Level 45 of scale 50 is the case
        // ProfilerTest expects to read as 90%.
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));

        ClipboardTools clipboard = new ClipboardTools();
        for (String text : new String[]{"Attack at dawn", "Hold the bridge"}) {
            clipboard.copyTextToClipboard(game, text);
            System.out.println("Clipboard: " + clipboard.getTextFromClipboard());
        }

        Profiler.run();
        // run keeps polling after it returns, as ProfilerTest relies on; the 300 ms pause gives
        // the poll time before both values are printed.
        Thread.sleep(300);
        System.out.println("Profiler: battery " + Profiler.GetBattleryLevel() + "%, memory " + Profiler.GetPassValue() + " KB");

        // Puts one red picture into the public Pictures folder, which the grid lists.
        RobolectricHost.addRedPicture();
        File saved = new File(game.getFilesDir(), "avatars/avatar.png");
        // Init starts the picker from the game. The next started intent builds
        // ImagePickerActivity, and that activity in turn starts the grid.
        ImagePickerActivity.Init(game, "Player", "OnImagePicked", saved.getParent(), saved.getName());
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent gridIntent = shadowOf(picker).getNextStartedActivity();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        // The grid is the content view's only child, because ImageGridActivity passes it straight
        // to setContentView.
        GridView cells = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        ImageView cell = (ImageView) cells.getChildAt(0);
        // Glide loads off the main thread and leaves a cross-fade TransitionDrawable in the cell;
        // layer 1 is the loaded picture.
        RobolectricHost.idleUntil(() -> cell.getDrawable() instanceof TransitionDrawable);
        Drawable shown = ((TransitionDrawable) cell.getDrawable()).getDrawable(1);
        System.out.println("Picker: the grid shows " + cells.getCount() + " picture(s), the first through Glide as "
                + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight() + " " + shown.getClass().getSimpleName());
        // A tap on cell 0 makes the grid finish with code 1004 and the picked path. Activities
        // built separately in Robolectric do not pass results to each other, so receiveResult
        // delivers it to the picker.
        cells.performItemClick(cell, 0, 0);
        shadowOf(picker).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // length() is 0 if no file was written.
        System.out.println("Picker: saved " + saved.length() + " bytes at " + saved);

        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.chat_msg_list);
        for (String question : new String[]{"Where is my army?", "Who are you?"}) {
            // Read for each question, so each wait ends when that question's reply row appears,
            // and the row at that index is the one printed.
            int before = list.getCount();
            ((EditText) chat.findViewById(R.id.chat_input)).setText(question);
            chat.findViewById(R.id.chat_send).performClick();
            RobolectricHost.idleUntil(() -> list.getCount() > before);
            // The item is the reply map, printed through Map.toString; if the wait timed out,
            // there is no row at that index.
            System.out.println("Chat: " + question + " -> " + list.getItemAtPosition(before));
        }
    }
}
