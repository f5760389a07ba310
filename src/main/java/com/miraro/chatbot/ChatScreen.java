package com.miraro.chatbot;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.net.command.CBAutoPlayerSendMsgCommand;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat screen of R.layout.chat_main, shared by ChatMainActivity and ChatMainFragment: send
 * hands the typed message to NetMQTT, and each reply's map becomes one item of the message list,
 * showing its "msg" over its "ssiInfo".
 */
class ChatScreen {
    private final Activity activity;
    /**
     * The adapter's backing list; it is changed only on the UI thread, each change followed by
     * notifyDataSetChanged.
     */
    private final List<Map<String, String>> msgList = new ArrayList<>();
    private final SimpleAdapter adapter;

    ChatScreen(final Activity activity, View root) {
        this.activity = activity;
        adapter = new SimpleAdapter(activity, msgList, android.R.layout.simple_list_item_2,
                new String[]{"msg", "ssiInfo"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) root.findViewById(R.id.chat_msg_list)).setAdapter(adapter);
        final EditText input = root.findViewById(R.id.chat_input);
        root.findViewById(R.id.chat_send).setOnClickListener(v -> {
            try {
                // Only getInstance can throw here, when it builds the client. send logs its own
                // connect and publish errors on its own thread, so the input is cleared even if
                // publishing fails later. Empty text is still sent.
                NetMQTT.getInstance(activity).send(new CBAutoPlayerSendMsgCommand(input.getText().toString(), "0", false));
                input.setText("");
            } catch (MqttException e) {
                Log.e("ChatScreen", "send", e);
            }
        });
    }

    void refresh(final Map<String, String> data) {
        // Callers may be on any thread. Both screens add the same map object.
        activity.runOnUiThread(() -> {
            msgList.add(data);
            adapter.notifyDataSetChanged();
        });
    }
}
