/*
 * Drives the customer-service chat SDK end to end against the help-desk API and an XMPP server on
 * 127.0.0.1. Before each test, permissions are granted, the notifier is started, and the test
 * waits until the SDK's XMPP login has an id. Agents log in as plain XMPP clients and collect
 * every message into a thread-safe inbox. Chats are opened through ChatUtils from a bare host
 * activity, and next follows each started intent into a real activity. Several tests change static
 * SDK or help-desk state and restore it in finally blocks, because that state is shared by later
 * tests.
 */
package com.torvero.android.yst.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevik.bp.ShopTest;
import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.libs.image_tools.ActivityImageView;
import com.torvero.android.yst.libs.pullView.ListViewEx;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.users.ActivityUserInfo;
import com.torvero.android.yst.ui.help_work.ActivityWorkList;
import com.torvero.android.yst.ui.help_work.ActivityWorkListChild;
import com.torvero.android.yst.ui.utils.ChatUtils;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.ChatMsgDao;
import com.torvero.yst.dao.McloudServiceDao;
import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.database.DbHelper;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.xmpp.LoginManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.HelpDeskApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer-service chat: registration over the help-desk API, XMPP login, messages both ways, work orders.
 * The SDK keeps singletons for the process, so the test with the XMPP messages runs first, as in a fresh app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest extends ShopTest {
    /**
     * Set anew in startSdk before each test; used for permissions, the content resolver and system
     * services.
     */
    Application app;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Covers storage, recording, calling and camera, so the chat's picture, voice and call
        // paths run without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        // AudioUploader asks about pid 0 / uid 0 (root), which a device always grants.
        shadowOf(app).grantPermissions(0, 0, Manifest.permission.RECORD_AUDIO);
        // onAppStart kicks off registration and login; the wait below blocks until the login id is
        // filled.
        ChatNotifier.getInstance(app).onAppStart("bp-shop");
        // The XMPP login outlives a test, the stored account (fresh for each test) comes back with the registration.
        waitFor(() -> LoginManager.getInstance(app).hasLogin() && !LoginManager.getInstance(app).getLoginId().isEmpty());
    }

    /** Waits for the agent to receive a message whose file (as the extractor reads it) was uploaded to the help desk; its URL. */
    static String uploadedUrl(List<Message> inbox, java.util.function.UnaryOperator<String> file) throws Exception {
        // Messages can arrive in any order, so it waits until any body yields an http URL through
        // the extractor, then takes the first such one.
        waitFor(() -> inbox.stream().anyMatch(m -> file.apply(m.getBody()).startsWith("http")));
        String url = file.apply(inbox.stream().filter(m -> file.apply(m.getBody()).startsWith("http")).findFirst().get().getBody());
        // Uploaded files must be served from the test server's helpdesk-files path; the URL is the
        // assertion message on failure.
        assertTrue(url, url.startsWith(server.baseUrl() + "/helpdesk-files/"));
        return url;
    }

    <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Starting the next screen may happen after an asynchronous answer, so it waits before
        // popping the intent. It then checks the target class and builds that activity with the
        // same intent, so its extras reach it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the chat with an agent the way the shop does (ChatUtils with the agent's id and an order id). */
    <T extends Activity> T openChat(String opId, String orderId, Class<T> screen) throws Exception {
        // A bare Activity serves as host because showChatActivityByOpId starts the next screen
        // from it. Which screen opens depends on whether the agent is on duty, which is why the
        // type is passed in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUtils.showChatActivityByOpId(host, opId, orderId, null);
        return next(host, screen);
    }

    static XMPPConnection agentLogin(String id, String password, List<Message> inbox) throws Exception {
        // The agent connects as an ordinary XMPP client on port 5222 of the help-desk domain. The
        // listener is added only after login and appends every Message packet to the inbox from
        // the connection's thread.
        XMPPConnection agent = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, HelpDeskApi.XMPP_DOMAIN));
        agent.connect();
        agent.login(id, password, "desk");
        agent.addPacketListener(packet -> inbox.add((Message) packet), new PacketTypeFilter(Message.class));
        return agent;
    }

    View view(Activity activity, String name) {
        // SDK views are looked up by resource name through ResourceUtils, not through R ids.
        return activity.findViewById(ResourceUtils.getId(activity, name));
    }

    boolean listShows(ActivityChat chat, String text) {
        ListView list = (ListView) view(chat, "yst_listView");
        // Each row is built fresh from the adapter, so the check sees bound text even for rows
        // that are off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView left = row.findViewById(ResourceUtils.getId(chat, "yst_left_text"));
            TextView right = row.findViewById(ResourceUtils.getId(chat, "yst_right_text"));
            // A row counts only if it has a left text view; then either its left or its right text
            // must equal the wanted text.
            if (left != null && (text.contentEquals(left.getText().toString()) || text.contentEquals(right.getText())))
                return true;
        }
        return false;
    }

    @Test
    public void chatWithAgent() throws Exception {
        List<Message> inbox = new CopyOnWriteArrayList<>();
        XMPPConnection agent = agentLogin("kf1001", "kf1001-pass", inbox);
        try {
            ActivityChat chat = openChat("kf1001", "order-7", ActivityChat.class);
            ((EditText) view(chat, "yst_ed_msg")).setText("刹车片有货吗");
            view(chat, "yst_layout_send").findViewById(ResourceUtils.getId(chat, "yst_btn_send")).performClick();
            // The text typed and sent in the app must reach the agent's inbox over XMPP.
            waitFor(() -> inbox.stream().anyMatch(m -> "刹车片有货吗".equals(m.getBody())));
            Message asked = inbox.stream().filter(m -> "刹车片有货吗".equals(m.getBody())).findFirst().get();
            // The order id given to openChat travels as a message property.
            assertEquals("order-7", asked.getProperty("orderId"));
            assertTrue(listShows(chat, "刹车片有货吗"));

            // Replying to the sender address of the question sends the answer back to the app
            // user's own session.
            Message answer = new Message(asked.getFrom(), Message.Type.chat);
            answer.setBody("有货，今天发");
            agent.sendPacket(answer);
            waitFor(() -> listShows(chat, "有货，今天发"));
            // Exactly one stored row, with this text and the logged-in user as recipient, shows
            // the incoming message was saved once.
            assertEquals("1", String.valueOf(DbHelper.getInstance().getValue(
                    "Select count(*) From ChatMsgList Where message=? and recUser=?", new String[]{"有货，今天发", SdkConfig.loginUser})));
            // A "]" before the "[" is plain text, not a face token.
            Message model = new Message(asked.getFrom(), Message.Type.chat);
            model.setBody("型号1]配[急]");
            agent.sendPacket(model);
            waitFor(() -> listShows(chat, "型号1]配[急]"));
        } finally {
            // Disconnecting in finally keeps the agent's session from outliving the test.
            agent.disconnect();
        }
    }

    @Test
    public void leaveMessageWhenNobodyOnlineAndReadTheReply() throws Exception {
        HelpDeskApi desk = HelpDeskApi.current;
        // With nobody on duty, opening the chat leads to the leave-message form; the agent is put
        // back right after the form opens so later tests find it online.
        desk.onDuty.clear();
        ActivityAddWorks form = openChat("kf1001", "", ActivityAddWorks.class);
        desk.onDuty.add("kf1001");
        ((EditText) view(form, "yst_et_content")).setText("想订一套刹车片");
        ((EditText) view(form, "yst_et_email")).setText("buyer@parts.example");
        ((EditText) view(form, "yst_et_phone")).setText("13900000000");
        view(form, "yst_btn_submit").performClick();
        // Finishing after submit means the work was accepted; only then are the stored works read.
        waitFor(form::isFinishing);
        assertEquals(1, desk.works.size());
        assertEquals("想订一套刹车片", desk.works.get(0).getString("content"));
        assertEquals(SdkConfig.loginUser, desk.works.get(0).getString("promoterID"));

        // The work just stored is addressed by id "1" to attach the agent's reply.
        desk.replyToWork("1", "已为您预留，明天发货");
        ActivityWorkList list = Robolectric.buildActivity(ActivityWorkList.class).setup().get();
        ListView rows = (ListView) ((ListViewEx) view(list, "yst_listView")).getRefreshableView();
        // The list loads asynchronously; it waits until an adapter exists and its first item is
        // filled.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null);
        rows.getAdapter().getView(0, null, rows).performClick();
        ActivityWorkListChild work = next(list, ActivityWorkListChild.class);
        assertEquals("想订一套刹车片", ((TextView) view(work, "txt_content")).getText().toString());
        ListView replies = (ListView) ((ListViewEx) view(work, "yst_listView")).getRefreshableView();
        // Replies load separately from the work itself, so there is a second wait.
        waitFor(() -> replies.getAdapter().getCount() > 0);
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("已为您预留，明天发货", ((TextView) reply.findViewById(ResourceUtils.getId(work, "content"))).getText().toString());
    }

    @Test
    public void robotAnswersFromTheFaqAndSavesTheTalk() throws Exception {
        // The server's mode "robot", which McloudServiceDao.analyseData deliberately overwrites with "customer".
        McloudServiceDao.showFirst = McloudServiceDao.ROBOT_TYPE;
        // The finally block resets showFirst to customer, so later tests open agent chats, not the
        // robot.
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // openRobotChat is private, so it is called through reflection as a static method with
            // a null listener.
            Method open = ChatUtils.class.getDeclaredMethod("openRobotChat", String.class, Context.class, ChatUtils.ChatShowListener.class);
            open.setAccessible(true);
            open.invoke(null, McloudServiceDao.ROBOT_TYPE, host, null);
            ActivityChat chat = next(host, ActivityChat.class);
            ((EditText) view(chat, "yst_ed_msg2")).setText("订单物流怎么查");
            // The suggestion container turns visible while the question is typed; the send happens
            // only after that.
            waitFor(() -> view(chat, "yst_chat_container_correlation").getVisibility() == View.VISIBLE);
            view(chat, "yst_btn_send2").performClick();
            String answer = "在“我的订单”里打开订单详情，点“查看物流”即可。";
            waitFor(() -> listShows(chat, answer));
            ((EditText) view(chat, "yst_ed_msg2")).setText("电瓶多少钱");
            view(chat, "yst_btn_send2").performClick();
            // A question with no FAQ match gets the fallback answer, including its trailing
            // newline.
            waitFor(() -> listShows(chat, "抱歉，这个问题我还不会。您可以留言或 转接人工客服。\n"));

            List<JSONObject> saved = HelpDeskApi.current.robotMsgs;
            // The talk is saved on the help desk with the user as sender for the question and
            // "robot" as sender for the answer.
            assertTrue(saved.stream().anyMatch(m -> m.optString("msg").equals("订单物流怎么查") && m.optString("sender").equals(SdkConfig.loginUser)));
            assertTrue(saved.stream().anyMatch(m -> m.optString("msg").equals(answer) && m.optString("sender").equals("robot")));
            assertEquals(SdkConfig.loginUser, HelpDeskApi.current.robotSessions.get(0).getString("v_id"));
        } finally {
            McloudServiceDao.showFirst = McloudServiceDao.CUSTOMER_TYPE;
        }
    }

    @Test
    public void seeAgentCardCallAndRateTheSession() throws Exception {
        ActivityChat chat = openChat("kf1001", "", ActivityChat.class);
        view(chat, "yst_btn_setting").performClick();
        ActivityUserInfo card = next(chat, ActivityUserInfo.class);
        // The card loads the agent's details asynchronously; the phone line filling in marks the
        // load as done.
        waitFor(() -> ((TextView) view(card, "yst_txt_tell")).getText().toString().equals("电话: 13800000001"));
        assertEquals("小李", ((TextView) view(card, "yst_txt_name")).getText().toString());
        view(card, "yst_btn_call").performClick();
        CallPhoneDialog dialog = next(card, CallPhoneDialog.class);
        view(dialog, "yst_btn_call").performClick();
        // Calling from the dialog starts ACTION_DIAL with a tel: URI of the agent's phone.
        Intent dial = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        ((EditText) view(chat, "yst_ed_msg")).setText("谢谢");
        view(chat, "yst_layout_send").findViewById(ResourceUtils.getId(chat, "yst_btn_send")).performClick();
        // Back on an active chat brings up the end-session panel; its confirm and a five-star
        // rating follow.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view(chat, "yst_endsession_check").performClick();
        view(chat, "yst_pf_5").performClick();
        // The latest session on the help desk is this chat's; its evaluate field turns "5" once
        // the rating is posted.
        JSONObject session = HelpDeskApi.current.sessions.get(HelpDeskApi.current.sessions.size() - 1);
        waitFor(() -> "5".equals(session.optString("evaluate")));
        assertEquals("kf1001", session.getString("opID"));
        // After rating, the chat screen finishes.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sendAPictureThroughTheHelpDeskUpload() throws Exception {
        List<Message> inbox = new CopyOnWriteArrayList<>();
        XMPPConnection agent = agentLogin("kf1001", "kf1001-pass", inbox);
        try {
            ActivityChat chat = openChat("kf1001", "", ActivityChat.class);
            view(chat, "yst_layout_img").performClick();
            // The picture button asks for content via a result-returning pick intent.
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // Registering the PNG under the content URI makes the resolver return its bytes when
            // the chat reads the picked photo.
            shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

            String url = uploadedUrl(inbox, ChatProtocol::getImgFile);
            // The upload store is keyed by file name, which is the last path segment of the URL
            // the agent received.
            assertTrue(HelpDeskApi.current.uploads.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);

            ListView list = (ListView) view(chat, "yst_listView");
            int row = 0;
            while (!ChatProtocol.isImgFile(((ChatMessage) list.getAdapter().getItem(row)).message)) row++;
            View picture = list.getAdapter().getView(row, null, list).findViewById(ResourceUtils.getId(chat, "yst_right_image"));
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // A down and then an up at the same point 100 ms later form a tap, which opens the
            // image viewer.
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
            ActivityImageView viewer = next(chat, ActivityImageView.class);
            String shown = ChatProtocol.getImgFile(((ChatMessage) list.getAdapter().getItem(row)).message);
            // The viewer titles the picture with the file name from the image message.
            assertEquals(shown.substring(shown.lastIndexOf('/') + 1), ((TextView) view(viewer, "yst_tv_pic_name")).getText().toString());
        } finally {
            agent.disconnect();
        }
    }

    @Test
    public void sendAVoiceMessageThroughTheHelpDeskUpload() throws Exception {
        List<Message> inbox = new CopyOnWriteArrayList<>();
        XMPPConnection agent = agentLogin("kf1001", "kf1001-pass", inbox);
        try {
            ActivityChat chat = openChat("kf1001", "", ActivityChat.class);
            // Switches the input to voice mode so the hold-to-talk button is active.
            view(chat, "yk_btn_sound").performClick();
            View talk = view(chat, "btn_audio_center");
            // Pressing starts recording, which creates an .mp3 file in the SDK's project path.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            File dir = new File(SdkConfig.getProjectPath(chat));
            waitFor(() -> dir.listFiles((d, n) -> n.endsWith(".mp3")).length > 0);
            // Robolectric's MediaRecorder writes nothing: the test puts in the sound the microphone would give.
            byte[] sound = new byte[4096];
            // Seed 7 gives fixed bytes that the upload must match exactly.
            new Random(7).nextBytes(sound);
            Files.write(dir.listFiles((d, n) -> n.endsWith(".mp3"))[0].toPath(), sound);
            // Releasing 1500 ms after the press ends the recording, which is then uploaded and
            // sent.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

            String url = uploadedUrl(inbox, ChatProtocol::getAudioFile);
            assertArrayEquals(sound, HelpDeskApi.current.uploads.get(url.substring(url.lastIndexOf('/') + 1)));
        } finally {
            agent.disconnect();
        }
    }

    @Test
    public void messageFormNeedsAValidEmailAndContent() throws Exception {
        // The works count before the test; none of the invalid submits below may add to it.
        int works = HelpDeskApi.current.works.size();
        ActivityAddWorks form = Robolectric.buildActivity(ActivityAddWorks.class).setup().get();
        // Each case holds an email, a content text and the expected toast: empty email, email
        // without @, and content that is only a space.
        String[][] cases = {{"", "想留言", "邮箱必须输入"}, {"buyer", "想留言", "邮箱格式错误"}, {"buyer@parts.example", " ", "内容必须输入"}};
        for (String[] c : cases) {
            ((EditText) view(form, "yst_et_email")).setText(c[0]);
            ((EditText) view(form, "yst_et_content")).setText(c[1]);
            view(form, "yst_btn_submit").performClick();
            // Idling the main looper lets the toast be posted before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!form.isFinishing() && HelpDeskApi.current.works.size() == works);
    }

    @Test
    public void notifyAnAgentMessageWhileTheChatIsInTheBackground() throws Exception {
        XMPPConnection agent = agentLogin("kf1001", "kf1001-pass", new CopyOnWriteArrayList<>());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ChatUtils.showChatActivityByOpId(host, "kf1001", "", null);
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            // The chat is set up and then paused, so it exists but is in the background; an
            // incoming message must then raise a notification.
            Robolectric.buildActivity(ActivityChat.class, shadowOf(host).getNextStartedActivity()).setup().pause();
            // The message goes to the logged-in user's bare XMPP address in the help-desk domain.
            Message message = new Message(SdkConfig.loginUser + "@" + HelpDeskApi.XMPP_DOMAIN, Message.Type.chat);
            message.setBody("配件已经发出");
            agent.sendPacket(message);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertTrue(String.valueOf(notification.tickerText).contains("配件已经发出"));
            assertEquals("在线客服", notification.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("配件已经发出"));
            // Tapping the notification leads back to ActivityChat.
            assertEquals(ActivityChat.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            agent.disconnect();
        }
    }

    /** One dao reads one agent's history, then another's (as after a transfer); browsed goods are listed only to their visitor. */
    @Test
    public void storedMessagesAndGoodsStayWithTheirOwner() throws Exception {
        // A random tag keeps rows from earlier tests or runs from matching; the current user is
        // kept so it can be restored.
        String tag = Long.toHexString(new Random().nextLong()), me = SdkConfig.loginUser;
        ChatMsgDao messages = new ChatMsgDao(app);
        messages.insertRecMsg("kf1001", me, "A" + tag, "a" + tag, "", "");
        messages.insertRecMsg("kf1002", me, "B" + tag, "b" + tag, "", "");
        // Each getData call reads one agent's history from the same dao; the last entry is the
        // newest row inserted.
        List<ChatMessage> first = messages.getData("kf1001", "", 1), second = messages.getData("kf1002", "", 1);
        assertEquals("A" + tag, first.get(first.size() - 1).message);
        assertEquals("B" + tag, second.get(second.size() - 1).message);
        GoodsInfoDao goods = GoodsInfoDao.getInstance(app);
        goods.insert("g" + tag, "刹车片", "120", "");
        // Browsed goods are listed under the current SdkConfig.loginUser.
        assertTrue(goods.getListData(1, 20).toString().contains("g" + tag));
        try {
            // loginUser is a shared static; switching it hides the goods, and the finally block
            // restores it for the tests that follow.
            SdkConfig.loginUser = "v-another";
            assertTrue(!goods.getListData(1, 20).toString().contains("g" + tag));
        } finally {
            SdkConfig.loginUser = me;
        }
    }
}
