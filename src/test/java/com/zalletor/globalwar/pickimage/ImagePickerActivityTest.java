/*
 * Robolectric tests of ImagePickerActivity. The first walks the whole path: Init starts the
 * picker, the picker starts the grid, Glide draws the red picture, a tap returns it, and the
 * picker saves a PNG, prints Player.OnImagePicked(path) and finishes. The second gives the picker
 * the grid's back code 1005, expecting no file, then a 1004 result without data, expecting a
 * "Please try again" toast; both must finish the picker.
 */
package com.zalletor.globalwar.pickimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solravik.globalwar.RobolectricHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The target lies under the game's files folder; Init receives its folder and its name
     * separately.
     */
    private final File saved = new File(game.getFilesDir(), "avatars/avatar.png");

    private ImagePickerActivity open() {
        ImagePickerActivity.Init(game, "Player", "OnImagePicked", saved.getParent(), saved.getName());
        // Builds the picker from the game's next started intent, so each call must follow its own
        // Init.
        return Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickedPictureIsShownByGlideSavedAsPngAndSentToUnity() throws Exception {
        RobolectricHost.addRedPicture();
        ImagePickerActivity picker = open();
        Intent gridIntent = shadowOf(picker).getNextStartedActivity();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        GridView cells = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        ImageView cell = (ImageView) cells.getChildAt(0);
        // Waits for the TransitionDrawable that the finished load leaves in the cell; its layer 1
        // holds the decoded bitmap, whose corner pixel should be red.
        RobolectricHost.idleUntil(() -> cell.getDrawable() instanceof TransitionDrawable);
        Drawable shown = ((TransitionDrawable) cell.getDrawable()).getDrawable(1);
        assertEquals(Color.RED, ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0));

        PrintStream console = System.out;
        ByteArrayOutputStream unity = new ByteArrayOutputStream();
        // Standard output is captured only around the tap and the result delivery, and it is
        // restored in finally even if they throw.
        System.setOut(new PrintStream(unity, true));
        try {
            cells.performItemClick(cell, 0, 0);
            // Hands the grid's result code and intent to the picker's onActivityResult.
            shadowOf(picker).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        } finally {
            System.setOut(console);
        }
        // Robolectric's MediaStore.Images.Media.getBitmap gives a blank bitmap of its own, so only the format is checked.
        BitmapFactory.Options png = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the header is read, which fills outMimeType without
        // decoding pixels.
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), png);
        assertEquals("image/png", png.outMimeType);
        assertTrue(unity.toString().contains("Player.OnImagePicked(" + saved.getPath() + ")"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backFinishesWithNoFileAndAnEmptyResultAsksToTryAgain() {
        ImagePickerActivity picker = open();
        // 1005 is what the grid returns on back.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), 1005, null);
        assertTrue(picker.isFinishing());
        assertFalse(saved.exists());

        picker = open();
        // 1004 with a null intent carries no picked items.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), 1004, null);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }
}
