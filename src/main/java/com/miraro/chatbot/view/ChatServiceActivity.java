package com.miraro.chatbot.view;

import android.app.Activity;
import android.os.Bundle;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.ChatMainFragment;

/**
 * The customer-service screen, showing ChatMainFragment. It keeps the live chat activity and
 * fragment, each set when created and cleared when destroyed, for the replies to reach.
 */
public class ChatServiceActivity extends Activity {
    /**
     * Static, so the chat screens and GetSSIInfoTask reach them from any activity.
     */
    private static ChatMainActivity chatActivity;
    private static ChatMainFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit runs later, and the fragment registers only in onCreateView, so chatFragment
        // stays null until the transaction has run.
        getFragmentManager().beginTransaction().add(android.R.id.content, new ChatMainFragment()).commit();
    }

    public static ChatMainActivity getChatActivity() {
        return chatActivity;
    }

    public static void setChatActivity(ChatMainActivity activity) {
        chatActivity = activity;
    }

    public static ChatMainFragment getChatFragment() {
        return chatFragment;
    }

    public static void setChatFragment(ChatMainFragment fragment) {
        chatFragment = fragment;
    }
}
