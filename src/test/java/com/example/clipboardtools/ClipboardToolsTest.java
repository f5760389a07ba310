/*
 * A Robolectric check of ClipboardTools: copied text reads back unchanged. After an HTML clip
 * replaces it through the static clipboard field, getTextFromClipboard returns the four-letter
 * string "null", not a null reference.
 */
package com.example.clipboardtools;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardToolsTest {
    @Test
    public void copiedTextReadsBackAndAClipThatIsNotPlainTextReadsAsNull() throws Exception {
        ClipboardTools tools = new ClipboardTools();
        tools.copyTextToClipboard(RuntimeEnvironment.getApplication(), "Attack at dawn");
        assertEquals("Attack at dawn", tools.getTextFromClipboard());

        ClipboardTools.clipboard.setPrimaryClip(ClipData.newHtmlText("map", "Map", "<b>Map</b>"));
        assertEquals("null", tools.getTextFromClipboard());
    }
}
