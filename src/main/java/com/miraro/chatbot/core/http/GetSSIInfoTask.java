/*
 * A Runnable that downloads the whole body at the reply map's "url2Content" address as UTF-8 text
 * into the map's "ssiInfo" key. It then hands the same map to whichever of the chat activity and
 * fragment ChatServiceActivity has registered. A failed download is only printed, so the reply is
 * still shown, without "ssiInfo".
 */
package com.miraro.chatbot.core.http;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.ChatMainFragment;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/**
 * Fetches the SSI info at a reply's url2 address into its "ssiInfo", then shows the reply in the
 * live chat screens.
 */
public class GetSSIInfoTask implements Runnable {
    private final Map<String, String> data;

    public GetSSIInfoTask(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public void run() {
        // A missing "url2Content" makes new URL(null) throw MalformedURLException, which is an
        // IOException, so it is caught like a failed download.
        try (InputStream in = new URL(data.get("url2Content")).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            data.put("ssiInfo", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            e.printStackTrace();
        }
        ChatMainActivity activity = ChatServiceActivity.getChatActivity();
        ChatMainFragment fragment = ChatServiceActivity.getChatFragment();
        // When both screens are live, each gets the same map object.
        if (activity != null) {
            activity.refreshMsgListFromServr(data, new ArrayList<>());
        }
        if (fragment != null) {
            fragment.refreshMsgListFromServr(data, new ArrayList<>());
        }
    }
}
