/*
 * Sends a chat message with optional image and wildcard flags, then turns the server reply into a
 * flat string map and hands it to whichever chat screen is open. handleResponse clears the
 * auto-send flag, ignores replies carrying "feedback", and otherwise runs the parse steps; each
 * step writes instance fields that setNetResponseData then copies into the map. If one instance
 * handles several replies, the url, url2 and alicekm strings and commentStatus keep earlier values
 * when a later reply lacks that node. When url2 is present and its type is not "9", the map goes
 * to GetSSIInfoTask on a new thread instead of straight to the list refresh.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.ChatMainFragment;
import com.miraro.chatbot.core.http.GetSSIInfoTask;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送聊天消息并解析服务器返回的数据
 **/
public final class CBAutoPlayerSendMsgCommand extends AbstractMsgCommand {
    /**
     * Read from "timeMillis"; setNetResponseData turns it into a decimal string.
     */
    private Long timeStamp;
    /**
     * Holds the tags of the current reply only; the map gets just the last entry, while the
     * screens receive the whole list.
     */
    private ArrayList<ChatMsg> tagList = new ArrayList<>();
    private String content = "";
    private String question = "";
    /**
     * "1" when alicekm.type is "faq", "0" for any other type; left unchanged when the reply has no
     * alicekm type.
     */
    private String commentStatus = "0";
    private String urlTitle = "";
    private String urlContent = "";

    private String url2Title = "";
    private String url2Content = "";
    private String url2Type = "";
    private String url2Id = "";
    private String actionStr = "";
    private String replyStr = "";
    /**
     * Raw url2 node; refreshMsgList checks it for null to choose between GetSSIInfoTask and a
     * direct refresh.
     */
    private ResponseData url2Data;

    /**
     * "1" only when alicekm.type is "wildcard", otherwise "0"; set again on every reply.
     */
    private String replyType;
    private String alicekmType = "";
    private String alicekmId = "";

    /**
     * 构造函数
     */
    public CBAutoPlayerSendMsgCommand(String msg,String imgFlag,boolean isWildcard) {
        // A fresh parameter map per command; "msg" is always present.
        param = new HashMap<>();

        this.param.put("msg", msg);

        // imgFlag must be non-null; only the value "1" is sent, any other value leaves the key
        // out.
        if (imgFlag.equals("1")) {
            param.put("imgFlag",imgFlag);
        }

        // answer_type is added only for wildcard requests.
        if (isWildcard) {
            param.put("answer_type","wildcard");
        }
        this.commandName = "alice.message.chat";
    }


    @Override
    public void handleResponse(ResponseData data) {
        // Cleared before the feedback check, so feedback replies also reset it.
        NetMQTT.isAutoSendMsg = false;
        // Feedback replies change no fields and refresh no screen.
        if (data.containsKey("feedback")) {
            return;
        }

        // Cleared first so tags from an earlier reply do not mix in.
        tagList.clear();
        // The parsers write separate fields, so their order among themselves does not change the
        // result; all must run before setNetResponseData reads the fields.
        parseResponseAliceKM(data);
        parseResponseAliceKMWildcard(data);
        parseResponseUrlAndTime(data);
        parseResponseUrl2(data);
        parseResponseAction(data);
        parseResponseTag(data);
        setNetResponseData();
    }


    /**
     * 解析alicekm节点
     * @param mData 返回数据
     */
    private void parseResponseAliceKM(ResponseData mData) {
        if (mData.containsKey("alicekm")) {
            ResponseData akmData = mData.getJsonObject("alicekm");
            // The key can exist without an object value; the alicekm fields and commentStatus then
            // keep their old values.
            if (akmData == null) {
                return;
            }
            if (akmData.containsKey("type")) {
                alicekmType = akmData.getUtfString("type");
                alicekmId = akmData.getUtfString("id");
                // Example: type "faq" gives commentStatus "1"; type "wildcard" gives "0" here and
                // replyType "1" in the next step.
                if (akmData.getUtfString("type").equals("faq")) {
                    commentStatus = "1";
                } else {
                    commentStatus = "0";
                }
            }
        }
    }

    /**
     * 解析alicekm下的wildcard节点,判断是否是wildcard
     * @param mData 返回数据
     */
    private void parseResponseAliceKMWildcard(ResponseData mData) {
        // No containsKey check; a null node or a null type both give replyType "0".
        ResponseData akmData = mData.getJsonObject("alicekm");
        if (akmData != null) {
            String wc = akmData.getUtfString("type");
            if (wc != null && wc.equals("wildcard")){
                replyType = "1";
            }else {
                replyType = "0";
            }
        }else {
            replyType = "0";
        }
    }

    /**
     * 解析msg,question, timeStamp, url节点
     * @param mData 返回数据
     */
    private void parseResponseUrlAndTime(ResponseData mData) {
        // content
        content = mData.getUtfString("msg");
        // question
        question = mData.getUtfString("question");
        // timeStamp
        timeStamp = mData.getLong("timeMillis");

        // url
        ResponseData url1 = mData.getJsonObject("url");
        // Title and content are replaced only when the url node is present.
        if (url1 != null) {
            // url title
            urlTitle = url1.getUtfString("title");
            // url content
            urlContent = url1.getUtfString("content");
        }

    }

