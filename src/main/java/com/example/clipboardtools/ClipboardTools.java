package com.example.clipboardtools;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

public class ClipboardTools {
    public static ClipboardManager clipboard;

    /**
     * The clipboard manager is kept in a static field, so getTextFromClipboard only works after
     * this method has run at least once in the process.
     */
    public void copyTextToClipboard(Context context, String text) throws Exception {
        // Creates a looper only when the calling thread has none; preparing one twice on the same
        // thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard() {
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                return String.valueOf(item.getText());
            }
        }
        // Returns the four-letter string "null", not a null reference, when nothing has been
        // copied yet or the clip is not plain text; the same string when its item holds no text.
        return "null";
    }

}
