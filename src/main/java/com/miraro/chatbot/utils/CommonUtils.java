package com.miraro.chatbot.utils;

public final class CommonUtils {
    /**
     * Equality that takes nulls: two nulls are the same.
     */
    public static boolean isSame(String a, String b) {
        // isSame(null, "") is false; only equal strings or two nulls match.
        return a == null ? b == null : a.equals(b);
    }
}