    /**
     * 解析url2节点
     * @param mData 返回数据
     */
    private void parseResponseUrl2(ResponseData mData) {
        // url2Data is replaced on every reply, while the four url2 strings change only when the
        // node is non-null.
        url2Data = mData.getJsonObject("url2");
        if (url2Data != null) {
            url2Title = url2Data.getUtfString("title");
            url2Content = url2Data.getUtfString("content");
            url2Type = url2Data.getUtfString("type");
            url2Id = url2Data.getUtfString("id");
        }
    }

    /**
     * 解析tag 节点
     * @param mData 返回数据
     */
    private void parseResponseTag(ResponseData mData) {
        List<ResponseData> tags = mData.getJsonArray("tags");
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ResponseData tagData = tags.get(i);
                // Null entries are skipped; the rest keep the server's order.
                if (tagData != null) {
                    ChatMsg tagMsg = new ChatMsg();
                    tagMsg.setTagName(tagData.getUtfString("name"));
                    tagMsg.setTagId(tagData.getInt("id"));
                    tagList.add(tagMsg);
                }
            }
        }
    }

    /**
     * 解析action,reply节点
     * @param mData 返回数据
     */
    private void parseResponseAction(ResponseData mData) {
        // Builds two "|"-joined strings whose positions line up: action i and reply i come from
        // the same entry.
        StringBuilder actionBuilder = new StringBuilder();
        StringBuilder replyBuilder = new StringBuilder();
        // action_reply
        List<ResponseData> actions = mData.getJsonArray("actions");
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                ResponseData actionData = actions.get(i);
                if (actionData != null) {
                    actionBuilder.append(actionData.getUtfString("action"));
                    // The separator depends on the index against the full size, so a null last
                    // entry leaves a trailing "|". Example:
                    // [{action:"a",reply:"x"},{action:"b",reply:"y"}] gives "a|b" and "x|y".
                    if (i != actions.size() -1) {
                        actionBuilder.append("|");
                    }
                    replyBuilder.append(actionData.getUtfString("reply"));
                    if (i != actions.size() -1) {
                        replyBuilder.append("|");
                    }
                }
            }
        }
        // Both are empty strings when there is no actions node.
        actionStr = actionBuilder.toString();
        replyStr = replyBuilder.toString();
    }

    /**
     * 将解析数据 存入Map
     */
    private void setNetResponseData() {
        // 将数据存入Map
        Map<String, String> data = new HashMap<>();
        // Every key except the tag pair is put on each reply, with whatever the fields hold.
        data.put("timeStamp", Long.toString(timeStamp));

        // content
        data.put("msg", content);

        // commentStatus
        data.put("commentStatus", commentStatus);

        // url title
        data.put("urlTitle", urlTitle);

        // url content
        data.put("urlContent", urlContent);

        // url2
        data.put("url2Title", url2Title);
        data.put("url2Content", url2Content);
        data.put("url2Type", url2Type);
        data.put("url2Id", url2Id);

        // action_reply
        data.put("actionStr", actionStr);
        data.put("replyStr", replyStr);

        data.put("replyType", replyType);
        // question
        data.put("question", question);

        // alicekm
        data.put("alicekmType", alicekmType);
        data.put("alicekmId", alicekmId);

        // tag
        if (tagList != null && tagList.size() > 0) {
            // 取最后一个
            final ChatMsg tagMsg = tagList.get(tagList.size() - 1);
            // Only the last tag is exposed: tags [{name:"A",id:3},{name:"B",id:7}] give tagName
            // "B" and tagId "7".
            data.put("tagName", tagMsg.getTagName());
            data.put("tagId", String.valueOf(tagMsg.getTagId()));
        }

        // 刷新消息列表
        refreshMsgList(data);
    }

    /**
     * 刷新消息列表
     * @param data 解析的数据
     */
    private void refreshMsgList(Map<String, String> data) {
        // Activity and fragment are handled separately, so with both open the SSI task can start
        // twice.
        ChatMainActivity activity = ChatServiceActivity.getChatActivity();
        ChatMainFragment fragment = ChatServiceActivity.getChatFragment();

        if (activity != null) {
            // url2 是否是 ssi url
            if (url2Data != null && !CommonUtils.isSame("9",url2Type)) {
                // The task gets the same map but not tagList, and runs off the calling thread.
                GetSSIInfoTask task = new GetSSIInfoTask(data);
                Thread thread = new Thread(task, "窗口一");
                thread.start();
            }else {
                // 刷新消息列表
                activity.refreshMsgListFromServr(data, tagList);
            }
        }

        // Same choice as for the activity, applied to the fragment.
        if (fragment != null) {
            // url2 是否是 ssi url
            if (url2Data != null && !CommonUtils.isSame("9",url2Type)) {
                GetSSIInfoTask task = new GetSSIInfoTask(data);
                Thread thread = new Thread(task, "窗口一");
                thread.start();
            }else {
                // 刷新消息列表
                fragment.refreshMsgListFromServr(data, tagList);
            }
        }
    }
}
