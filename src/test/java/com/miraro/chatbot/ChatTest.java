/*
 * Robolectric tests of the chat path. The first sends a typed question from ChatMainActivity and
 * waits until the reply, with its downloaded ssiInfo, appears both in that activity's list and in
 * the fragment hosted by ChatServiceActivity. The second calls
 * CBAutoPlayerSendMsgCommand.handleResponse directly with hand-written JSON and reads the map it
 * leaves as the activity list's newest item.
 */
package com.miraro.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.net.command.CBAutoPlayerSendMsgCommand;
import com.miraro.chatbot.view.ChatServiceActivity;
import com.solravik.globalwar.RobolectricHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The end-to-end test needs the stand-ins of stubs/start.sh running. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static ListAdapter msgList(View root) {
        return ((ListView) root.findViewById(R.id.chat_msg_list)).getAdapter();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> last(ListAdapter list) {
        // getCount() - 1 is the newest item; on an empty list the index is -1 and the adapter's
        // backing list throws.
        return (Map<String, String>) list.getItem(list.getCount() - 1);
    }

    @Test
    public void typedQuestionGetsTheServersAnswerWithItsSsiInfoInActivityAndFragment() throws Exception {
        // setup runs the lifecycle through onResume, which lets the committed ChatMainFragment
        // create its view and register itself before its list is read.
        Robolectric.buildActivity(ChatServiceActivity.class).setup();
        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        ListAdapter inActivity = msgList(chat.getWindow().getDecorView());
        // The two adapters are separate, each over its own list, so both must be checked.
        ListAdapter inFragment = msgList(ChatServiceActivity.getChatFragment().getView());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Where is my army?");
        chat.findViewById(R.id.chat_send).performClick();
        // Polls for up to about ten seconds, idling the main looper so the MQTT and HTTP threads'
        // results get posted. On timeout it returns quietly, and the assertions then report the
        // failure.
        RobolectricHost.idleUntil(() -> inActivity.getCount() > 0 && inFragment.getCount() > 0);

        Map<String, String> reply = last(inActivity);
        assertEquals("Your army is listed under the war room.", reply.get("msg"));
        assertEquals("Army status: 3 divisions, 2 in reserve.", reply.get("ssiInfo"));
        // Both screens receive the same map, so the fragment's newest item equals the activity's.
        assertEquals(reply, last(inFragment));
    }

    @Test
    public void handleResponseParsesTheReplyIntoTheMessageList() throws Exception {
        ListAdapter list = msgList(Robolectric.buildActivity(ChatMainActivity.class).setup().get().getWindow().getDecorView());
        // org.json accepts the unquoted keys and single quotes. From these asserts: alicekm type
        // faq gives commentStatus "1" and replyType "0"; actions are joined with "|"; the null tag
        // is skipped and the last tag gives tagName and tagId; and url2's content lands in
        // url2Content.
        Map<String, String> faq = reply(list, "{timeMillis: 1, msg: 'Yes', alicekm: {type: 'faq', id: '4'},"
                + " actions: [{action: 'a', reply: 'r1'}, {action: 'b', reply: 'r2'}],"
                + " tags: [{name: 'x', id: 1}, null, {name: 'y', id: 2}],"
                + " url2: {type: '9', title: 'T', content: 'C', id: '5'}}");
        assertEquals("Yes", faq.get("msg"));
        assertEquals("1", faq.get("commentStatus"));
        assertEquals("0", faq.get("replyType"));
        assertEquals("a|b", faq.get("actionStr"));
        assertEquals("r1|r2", faq.get("replyStr"));
        assertEquals("y", faq.get("tagName"));
        assertEquals("2", faq.get("tagId"));
        assertEquals("C", faq.get("url2Content"));
        // The item read straight after handleResponse has no ssiInfo yet.
        assertNull(faq.get("ssiInfo"));

        // A wildcard answer flips both flags, to commentStatus "0" and replyType "1".
        Map<String, String> wildcard = reply(list, "{timeMillis: 2, msg: 'No', alicekm: {type: 'wildcard'}}");
        assertEquals("0", wildcard.get("commentStatus"));
        assertEquals("1", wildcard.get("replyType"));

        int shown = list.getCount();
        // A reply with no msg, here only feedback, adds no item, so the count stays the same.
        new CBAutoPlayerSendMsgCommand("q", "0", false).handleResponse(new ResponseData(new JSONObject("{feedback: 1}")));
        assertEquals(shown, list.getCount());
    }

    /**
     * Builds a fresh command each call, so NetMQTT's registry is not involved; the parsed map is
     * read back as the list's newest item.
     */
    private static Map<String, String> reply(ListAdapter list, String json) throws Exception {
        new CBAutoPlayerSendMsgCommand("q", "0", false).handleResponse(new ResponseData(new JSONObject(json)));
        return last(list);
    }
}
