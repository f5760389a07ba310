package com.miraro.chatbot.net;

import com.miraro.chatbot.core.mqtt.ResponseData;

import java.util.Map;

/**
 * A command sent to the chat bot server: its name and parameters go out through NetMQTT, and the
 * server's reply to that name comes back to handleResponse.
 */
public abstract class AbstractMsgCommand {
    protected Map<String, String> param;
    /**
     * NetMQTT files the command under this name, so it must be set before send.
     */
    protected String commandName;

    /**
     * Called on Paho's callback thread, not the UI thread.
     */
    public abstract void handleResponse(ResponseData data);

    public Map<String, String> getParam() {
        return param;
    }

    public String getCommandName() {
        return commandName;
    }
}
