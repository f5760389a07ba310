/*
 * A plain mutable bean for a tag's name and numeric id; these start as null and 0 until set.
 */
package com.miraro.chatbot.model;

/**
 * One tag of a chat reply.
 */
public class ChatMsg {
    private String tagName;
    private int tagId;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
