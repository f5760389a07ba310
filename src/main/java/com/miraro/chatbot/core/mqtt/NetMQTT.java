/*
 * The singleton MQTT link to the chat server. send first records the command under its name. A
 * single background thread then connects on first use, subscribes to this client's reply topic and
 * publishes the JSON request with QoS 1. Replies come back through onReply, which looks the
 * command up by the reply's "cmd" and passes its "data" object to handleResponse.
 */
package com.miraro.chatbot.core.mqtt;

import android.content.Context;
import android.util.Log;

import com.miraro.chatbot.R;
import com.miraro.chatbot.net.AbstractMsgCommand;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the chat bot server over MQTT, at the broker that R.string.mqtt_broker names.
 * A command goes out on "chatbot/request" as {"cmd", "param", "clientId"}; a reply {"cmd", "data"}
 * comes back on "chatbot/reply/&lt;clientId&gt;" to the last command sent with that cmd.
 */
public final class NetMQTT {
    public static boolean isAutoSendMsg = false;

    private static NetMQTT instance;

    private final MqttClient client;
    private final String replyTopic;
    /**
     * Holds one command per name, so a later send with the same name replaces the earlier entry,
     * and a reply then goes to the newest command.
     */
    private final Map<String, AbstractMsgCommand> commands = new ConcurrentHashMap<>();
    // Connects and publishes off the calling (UI) thread, one command after another.
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private NetMQTT(String broker) throws MqttException {
        client = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
        // The generated client id goes both into this topic and into each request's "clientId".
        replyTopic = "chatbot/reply/" + client.getClientId();
    }

    /**
     * Being synchronized keeps two first calls from building two clients. The broker is read from
     * resources only on the first call; contexts passed later are not used.
     */
    public static synchronized NetMQTT getInstance(Context context) throws MqttException {
        if (instance == null) {
            instance = new NetMQTT(context.getString(R.string.mqtt_broker));
        }
        return instance;
    }

    public void send(final AbstractMsgCommand command) {
        // Registered before the publish is queued, so the command is already in the map when any
        // reply to it arrives.
        commands.put(command.getCommandName(), command);
        sender.execute(() -> {
            try {
                // Connecting and subscribing happen only while disconnected, so the subscription
                // is set up again after each reconnect made here. On failure the request is logged
                // and dropped, while the command stays registered.
                if (!client.isConnected()) {
                    client.connect();
                    client.subscribe(replyTopic, (topic, message) -> onReply(message));
                }
                // For a command named X with param {q=hi}, this builds
                // {"cmd":"X","param":{"q":"hi"},"clientId":"<this client's id>"}.
                JSONObject request = new JSONObject()
                        .put("cmd", command.getCommandName())
                        .put("param", new JSONObject(command.getParam()))
                        .put("clientId", client.getClientId());
                // QoS 1 asks the broker for at-least-once delivery; retained is false, so
                // subscribers that join later do not receive it.
                client.publish("chatbot/request", request.toString().getBytes(StandardCharsets.UTF_8), 1, false);
            } catch (MqttException | JSONException e) {
                Log.e("NetMQTT", "send " + command.getCommandName(), e);
            }
        });
    }

    /**
     * A payload that is not JSON, or that lacks "cmd" or a "data" object, throws JSONException out
     * to the Paho listener. A cmd with no registered command is dropped.
     */
    private void onReply(MqttMessage message) throws JSONException {
        JSONObject reply = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
        AbstractMsgCommand command = commands.get(reply.getString("cmd"));
        if (command != null) {
            command.handleResponse(new ResponseData(reply.getJSONObject("data")));
        }
    }
}
