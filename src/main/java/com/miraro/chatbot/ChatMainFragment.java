/*
 * The same chat screen as ChatMainActivity, hosted in a fragment. onCreateView inflates
 * R.layout.chat_main, builds a ChatScreen on the hosting activity, and registers the fragment with
 * ChatServiceActivity. It stays registered until onDestroy, and replies passed to
 * refreshMsgListFromServr go to that screen.
 */
package com.miraro.chatbot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.Map;

public class ChatMainFragment extends Fragment {
    private ChatScreen chatScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the container to the fragment manager.
        View root = inflater.inflate(R.layout.chat_main, container, false);
        chatScreen = new ChatScreen(getActivity(), root);
        ChatServiceActivity.setChatFragment(this);
        return root;
    }

    @Override
    public void onDestroy() {
        ChatServiceActivity.setChatFragment(null);
        super.onDestroy();
    }

    public void refreshMsgListFromServr(Map<String, String> data, ArrayList<ChatMsg> tagList) {
        chatScreen.refresh(data);
    }
}
