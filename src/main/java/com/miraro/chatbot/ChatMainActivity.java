/*
 * Full-screen host of the chat screen: onCreate builds a ChatScreen over the window's views and
 * registers this activity with ChatServiceActivity, so server replies can reach it; onDestroy
 * clears that registration.
 */
package com.miraro.chatbot;

import android.app.Activity;
import android.os.Bundle;

import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.Map;

public class ChatMainActivity extends Activity {
    private ChatScreen chatScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        chatScreen = new ChatScreen(this, getWindow().getDecorView());
        // The slot holds one activity, so a newer instance replaces an older one, and destroying
        // any instance empties it.
        ChatServiceActivity.setChatActivity(this);
    }

    @Override
    protected void onDestroy() {
        ChatServiceActivity.setChatActivity(null);
        super.onDestroy();
    }

    /**
     * Only the reply map is shown; the tag list is not read.
     */
    public void refreshMsgListFromServr(Map<String, String> data, ArrayList<ChatMsg> tagList) {
        chatScreen.refresh(data);
    }
}
