/*
 * Runs a customer-service chat screen that talks either to an automatic answer service (robot
 * mode) or to a human operator through XMPP sessions. Setup waits for storage permission; then
 * initSession picks the mode from static McloudServiceDao flags, wires the views, sends start
 * statistics and shows a greeting. Outgoing text goes through sendMessage, either to sendRobotMsg
 * (an answer request) or to sendToServer (MessageSender callbacks that add or mark list rows).
 * Incoming traffic arrives through the ChatNotifier listener set up in registerMessageListener.
 * Every path changes the shared messages list behind ChatAdapter and then calls
 * notifyDataSetChanged, while timers drive idle warnings, queue polling and reconnects.
 */
package com.torvero.android.yst.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.ui.chat.chatcs.AudioUploader;
import com.torvero.android.yst.ui.chat.chatcs.AudioUploader.UploadListener;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.android.yst.ui.chat.chatcs.ChatMediaPicker;
import com.torvero.android.yst.ui.chat.chatcs.ChatMediaUploader.MediaSendCallback;
import com.torvero.android.yst.ui.chat.chatcs.FaceConverter;
import com.torvero.android.yst.ui.chat.chatcs.MessageSender;
import com.torvero.android.yst.ui.chat.support.ChatAdapter;
import com.torvero.android.yst.ui.chat.support.CorrelationAdapter;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.users.ActivityUserInfo;
import com.torvero.android.yst.ui.utils.ChatUtils;
import com.torvero.android.yst.ui.utils.ConnectionHelper;
import com.torvero.android.yst.ui.utils.ConnectionHelper.ConnectionCallback;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.config.YstSdk.LocalListener;
import com.torvero.yst.config.YstSdk.LoginListener;
import com.torvero.yst.config.YstSdk.MessageListener;
import com.torvero.yst.config.YstSdk.MessageSendListener;
import com.torvero.yst.app.crash.ServerRegistrar;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.BaseDao.ResultCallback;
import com.torvero.yst.dao.ChatMsgDao;
import com.torvero.yst.dao.CustomRecordRequest;
import com.torvero.yst.dao.HelpDetailDao;
import com.torvero.yst.dao.HelpSyncDao;
import com.torvero.yst.dao.HelpTitleDao;
import com.torvero.yst.dao.KcxpLoginDao;
import com.torvero.yst.dao.LoginDao2;
import com.torvero.yst.dao.McloudServiceDao;
import com.torvero.yst.dao.RobotAnswerDao;
import com.torvero.yst.dao.RobotCorrelationDao;
import com.torvero.yst.dao.RobotInfoDao;
import com.torvero.yst.dao.RobotStatisticsDao;
import com.torvero.yst.dao.ServiceDeleteDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.StatisticsEndDao;
import com.torvero.yst.dao.StatisticsResponseDao;
import com.torvero.yst.dao.StatisticsStartDao;
import com.torvero.yst.dao.BindUidDao;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.dao.UserInfoDao2;
import com.torvero.yst.dao.model.ArticleItem;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.dao.model.ServiceUser;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.DialogHelper;
import com.torvero.yst.util.FileDownloader;
import com.torvero.yst.util.FileDownloader.DownloadListener;
import com.torvero.yst.util.FileUtil;
import com.torvero.yst.util.KeyboardUtil;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.xmpp.LoginManager;
import com.torvero.yst.xmpp.XmppChatSession;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every button by comparing the view id with ids looked up by name through
 * ResourceUtils at run time. The first matching branch wins. The activity is also the touch
 * listener for both input fields, so tapping either field resets the bottom bar.
 */
public class ActivityChat extends Activity implements OnClickListener, OnTouchListener {
	/**
	 * Negative itemType values mark rows that this class inserts itself (service joined, transfer,
	 * session end, timeout end), not stored chat messages. The end and timeout handlers check the
	 * last row's itemType against these values so the same end row is not added twice.
	 */
	public final static int TYPE_SERVICE_MSG = -1;
	public final static int TYPE_TRANSFER = -2;
	public final static int TYPE_SESSION_END = -4;
	public final static int TYPE_TIMEOUT_END = -5;

	/**
	 * Fallback intent key that initSession reads for peerId when the EXTRA_NO extra is missing or
	 * empty.
	 */
	public final static String SEND_USER_ID_KEY = "sendUserId";

	/**
	 * Intent extra keys read in onCreate and again in onRequestPermissionsResult. EXTRA_ONLINE is
	 * passed to updateOnlineStatus, where "1" means online.
	 */
	public final static String EXTRA_NO = "no";
	public final static String EXTRA_NAME = "name";
	public final static String EXTRA_IMG = "img";
	public final static String EXTRA_TELL = "tell";
	public final static String EXTRA_ONLINE = "online";
	public final static String FLAG_ON = "1";
	public final static String EXTRA_TOUID = "touid";
	public final static String EXTRA_HELLO_TEXT = "helloText";// 欢迎语

	private static List<String> recentIds = new ArrayList<String>();

	/**
	 * Static, so the value outlives this activity and a new instance sees the old value until
	 * initSession sets it again. initSession, switchSendMode, showChatByService and handleInvite
	 * all write it. Most send, back-key and UI paths branch on it.
	 */
	public static boolean isRobotMode = false;
	/**
	 * Set once when the class loads and passed with every outgoing XMPP message. All instances in
	 * the same process therefore share one stamp.
	 */
	public static String sessionStamp = "" + System.currentTimeMillis();
	/**
	 * Row sequence for locally created sent rows; addSentMsg and addGoodsOrderMsg post-increment
	 * it. Received rows use the fixed value 99999 instead.
	 */
	static int msgSeq = 10000;
	/**
	 * Created lazily by getCallbackHandler on the first send, so it is bound to the main thread's
	 * looper.
	 */
	Handler delayHandler;

	/**
	 * Reused channel for typing-state messages; sendTempTxt creates it on first use with the
	 * current peerId.
	 */
	XmppChatSession inputStateChat;// 输入框状态

	private AudioUploader audioSender;
	private CorrelationAdapter correlationAdapter;
	private EditText inputEdit;
	private EditText inputEdit2;
	private View sendLayout;
	private View imagePhotoLayout;
	private View faqLine2;
	private View faqLine3;
	/**
	 * Starts as the intent's EXTRA_NO. In human mode initSession replaces it with the stored
	 * "opId" preference. Transfer, invite and showChatByService reassign it when the operator
	 * changes.
	 */
	private String peerId;// 接收人openfireId
	private String peerName;
	private String peerImg;
	private String peerTell;
	private String peerToId;

	private String myUid;
	private String myMd5Uid;
	private String robotImg;
	/**
	 * Records which bottom panel is showing. It is written only by setBarStatus and read by the
	 * toggle and touch handlers.
	 */
	private BarStatus barStatus;
	/**
	 * Empty until the start-statistics request in sendNewChatStats succeeds. endChat,
	 * markSessionEndSent and showEndSessionPrompt do nothing while it is empty.
	 */
	private String sessionId;// 会话id

	private SwipeRefreshLayout refreshLayout;
	private View audioLayout;
	private View emojiLayout;
	private View moreAudioBtn;
	private View emojiBtn;
	private ImageView emojiIcon;
	private View sendBtn;
	private View sendBtn2;
	private View moreBtn;
	private View soundBtn;
	private View loginContainer;
	private View endSessionContainer;
	private View satisfactionContainer;
	private View endSessionCheckBtn;
	private TextView titleView;
	private TextView convertUserView;
	private View footerItem;
	private TextView footerText;
	private TextView footerMsg;
	private View robotRateContainer;
	private View correlationContainer;
	private ListView correlationList;
	private View faqPage;
	private TextView faqText1;
	private TextView faqText2;
	private TextView faqText3;
	private View faqLine1;
	/**
	 * Set when the receipt body arrives in onOtherMsg. idleMinutes measures from it; while it is
	 * 0, idleMinutes returns 0, so no warning can fire before the first receipt.
	 */
	private long lastReplyTime;
	private MessageListener messageListener;
	private RadioGroup emojiTabGroup;
	private ViewPager emojiPager;
	private HelpTitleDao quickReplyDao;
	private HelpDetailDao faqSearchDao;

	/**
	 * Set in initSession to true when either peerToId or myMd5Uid is empty. It selects local
	 * service-user lookups, the FAQ sync and the "isServiceUsers" extra passed to user-info
	 * screens.
	 */
	private boolean isServiceUsers = true;
	private String subject = "";
	private String faqPrompt = "您问的是否是以下问题，点击即可得到对应的答案：";
	private MessageSender messageSender = new MessageSender(this);
	private ChatMediaPicker mediaHelper = null;// 文件处理类对象
	private McloudServiceDao chatModeHelper = new McloudServiceDao(this);
	private ChatMsgDao chatMsgDao = new ChatMsgDao(this);
	private ServiceUsersDao serviceUsersDao = new ServiceUsersDao(this);
	private ConnectionHelper connectionMonitor = new ConnectionHelper(this, createConnectionCallback());
	private RobotStatisticsDao robotService = new RobotStatisticsDao(this,
			"" + System.currentTimeMillis() / 1000);
	private RobotInfoDao robotInfoDao = new RobotInfoDao(ActivityChat.this);
	private RobotCorrelationDao correlationDao = new RobotCorrelationDao(ActivityChat.this);
	UserInfoDao transferInfo = new UserInfoDao(ActivityChat.this);// 转接人信息
	/**
	 * Counts confirmed text sends, finished uploads and messages shown from the operator. The back
	 * paths use a value above zero to decide between showing the end-session prompt and ending at
	 * once.
	 */
	private int sentCount = 0;

	/**
	 * Cleared after the first invite is handled, so later invite messages are ignored.
	 */
	private boolean canInvite = true;
	/**
	 * Makes markSessionEndSent post its statistics at most once per activity instance. It is never
	 * reset, including after a transfer.
	 */
	private boolean endSessionSent = false;
	private List<ServiceUser> serviceUsers = new ArrayList<ServiceUser>();

	private Timer idleTimer = new Timer(true);
	/**
	 * Runs on the Timer's background thread, so it only posts what=1 to idleHandler, which was
	 * created on the main thread at field initialisation. The UI work then happens there.
	 */
	private TimerTask idleTask = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			idleHandler.sendMessage(msg);
		}
	};

	/**
	 * Queue poll. In robot mode it reloads the service-user list and shows the queue position from
	 * ServiceUsersDao.queueCount in the title; otherwise it does nothing. It is scheduled every 5
	 * s from the convert-user click and stopped when an invite arrives.
	 */
	private Handler idleHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (isRobotMode) {
					serviceUsersDao.loadData(new BaseDao.ResultCallback() {
						@Override
						public void exec(boolean sucess, Object obj) {
							if (sucess) {
								convertUserView.setText("留言");
								titleView.setTextSize(14);
								setTitleText("排队中，您在队伍中的第" + ServiceUsersDao.queueCount + "位");
							}
						}
					});

				} else
					return;
				break;
			default:
				break;
			}
		}
	};

	private Timer warnTimer = new Timer(true);
	/**
	 * Posts each tick to warnHandler, which is created on the main thread, because the warning and
	 * end steps touch views.
	 */
	private TimerTask warnTask = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			warnHandler.sendMessage(msg);
		}
	};

	/**
	 * Idle check, run every 60 s once a receipt starts warnTimer. Example with
	 * McloudServiceDao.appEndTime = 5: idle 4 min 30 s gives idleMinutes 4, so the warning text is
	 * shown. Idle 5 min 10 s gives 5, so the session is closed. At 6 min or more neither branch
	 * matches.
	 */
	private Handler warnHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (isRobotMode)
					return;
				if (idleMinutes() >= McloudServiceDao.appEndTime - 1 && idleMinutes() < McloudServiceDao.appEndTime) {
					Logger.error("4分钟");
					receiveRobotReply("【系统】很久没有收到您的消息啦，我们将在一分钟后结束会话哦", "", false);
				} else if (idleMinutes() >= McloudServiceDao.appEndTime
						&& idleMinutes() < McloudServiceDao.appEndTime + 1) {

					try {
						Logger.error("5分钟");
						// Stops the timer before closing the session. Both fields are nulled, and
						// onDestroy and the end-session handler null-check them for that reason.
						warnTimer.cancel();
						warnTask.cancel();
						warnTimer = null;
						warnTask = null;
					} catch (Exception e) {

					}

					ChatMessage endBean = new ChatMessage();
					endBean.itemType = TYPE_TIMEOUT_END;
					// Reads the last row, so the list must not be empty. The greeting added in
					// initSession normally guarantees this.
					if (messages.get(messages.size() - 1).itemType != TYPE_TIMEOUT_END) {
						messages.add(endBean);
					}
					messageAdapter.notifyDataSetChanged();
					// endMode 3 marks a timeout end. The end-session button then skips endChat,
					// and later receipts no longer restart warnTimer.
					endMode = 3;
					sendEndSession(endMode, "0");
					StatisticsEndDao dao = new StatisticsEndDao(ActivityChat.this);
					dao.id = sessionId;
					dao.endMode = endMode + "";
					// The timeout end reports evaluate "3" directly here instead of going through
					// endChat.
					dao.evaluate = "3";
					dao.postData(null);
					inputEdit.setFocusable(false);
					inputEdit.setClickable(false);
					sendBtn.setClickable(false);
					inputEdit.setHint("会话已结束");
					soundBtn.setClickable(false);
					moreAudioBtn.setClickable(false);
					moreBtn.setClickable(false);
					emojiBtn.setClickable(false);
					setBarStatus(BarStatus.SEND_STATUS);

				}

				break;
			default:
				break;
			}
		}
	};

	private int idleLimit = 60;
	/**
	 * Shared instance. Its answer and relatedHtml fields are read inside the request callback in
	 * sendRobotMsg.
	 */
	final RobotAnswerDao robotAnswerDao = RobotAnswerDao.getIntance(this);

	/**
	 * Set by every startResendTimer call and cleared by markSendSuccess when any receipt matches a
	 * row. It is one flag for all messages, not one per message.
	 */
	protected boolean resendPending = false;
	/**
	 * Number of resend runnables still queued. Each runnable decrements it after its 8 s delay.
	 */
	int resendCount = 0;
	final int msgLimit = 8;

	/**
	 * Last typing-state text sent; sendTempTxt skips a send when the new text equals it.
	 */
	String lastInputState = "";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA};
		try {
			int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(mPermissionList, 2);
			} else {

				setContentView(ResourceUtils.getLayoutId(this, "yst_activity_chat_new"));
				logDebug("");
				logDebug("______________________________________________");
				logDebug("     " + getClass().getSimpleName());
				logDebug("______________________________________________");
				// Starts ChatNotifier with the "comId" preference only if it has not been started,
				// so an existing connection is reused.
				if (!ChatNotifier.getInstance(this).hasInit()) {
					ChatNotifier.getInstance(this).onAppStart(XmlPrefs.getFromXml(this, "comId", ""));
				}

				peerId = getIntent().getStringExtra(EXTRA_NO);// openfireid
				peerName = getIntent().getStringExtra(EXTRA_NAME);
				peerImg = getIntent().getStringExtra(EXTRA_IMG);
				peerTell = getIntent().getStringExtra(EXTRA_TELL);
				peerToId = getIntent().getStringExtra(EXTRA_TOUID);

				// The MD5 user id is compared later with peerToId to block chatting with oneself
				// and to decide isServiceUsers.
				myMd5Uid = BindUidDao.getMyMD5UID(this);
				myUid = BindUidDao.getMyUID(this);

				Logger.error("____my md5:" + myUid + ",to openfireid:" + peerId + "," + peerName + "," + peerImg);

				initSession(true);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions,
										   final @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.e("qizfeng", "grant");
		switch (requestCode) {
			case 2://语音与文件的权限
				// grantResults[2] belongs to WRITE_EXTERNAL_STORAGE, the third entry of the list
				// requested in onCreate.
				if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					setContentView(ResourceUtils.getLayoutId(this, "yst_activity_chat_new"));
					logDebug("");
					logDebug("______________________________________________");
					logDebug("     " + getClass().getSimpleName());
					logDebug("______________________________________________");
					if (!ChatNotifier.getInstance(this).hasInit()) {
						ChatNotifier.getInstance(this).onAppStart(XmlPrefs.getFromXml(this, "comId", ""));
					}

					peerId = getIntent().getStringExtra(EXTRA_NO);// openfireid
					peerName = getIntent().getStringExtra(EXTRA_NAME);
					peerImg = getIntent().getStringExtra(EXTRA_IMG);
					peerTell = getIntent().getStringExtra(EXTRA_TELL);
					peerToId = getIntent().getStringExtra(EXTRA_TOUID);

					myMd5Uid = BindUidDao.getMyMD5UID(this);
					myUid = BindUidDao.getMyUID(this);

					Logger.error("____my md5:" + myUid + ",to openfireid:" + peerId + "," + peerName + "," + peerImg);

					initSession(true);
				} else {
					ToastUtils.show(this, "您已拒绝了权限");
				}
				break;
			// Camera permission answer for the request made in takePhoto; it has a single
			// permission, so index 0 is checked.
			case 3:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mediaHelper.takePhoto();
				} else {
					ToastUtils.show(this, "您已拒绝了权限");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Chooses the mode from McloudServiceDao.showFirst. ROBOT_TYPE and ONLY_ROBOT start robot
	 * statistics. With CUSTOMER_TYPE, robot mode is set only when the intent's "mode" extra is
	 * CUSTOMER_TYPE, which also opens ActivityAddWorks. Any other value selects robot mode only
	 * for customerType "q" with a peer other than "admin". After that it resolves the peer, builds
	 * views, shows the greeting and sends start statistics. showChatByService calls it again to
	 * switch to a human operator.
	 */
	private void initSession(boolean flag) {

		this.isServiceUsers = this.isEmptyText(this.peerToId) || this.isEmptyText(this.myMd5Uid);
		if (McloudServiceDao.ROBOT_TYPE.equals(McloudServiceDao.showFirst)) {
			isRobotMode = true;
			this.logDebug("1.机器人model");
			this.robotService.robotStart();
		} else if (McloudServiceDao.showFirst.equals(McloudServiceDao.CUSTOMER_TYPE)) {
			if (McloudServiceDao.CUSTOMER_TYPE.equals(getIntent().getStringExtra("mode"))) {
				isRobotMode = true;
				this.startActivity(new Intent(ActivityChat.this, ActivityAddWorks.class));
			} else {
				isRobotMode = false;
			}
		} else if (McloudServiceDao.ONLY_ROBOT.equals(McloudServiceDao.showFirst)) {
			isRobotMode = true;
			this.logDebug("2.机器人model");
			this.robotService.robotStart();
		} else {
			if ("q".equals(McloudServiceDao.customerType) && !"admin".equals(peerId)) {
				isRobotMode = true;
			} else {
				isRobotMode = false;
			}
			this.logDebug("人工model");
		}
		Logger.error("model:" + McloudServiceDao.showFirst + "," + isRobotMode);
		// When EXTRA_NO gave nothing, the SEND_USER_ID_KEY extra is used instead. If that is empty
		// too, a toast reports it and peerId stays empty.
		if (null == this.peerId || this.peerId.length() == 0) {
			this.peerId = this.getIntent().getStringExtra(SEND_USER_ID_KEY);
			if (null != this.peerId && this.peerId.length() != 0) {
				this.peerId = this.getIntent().getStringExtra(SEND_USER_ID_KEY);
				this.loadPeerInfo(this.peerId);
			} else {
				this.toast("没定义发送用户值:sendUserId");
			}
		}

		// Fills in the name and photo from the service-user cache or from robot info when the
		// intent did not supply both.
		if (isEmptyText(peerName) || isEmptyText(peerImg)) {
			loadPeerInfo(peerId);
		}
		// In human mode the stored operator id replaces any intent value, so EXTRA_NO only matters
		// for robot mode and for the lookups above.
		if (!isRobotMode)
			peerId = XmlPrefs.getFromXml(this, "opId", "");
		this.logDebug("____" + this.peerId + "," + this.peerName + "," + this.peerImg);
		this.logDebug("    mIsServiceUsers=" + getIntent().getStringExtra("1"));
		this.logDebug("    md5 from=" + this.myMd5Uid + ", to:mToMD5UID=" + this.peerToId);

		// finish() only schedules closing, so the rest of this method still runs for the self-chat
		// case.
		if (!isEmptyText(myMd5Uid) && myMd5Uid.equals(peerToId)) {
			ActivityChat.this.toast("不可以和自己聊天！");
			finish();
		}

		// Records the open conversation in NotiListener; robot chats use the fixed key "robot".
		// onResume later overwrites it with peerId.
		if (isRobotMode)
			NotiListener.currentChat = "robot";
		else
			NotiListener.currentChat = peerId;
		this.refreshUserInfo();
		// View setup is wrapped so that a missing layout id ends as a "resource missing" toast
		// instead of a crash.
		try {
			this.initViews();

			this.initEmojiPager();
			this.updateOnlineStatus(this.getIntent().getStringExtra(EXTRA_ONLINE));
			this.setBarStatus(BarStatus.SEND_STATUS);
			this.initMessageList();
			String goodsTitle = XmlPrefs.getFromXml(this, "GOODS_TITLE", "");
			// Goods and order cards are only added and sent in human mode, and only when their
			// title preference is non-empty. Each adds a local card row and then sends the JSON to
			// the operator.
			if (!isRobotMode && !isEmptyText(goodsTitle)) {
				this.addGoodsOrderMsg(1);
				this.sendGoodsInfo();
			}
			String orderTitle = XmlPrefs.getFromXml(this, "ORDER_TITLE", "");
			if (!isRobotMode && !isEmptyText(orderTitle)) {
				this.addGoodsOrderMsg(2);
				this.sendOrderInfo();
			}
		} catch (Exception e) {
			Logger.error(e);
			this.toast("资源文件缺失!" + e);
		}
		this.bindTextWatcher(this.inputEdit);
		this.bindTextWatcher(this.inputEdit2);
		this.registerMessageListener();
		NotiListener.clearNotification(this);

		this.bindClickListeners(this.findViewById(this.getResourceId("include_chat_event1")));

		mediaHelper = new ChatMediaPicker(this, createImageSendCallback());

		// Touching the message list collapses the transient UI: the bottom bar returns to
		// SEND_STATUS (unless it is in the network-error state), suggestions hide, the keyboard
		// closes and the FAQ page hides. Returning false lets the list still scroll.
		if (this.messageList != null) {
			this.messageList.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (barStatus != BarStatus.NET_ERR && barStatus != BarStatus.SEND_STATUS)
						setBarStatus(BarStatus.SEND_STATUS);
					correlationContainer.setVisibility(View.GONE);
					if (isKeyboardShown()) {
						hideKeyboard();
					}
					hideFaq();
					return false;
				}
			});
		}
		// Resets the unread counter for this peer locally and through ListenerHub, because the
		// conversation is now on screen.
		serviceUsersDao.clearMsgNum(peerId);
		ListenerHub.getInstance().notiChg_MsgChg(peerId, this.getSubjectSuffix(subject), "", "0");// 设置未读数为0

		try {
			// The greeting comes first from the peer's cached helloText, then from
			// UserInfoDao.helloText, then from this default. receiveRobotReply with addItem true
			// both stores it and shows it as a received row.
			String helloText = "您好,有什么可以帮助您的?";
			if (!StringUtils.isEmpty(serviceUsersDao.getUserBean(peerId).helloText)) {
				helloText = serviceUsersDao.getUserBean(peerId).helloText;
			} else if (!StringUtils.isEmpty(UserInfoDao.helloText))
				helloText = UserInfoDao.helloText;
			Logger.error("helloText:" + UserInfoDao.helloText + ",,,," + serviceUsersDao.getUserBean(peerId).helloText);
			// getUserBean is called without a null check; if no bean exists the exception is
			// logged and no greeting is shown.
			messageAdapter.setUserImg(serviceUsersDao.getUserBean(peerId).userPhoto);
			receiveRobotReply(helloText, "", true);

		} catch (Exception e) {
			Logger.error(e);
		}
		// Reports which goods or order page the chat was opened from. Goods takes precedence, and
		// the order is reported only when there is no goods id.
		String goodsId = XmlPrefs.getFromXml(this, "GOODS_ID", "");
		if (!isEmptyText(goodsId))
			CustomRecordRequest.getIntance(this).postData(goodsId, "goods", null);
		else {
			String orderTitle = XmlPrefs.getFromXml(this, "ORDER_TITLE", "");
			if (!isEmptyText(orderTitle))
				CustomRecordRequest.getIntance(this).postData(XmlPrefs.getFromXml(this, "ORDER_ID", ""), "order", null);
		}

		// Starts the server-side session. sessionId stays empty until its callback returns.
		sendNewChatStats();

		// 离线消息推送onoffline_server
		ChatNotifier.getInstance(this).sendHideMsg("onoffline_server",
				String.format("{\"type\":\"bind\",\"data\":{\"sendToUser\":\"%s\",\"kind\":\"android\"}}", peerId));
	}

	/**
	 * Posts start statistics for the current operator. On success it stores the returned id as
	 * sessionId and sends two JSON messages to the peer: "newChat" with that id and
	 * SdkConfig.loginUser, then "order" with the "orderId" preference. handleTransfer calls it
	 * again for the new operator after a transfer.
	 */
	private void sendNewChatStats() {
		final StatisticsStartDao vChat_putStatisticsDao = new StatisticsStartDao(ActivityChat.this);
		vChat_putStatisticsDao.opId = peerId;
		vChat_putStatisticsDao.opName = peerName;
		vChat_putStatisticsDao.postData(new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				if (sucess) {
					sessionId = vChat_putStatisticsDao.id;
					try {
						sendFirstMsg("{\"type\":\"newChat\",\"sID\":" + "\"" + vChat_putStatisticsDao.id + "\""
								+ ",\"vID\":" + "\"" + SdkConfig.loginUser + "\"}");
						sendFirstMsg("{\"type\":\"order\",\"orderid\":" + "\""
								+ XmlPrefs.getFromXml(ActivityChat.this, "orderId", "") + "\"" + "\n}");
					} catch (Exception e) {
						Logger.error(e);
					}

				}

			}

		});
	}

	/**
	 * Posts a response statistic once for the current sessionId. It is called when the first
	 * operator message is shown and after a transfer, but endSessionSent keeps later calls from
	 * posting again.
	 */
	private void markSessionEndSent() {
		if (!isEmptyText(sessionId) && !endSessionSent) {
			endSessionSent = true;
			StatisticsResponseDao dao = new StatisticsResponseDao(ActivityChat.this);
			dao.id = sessionId;
			dao.postData(null);
		}
	}

	/**
	 * Does nothing without a sessionId. Otherwise it posts end statistics with the current endMode
	 * and the given evaluate value, deletes the operator's service record, schedules finish,
	 * thanks the user when a rating was given ("0" means none), sends the endSession message and
	 * disables the input.
	 */
	private void endChat(String evaluate) {

		if (!isEmptyText(sessionId)) {
			StatisticsEndDao dao = new StatisticsEndDao(ActivityChat.this);
			dao.id = sessionId;
			dao.endMode = endMode + "";
			dao.evaluate = evaluate;
			dao.postData(null);
			ServiceDeleteDao delDao = new ServiceDeleteDao(ActivityChat.this);
			delDao.opId = peerId;
			delDao.postData(null);
			finish();
			if (!evaluate.equals("0"))
				ToastUtils.show(ActivityChat.this, "感谢您的反馈");

			sendEndSession(endMode, evaluate);
			inputEdit.setFocusable(false);
			inputEdit.setClickable(false);
			sendBtn.setClickable(false);
			moreAudioBtn.setClickable(false);
			moreBtn.setClickable(false);
		}

	}

	/**
	 * Only runs when peerToId is set. It asks UserInfoDao2 for fresh profile data and applies it
	 * only when the current name or photo is non-null and differs, so a null name or photo is
	 * never replaced from here.
	 */
	private void refreshUserInfo() {
		if (!isEmptyText(peerToId)) {
			final ActivityChat chat = this;
			final UserInfoDao2 operatorInfo = UserInfoDao2.getIntance(ActivityChat.this);
			operatorInfo.postData(peerToId, new ResultCallback() {
				@Override
				public void exec(boolean ok, Object obj) {
					if (ok) {
						String newUserName = UserInfoDao2.getIntance(chat).userName;
						String newUserPhoto = UserInfoDao2.getIntance(chat).userPhoto;
						if ((ActivityChat.this.peerName != null && !ActivityChat.this.peerName.equals(newUserName))
								|| (ActivityChat.this.peerImg != null && !ActivityChat.this.peerImg.equals(newUserPhoto))) {
							logError("用户资料有变化");
							updatePeerInfo(newUserName, newUserPhoto);
						}
					}

				}
			});
		}

	}

	/**
	 * Pushes the new photo into the adapter (if it exists yet) and the new name into the title.
	 */
	protected void updatePeerInfo(String newUserName, String newUserPhoto) {
		peerName = newUserName;
		peerImg = newUserPhoto;
		if (messageAdapter != null)
			messageAdapter.setUserImg(peerImg);
		this.setTitleText(peerName);
	}

	/**
	 * Sends {"type":"goods","data":{title,image,price}} built from the GOODS_* preferences as the
	 * first message to the operator. Errors are logged and not rethrown.
	 */
	private void sendGoodsInfo() {
		try {
			JSONObject json = buildGoodsMsg();
			if (json != null)
				sendFirstMsg(json.toString());
			else
				Logger.error("getGoodsJson is null!");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * A JSONException does not abort the build: a "status" field with the exception text is added
	 * and the partly filled object is still returned.
	 */
	private JSONObject buildGoodsMsg() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "goods");

			json.put("data", buildGoodsDetail());
		} catch (JSONException e) {
			Logger.error(e);
			try {
				json.put("status", "" + e);
			} catch (JSONException e1) {
				Logger.error(e1);
			}
		}
		return json;
	}

	/**
	 * Missing preferences become empty strings because of the "" defaults.
	 */
	private JSONObject buildGoodsDetail() {
		JSONObject json = new JSONObject();
		try {
			String goodsTitle = XmlPrefs.getFromXml(this, "GOODS_TITLE", "");
			String goodsPrice = XmlPrefs.getFromXml(this, "GOODS_PRICE", "");
			String goodsImg = XmlPrefs.getFromXml(this, "GOODS_IMG", "");
			json.put("title", goodsTitle);
			json.put("image", goodsImg);
			json.put("price", goodsPrice);
		} catch (JSONException e) {
			Logger.error(e);
			try {
				json.put("status", "" + e);
			} catch (JSONException e1) {
				Logger.error(e1);
			}
		}
		return json;
	}

	/**
	 * Same flow as sendGoodsInfo for the order card, with type "order".
	 */
	private void sendOrderInfo() {
		try {
			JSONObject json = buildOrderMsg();
			if (json != null)
				sendFirstMsg(json.toString());
			else
				Logger.error("getGoodsJson is null!");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private JSONObject buildOrderMsg() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "order");

			json.put("data", buildOrderDetail());
		} catch (JSONException e) {
			Logger.error(e);
			try {
				json.put("status", "" + e);
			} catch (JSONException e1) {
				Logger.error(e1);
			}
		}
		return json;
	}

	/**
	 * Order fields come from the ORDER_* preferences: title, image, price, orderid and time, each
	 * defaulting to an empty string.
	 */
	private JSONObject buildOrderDetail() {
		JSONObject json = new JSONObject();
		try {
			String vTitle = XmlPrefs.getFromXml(this, "ORDER_TITLE", "");
			String vPrice = XmlPrefs.getFromXml(this, "ORDER_PRICE", "");
			String vImg = XmlPrefs.getFromXml(this, "ORDER_IMG", "");
			String vId = XmlPrefs.getFromXml(this, "ORDER_ID", "");
			String vTime = XmlPrefs.getFromXml(this, "ORDER_TIME", "");
			json.put("title", vTitle);
			json.put("image", vImg);
			json.put("price", vPrice);
			json.put("orderid", vId);
			json.put("time", vTime);
		} catch (JSONException e) {
			Logger.error(e);
			try {
				json.put("status", "" + e);
			} catch (JSONException e1) {
				Logger.error(e1);
			}
		}
		return json;
	}

	@Override
	public void onResume() {
		super.onResume();
		NotiListener.currentChat = peerId;
		ChatNotifier.getInstance(this).onResume();
		try {
			convertUserView.setClickable(true);

		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		// "isNeedNotify" replaces the open-chat marker while the screen is hidden, and voice
		// playback in the adapter is stopped.
		ChatNotifier.getInstance(this).onPause();
		NotiListener.currentChat = "isNeedNotify";
		try {
			messageAdapter.destoryAudio();
		} catch (Exception e) {
		}
		super.onPause();
	}

	/**
	 * 发送首条消息
	 */
	public void sendFirstMsg(final String msg) throws Exception {
		if (!LoginManager.getInstance(ActivityChat.this).hasLogin()) {
			Logger.error("注册并登入>>>>");
			LoginManager.getInstance(ActivityChat.this).autoLoginServer(new LoginListener() {
				@Override
				public void onSucess() {
					Logger.error("autoLoginSucc");
					try {
						XmppChatSession chat = new XmppChatSession(ActivityChat.this, peerId, null);
						chat.sendMsg(msg, System.currentTimeMillis() + "", subject, sessionStamp);
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailed(int status, String errMsg) {
					Logger.error("autoLogin onFailed:" + errMsg);
				}
			});
		} else {
			XmppChatSession chat = new XmppChatSession(ActivityChat.this, peerId, null);

			chat.sendMsg(msg, System.currentTimeMillis() + "", subject, sessionStamp);
		}
	}

	/**
	 * Service-user chats copy name, photo and phone from the local cache and update the title.
	 * Robot chats fetch the robot's face and name asynchronously; the callback ignores the success
	 * flag. When neither applies, nothing changes.
	 */
	private void loadPeerInfo(String sendUserId) {

		if (this.isServiceUsers) {
			ServiceUser bean = this.serviceUsersDao.getUserBean(sendUserId);
			if (null != bean) {
				this.peerName = bean.name;
				this.peerImg = bean.userPhoto;
				this.peerTell = bean.tell;
				if (messageAdapter != null)
					messageAdapter.setUserImg(peerImg);
				this.setTitleText(peerName);
			}
		} else if (isRobotMode) {
			robotInfoDao.postData(new ResultCallback() {
				@Override
				public void exec(boolean sucess, Object obj) {
					robotImg = RobotInfoDao.robotFace;
					peerName = RobotInfoDao.robotName;
					if (messageAdapter != null)
						messageAdapter.setRobotImg(robotImg);
				}
			});

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			idleTimer.cancel();
			idleTask.cancel();
			idleTimer = null;
			idleTask = null;
		} catch (Exception e) {

		}
		try {
			if (warnTask != null)
				warnTask.cancel();
			if (warnTimer != null)
				warnTimer.cancel();
		} catch (Exception e) {

		}

		// Robot sessions record a closing line with code "2" when the screen is destroyed.
		if (isRobotMode) {
			isRobotMode = true;
			this.logDebug("2.机器人model");
			this.robotService.robotSaveMsg("结束会话", SdkConfig.loginUser, "robot", "2");
		}

		// Drops local message and service-user data and frees adapter bitmaps, then clears unread
		// counts and the open-chat marker and unregisters the listener. An unbind message with an
		// empty user is sent last, mirroring the bind sent in initSession.
		this.chatMsgDao.delete();
		this.serviceUsersDao.delete();
		if (this.messageAdapter != null)
			this.messageAdapter.freeeBmp();
		Logger.error("--onDestroy--" + this.getClass().getSimpleName());
		serviceUsersDao.clearMsgNum(peerId);
		ListenerHub.getInstance().notiChg_MsgChg(peerId, this.getSubjectSuffix(subject), "", "0");// 设置未读数为0
		this.peerId = "";
		NotiListener.currentChat = null;
		ChatNotifier.getInstance(this).removeMessageListener(this.messageListener);
		// 离线消息推送onoffline_server
		ChatNotifier.getInstance(this)
				.sendHideMsg(
						"onoffline_server",
						"{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			logDebug("横屏模式");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			logDebug("竖屏模式");
		}
	}

	/**
	 * 更新在线状态
	 *
	 * @param online
	 */
	private void updateOnlineStatus(String online) {
		this.logDebug(">>>>设置在线状态:" + online);
		this.setTitleText(peerName);
		TextView yst_chat_status = (TextView) this.findViewById(this.getResourceId("yst_chat_status"));
		if (isRobotMode) {
			yst_chat_status.setVisibility(View.GONE);
		} else {
			if ("1".equals(online)) {
				yst_chat_status.setText("在线");
				yst_chat_status.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_online_bg_on"));
			} else {
				yst_chat_status.setText("离线");
				yst_chat_status.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_online_bg_off"));
			}
			yst_chat_status.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定view的点击事件
	 */
	private void bindClickListeners(View v) {
		if (v != null) {
			if (v.getId() == getResourceId("yst_keyboard_del_01")
					|| v.getId() == getResourceId("yst_keyboard_del_02")
					|| v.getId() == getResourceId("yst_keyboard_del_03")
					|| v.getId() == getResourceId("yst_keyboard_del_04")) {
				v.setOnClickListener(this);
			} else if (v instanceof ImageView) {
				v.setOnClickListener(this);
			} else if (v instanceof LinearLayout) {
				if (v != null && v.getTag() != null) {
					v.setOnClickListener(this);
				} else {
					LinearLayout layout = (LinearLayout) v;
					for (int i = 0; i < layout.getChildCount(); i++) {
						bindClickListeners(layout.getChildAt(i));
					}
				}
			}
		}
	}

	/**
	 * 是否在后台运行
	 *
	 * @return
	 */
	public boolean isRunInBackGround() {
		return "1".equals(XmlPrefs.getFromXml(this, "xmpp_run_inbackground", "0"));
	}

	/**
	 * Registers the app with the server when it is not registered yet, then looks up and wires
	 * every view. Many lookups are used without null checks, so a missing id throws here and
	 * initSession turns that into a toast. The footer is inflated but only attached in
	 * initMessageList.
	 */
	private void initViews() {
		if (!LoginManager.getInstance(ActivityChat.this).hasReg()) {
			Logger.error("注册并登入>>>>");
			ServerRegistrar regApp = new ServerRegistrar(this);
			regApp.regToServer();
		}

		this.setTitleText("loading...");
		footerItem = LayoutInflater.from(this).inflate(
				ResourceUtils.getLayoutId(this, "yst_include_chatnew_item_text"), null);
		footerItem.setVisibility(View.GONE);
		footerText = (TextView) footerItem.findViewById(this.getResourceId("yst_txt_text"));
		footerMsg = (TextView) footerItem.findViewById(this.getResourceId("yst_txt_msg"));
		if (this.footerMsg != null) {
			this.footerMsg.setOnClickListener(this);
		}
		View yst_btn_back = this.findViewById(this.getResourceId("yst_btn_back"));
		if (yst_btn_back != null)
			yst_btn_back.setOnClickListener(this);
		yst_btn_back = this.findViewById(this.getResourceId("yst_btn_setting"));
		findViewById(this.getResourceId("yst_iv_setting"));
		if (yst_btn_back != null)
			yst_btn_back.setOnClickListener(this);
		convertUserView = (TextView) this.findViewById(this.getResourceId("yst_btn_convert_user"));
		convertUserView.setOnClickListener(this);
		yst_btn_back = this.findViewById(this.getResourceId("yst_page_error"));
		if (yst_btn_back != null)
			yst_btn_back.setOnClickListener(this);

		// connectionMonitor must be initialised before registerMessageListener calls regListener
		// on it.
		this.connectionMonitor.init();
		this.sendLayout = this.findViewById(this.getResourceId("yst_layout_send"));
		this.soundBtn = this.findViewById(this.getResourceId("yk_btn_sound"));
		this.soundBtn.setOnClickListener(this);
		this.sendBtn = this.findViewById(this.getResourceId("yst_btn_send"));
		this.sendBtn.setOnClickListener(this);
		// The send button starts hidden; InputTextWatcher swaps it with the more button as text
		// appears and disappears.
		this.sendBtn.setVisibility(View.GONE);
		this.sendBtn2 = this.findViewById(this.getResourceId("yst_btn_send2"));
		this.sendBtn2.setOnClickListener(this);
		this.moreBtn = this.findViewById(this.getResourceId("yst_chatnew_btn_more"));
		this.moreBtn.setOnClickListener(this);
		this.moreBtn.setVisibility(View.VISIBLE);
		this.emojiIcon = (ImageView) this.findViewById(this.getResourceId("yk_iv_imgbq"));
		this.emojiBtn = this.findViewById(this.getResourceId("yk_btn_imgbq"));
		this.emojiBtn.setOnClickListener(this);
		inputEdit = (EditText) this.findViewById(this.getResourceId("yst_ed_msg"));
		inputEdit.setOnClickListener(this);
		inputEdit.setOnTouchListener(this);
		inputEdit2 = (EditText) this.findViewById(this.getResourceId("yst_ed_msg2"));
		inputEdit2.setOnClickListener(this);
		inputEdit2.setOnTouchListener(this);

		this.imagePhotoLayout = this.findViewById(this.getResourceId("yst_layout_imgpho_all"));
		this.findViewById(this.getResourceId("yst_layout_img")).setOnClickListener(this);
		this.findViewById(this.getResourceId("yst_layout_pho")).setOnClickListener(this);
		this.findViewById(this.getResourceId("yst_layout_pos")).setOnClickListener(this);
		this.findViewById(this.getResourceId("yst_layout_sound")).setOnClickListener(this);
		this.audioLayout = this.findViewById(this.getResourceId("yst_layout_audio"));
		this.moreAudioBtn = this.findViewById(this.getResourceId("yk_btn_more_audio"));
		moreAudioBtn.setOnClickListener(this);
		this.findViewById(this.getResourceId("yk_btn_key_audio")).setOnClickListener(this);
		this.audioSender = new AudioUploader(this, createAudioSendCallback());

		faqPage = this.findViewById(this.getResourceId("yst_page_faq"));
		faqText1 = (TextView) this.findViewById(this.getResourceId("txt_faq_content_1"));
		faqText2 = (TextView) this.findViewById(this.getResourceId("txt_faq_content_2"));
		faqText3 = (TextView) this.findViewById(this.getResourceId("txt_faq_content_3"));
		faqLine1 = this.findViewById(this.getResourceId("line_faq_content_1"));
		faqLine2 = this.findViewById(this.getResourceId("line_faq_content_2"));
		faqLine3 = this.findViewById(this.getResourceId("line_faq_content_3"));
		faqText1.setOnClickListener(this);
		faqText2.setOnClickListener(this);
		faqText3.setOnClickListener(this);
		this.hideFaq();
		this.initFaqDaos();
		this.emojiLayout = this.findViewById(this.getResourceId("yst_layout_foot_emoj"));

		// Type 0 lets isRobotMode alone pick the robot or human input layout.
		this.switchSendMode(0);
		this.robotRateContainer = this.findViewById(this.getResourceId("yst_chat_container_robot_pjview"));
		View yst_robot_pj_end = this.findViewById(this.getResourceId("yst_robot_pj_end"));
		View yst_robot_pj_cancel = this.findViewById(this.getResourceId("yst_robot_pj_cancel"));
		View yst_robot_pj_yes = this.findViewById(this.getResourceId("yst_robot_pj_yes"));
		View yst_robot_pj_no = this.findViewById(this.getResourceId("yst_robot_pj_no"));
		yst_robot_pj_end.setOnClickListener(this);
		yst_robot_pj_cancel.setOnClickListener(this);
		yst_robot_pj_yes.setOnClickListener(this);
		yst_robot_pj_no.setOnClickListener(this);

		this.loginContainer = this.findViewById(this.getResourceId("yst_chat_container_login"));
		View yst_btn_login = this.findViewById(this.getResourceId("yst_btn_login"));
		View yst_login_close = this.findViewById(this.getResourceId("yst_login_close"));
		yst_login_close.setOnClickListener(this);
		yst_btn_login.setOnClickListener(this);
		// A loginFlag of "2" shows the account login overlay over the chat at start.
		if ("2".equals(ServiceUsersDao.loginFlag)) {
			loginContainer.setVisibility(View.VISIBLE);
			loginContainer.setClickable(true);
			loginContainer.setOnClickListener(this);
		} else {
			loginContainer.setVisibility(View.GONE);
		}

		this.endSessionContainer = this.findViewById(this.getResourceId("yst_chat_container_endsession"));
		this.endSessionContainer.setVisibility(View.GONE);
		View yst_endsession_end = this.findViewById(this.getResourceId("yst_endsession_end"));
		View yst_endsession_return = this.findViewById(this.getResourceId("yst_endsession_return"));
		endSessionCheckBtn = this.findViewById(this.getResourceId("yst_endsession_check"));
		endSessionCheckBtn.setOnClickListener(this);
		yst_endsession_end.setOnClickListener(this);
		yst_endsession_return.setOnClickListener(this);

		this.satisfactionContainer = this.findViewById(this.getResourceId("yst_chat_container_pfview"));
		this.satisfactionContainer.setVisibility(View.GONE);
		View yst_btn_pf_start_1 = this.findViewById(this.getResourceId("yst_pf_1"));
		View yst_btn_pf_start_2 = this.findViewById(this.getResourceId("yst_pf_2"));
		View yst_btn_pf_start_3 = this.findViewById(this.getResourceId("yst_pf_3"));
		View yst_btn_pf_start_4 = this.findViewById(this.getResourceId("yst_pf_4"));
		View yst_btn_pf_start_5 = this.findViewById(this.getResourceId("yst_pf_5"));
		yst_btn_pf_start_1.setOnClickListener(this);
		yst_btn_pf_start_2.setOnClickListener(this);
		yst_btn_pf_start_3.setOnClickListener(this);
		yst_btn_pf_start_4.setOnClickListener(this);
		yst_btn_pf_start_5.setOnClickListener(this);

		// All three overlays share one touch listener; see containerTouchListener for which
		// touches it consumes.
		this.endSessionContainer.setOnTouchListener(containerTouchListener);
		this.satisfactionContainer.setOnTouchListener(containerTouchListener);
		this.robotRateContainer.setOnTouchListener(containerTouchListener);

		this.correlationContainer = this.findViewById(this.getResourceId("yst_chat_container_correlation"));
		this.correlationList = (ListView) this.findViewById(this.getResourceId("yst_lv_correlation"));
		this.inputEdit.setOnKeyListener(inputKeyListener);

	}

	/**
	 * Pressing delete while one character remains sends an empty typing state. The text watcher's
	 * empty-text branch never calls sendTempTxt, so this is the only place the cleared state is
	 * reported. Returning false lets the deletion go ahead.
	 */
	OnKeyListener inputKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (inputEdit.getText().toString().length() == 1) {
					try {
						ActivityChat.this.sendTempTxt("");
					} catch (Exception e) {
						Logger.error("onkeydel:" + e.toString());
					}
				}
			}
			return false;
		}
	};

	// 点击遮罩层时隐藏对应的弹出面板
	OnTouchListener containerTouchListener = new OnTouchListener() {
		// Touches on the end-session and satisfaction overlays are consumed. The robot-rating and
		// suggestion overlays are hidden but the touch passes on (returns false).
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			if (v.getId() == getResourceId("yst_chat_container_endsession")) {
				endSessionContainer.setVisibility(View.GONE);
			} else if (v.getId() == getResourceId("yst_chat_container_pfview")) {
				satisfactionContainer.setVisibility(View.GONE);
			} else {
				if (v.getId() == getResourceId("yst_chat_container_robot_pjview")) {
					robotRateContainer.setVisibility(View.GONE);
				} else if (v.getId() == getResourceId("yst_chat_container_correlation")) {
					correlationContainer.setVisibility(View.GONE);
				}
				handled = false;
			}
			return handled;
		}
	};

	/**
	 * Returns true only when it opens the end-session panel, which needs a sessionId and the
	 * satisfaction panel hidden. If the satisfaction panel is visible it is closed instead and
	 * false is returned. The back button treats false as "end now".
	 */
	private boolean showEndSessionPrompt() {
		boolean shown = false;
		if (this.endSessionContainer.getVisibility() != View.VISIBLE) {
			if (!this.notEmptyText(sessionId) || this.satisfactionContainer.getVisibility() == View.VISIBLE) {
				if (this.satisfactionContainer.getVisibility() == View.VISIBLE) {
					this.satisfactionContainer.setVisibility(View.GONE);
				}
			} else {
				this.endSessionContainer.setVisibility(View.VISIBLE);
				this.endSessionContainer.setClickable(true);
				this.endSessionContainer.setOnClickListener(this);
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * Robot variant of the prompt: the end panel opens only when the list holds more than one row,
	 * which means more than the greeting. Otherwise an open rating panel is closed.
	 */
	private boolean showRobotEndPrompt() {
		boolean shown = false;
		if (this.endSessionContainer.getVisibility() != View.VISIBLE) {
			if (this.messages.size() <= 1 || this.robotRateContainer.getVisibility() == View.VISIBLE) {
				if (this.robotRateContainer.getVisibility() == View.VISIBLE) {
					this.robotRateContainer.setVisibility(View.GONE);
				}
			} else {
				this.endSessionContainer.setVisibility(View.VISIBLE);
				this.endSessionContainer.setClickable(true);
				this.endSessionContainer.setOnClickListener(this);
				shown = true;
			}
		}
		return shown;
	}

	private void showRobotRatePrompt() {
		if (this.isKeyboardShown()) {
			this.hideKeyboard();
		}
		this.endSessionContainer.setVisibility(View.GONE);
		this.robotRateContainer.setVisibility(View.VISIBLE);
		this.robotRateContainer.setClickable(true);
		this.robotRateContainer.setOnClickListener(this);
	}

	/**
	 * evaluationLevel defaults to 4 for the submit button. endMode is set to 2 by showPFView, 1 by
	 * an endSession message and 3 by the idle timeout, and it is sent with the end statistics and
	 * message.
	 */
	private int evaluationLevel = 4;
	private int endMode = 2;

	public void showPFView() {
		endMode = 2;
		if (this.isKeyboardShown()) {
			this.hideKeyboard();
		}
		this.endSessionContainer.setVisibility(View.GONE);
		this.satisfactionContainer.setVisibility(View.VISIBLE);
		this.satisfactionContainer.setClickable(true);
		this.satisfactionContainer.setOnClickListener(this);
	}

	/**
	 * Tapping a star (1 to 5) ends the chat at once with that rating; no separate confirmation
	 * step exists.
	 */
	private void setEvaluationLevel(int level) {
		this.evaluationLevel = level;
		this.endChat(level + "");

	}

	private void submitEvaluation() {
		this.endChat(this.evaluationLevel + "");

	}

	private void hideLoginPanel() {
		this.loginContainer.setVisibility(View.GONE);
	}

	/**
	 * Requires both fields to be non-empty. On success the LoginDao2 result fields are copied into
	 * a KcxpLoginDao report (accountType comes from accountNo) and posted by doLogin. The loading
	 * dialog is hidden on the first failure or in doLogin's callback.
	 */
	private void submitLogin() {
		EditText yst_login_user = (EditText) this.findViewById(this.getResourceId("yst_login_user"));
		EditText yst_login_pwd = (EditText) this.findViewById(this.getResourceId("yst_login_pwd"));
		String user = yst_login_user.getText().toString();
		String pwd = yst_login_pwd.getText().toString();
		if (this.isEmptyText(user)) {
			this.toast("请输入资金账号");
			return;
		} else if (this.isEmptyText(pwd)) {
			this.toast("请输入密码");
			return;
		}

		this.showDialogLoading("请稍后");
		final LoginDao2 accountLogin = new LoginDao2(ActivityChat.this);
		final Context chat = ActivityChat.this;
		accountLogin.postData(user, pwd, new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				if (!sucess) {
					ActivityChat.this.hideDialogLoading();
					ActivityChat.this.toast("登陆失败!");
				} else {
					KcxpLoginDao kcxpLoginReport = new KcxpLoginDao(chat);
					kcxpLoginReport.accountType = accountLogin.accountNo;
					kcxpLoginReport.custId = accountLogin.custId;
					kcxpLoginReport.custProp = accountLogin.custProp;
					kcxpLoginReport.market = accountLogin.market;
					kcxpLoginReport.secuId = accountLogin.secuId;
					kcxpLoginReport.accountName = accountLogin.custName;
					kcxpLoginReport.fundId = accountLogin.fundId;
					kcxpLoginReport.custName = accountLogin.custNameFull;
					kcxpLoginReport.orgId = accountLogin.orgId;
					kcxpLoginReport.singleFlag = accountLogin.singleFlag;
					kcxpLoginReport.checkPwdFlag = accountLogin.checkPwdFlag;
					kcxpLoginReport.lastLoginDate = accountLogin.lastLoginDate;
					kcxpLoginReport.lastLoginTime = accountLogin.lastLoginTime;
					kcxpLoginReport.lastLoginIp = accountLogin.lastLoginIp;
					kcxpLoginReport.lastLoginMac = accountLogin.lastLoginMac;
					doLogin(kcxpLoginReport);
				}
			}
		});

	}

	/**
	 * Hides the loading dialog in either case and closes the login overlay only on success.
	 */
	protected void doLogin(KcxpLoginDao kcxpLoginReport) {
		kcxpLoginReport.postData(new ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				ActivityChat.this.hideDialogLoading();
				if (!sucess) {
					ActivityChat.this.toast("登陆失败!");
				} else {
					loginContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Type 1, or human mode, forces isRobotMode to false and shows the human input row with the
	 * settings button. Otherwise the robot row shows, with the convert button hidden for
	 * ONLY_ROBOT. ONLY_ROBOT with customerType "q" also disables the robot send button and shows
	 * the queue position.
	 */
	private void switchSendMode(int type) {
		View yst_btn_setting = this.findViewById(this.getResourceId("yst_btn_setting"));
		View yst_iv_setting = this.findViewById(this.getResourceId("yst_iv_setting"));
		this.convertUserView = (TextView) this.findViewById(this.getResourceId("yst_btn_convert_user"));
		View yst_layout_send1 = this.findViewById(this.getResourceId("yst_layout_send1"));
		View yst_layout_send2 = this.findViewById(this.getResourceId("yst_layout_send2"));
		if (type == 1 || !isRobotMode) {
			isRobotMode = false;
			yst_layout_send2.setVisibility(View.GONE);
			yst_layout_send1.setVisibility(View.VISIBLE);
			this.convertUserView.setVisibility(View.GONE);
			yst_btn_setting.setVisibility(View.VISIBLE);
			yst_iv_setting.setVisibility(View.VISIBLE);
		} else {
			yst_layout_send1.setVisibility(View.GONE);
			yst_layout_send2.setVisibility(View.VISIBLE);
			if (McloudServiceDao.ONLY_ROBOT.equals(McloudServiceDao.showFirst)) {
				this.convertUserView.setVisibility(View.GONE);
			} else {
				this.convertUserView.setVisibility(View.VISIBLE);
			}
			yst_btn_setting.setVisibility(View.GONE);
			yst_iv_setting.setVisibility(View.GONE);
		}
		if (McloudServiceDao.ONLY_ROBOT.equals(McloudServiceDao.showFirst) && "q".equals(McloudServiceDao.customerType)) {
			sendBtn2.setClickable(false);
			convertUserView.setVisibility(View.VISIBLE);
			convertUserView.setText("留言");
			titleView.setTextSize(14);
			setTitleText("排队中，您在队伍中的第" + ServiceUsersDao.queueCount + "位");

		}
	}

	/**
	 * Looks the title view up again on every call, which also refreshes the titleView field.
	 * idleHandler and the convert click use that field, so a title must have been set first
	 * (initViews sets "loading...").
	 */
	private void setTitleText(String txt) {
		this.titleView = (TextView) this.findViewById(this.getResourceId("yst_comm_title"));
		if (this.titleView != null) {
			this.titleView.setText(txt);
		} else {
			this.toast("yst_comm_title资源丢失!");
		}
	}

	/**
	 * Sets up pull-to-refresh, the adapter and the item handlers. Page 1 is requested with
	 * pageIndex then 2, but the loaded list is cleared right away, so the screen starts empty and
	 * history comes only from pulling down, starting at page 2.
	 */
	private void initMessageList() {
		this.refreshLayout = (SwipeRefreshLayout) this.findViewById(this.getResourceId("swipeLayout"));

		refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_red_light);
		refreshLayout.setSize(SwipeRefreshLayout.LARGE);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (noMoreHistory) {
					refreshLayout.setRefreshing(false);
					return;
				}
				loadOlderMessages();
			}
		});

		this.messageList = (ListView) this.findViewById(this.getResourceId("yst_listView"));
		this.messages = this.chatMsgDao.getData(peerId, this.getSubjectSuffix(subject), pageIndex++);
		messages.clear();

		java.util.Iterator<ChatMessage> iter = messages.iterator();
		ChatMessage chatMsgBean;
		while (iter.hasNext()) {
			chatMsgBean = iter.next();
			// Filters out stored endSession protocol messages so they do not show as chat rows.
			if (chatMsgBean.message.indexOf("{\"type\":\"endSession\"") > 0)
				messages.remove(chatMsgBean);
		}

		// The footer is added before setAdapter, which older ListView versions require.
		this.messageList.addFooterView(footerItem);
		this.messageAdapter = new ChatAdapter(this, this.messages, this.adapterListener, peerImg, this.robotImg);
		this.messageList.setAdapter(this.messageAdapter);
		this.messageList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				System.out.println(">>>>>setOnItemClickListener/pos=" + pos + ",arg3=" + arg3);
			}
		});

		this.messageList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				System.out.println(">>>>>setOnItemLongClickListener/pos=" + pos + ",arg3=" + arg3);
				return false;
			}

		});
		// Tapping a suggestion hides the list and sends the suggestion's original question as a
		// new message.
		this.correlationList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				correlationContainer.setVisibility(View.GONE);
				sendMessage(System.currentTimeMillis() + "", correlationDao.correlations.get(position).getOrignal(),
						true);
			}

		});

		this.registerForContextMenu(this.messageList);
		this.gotoBottom();
	}

	int pageIndex = 1;
	/**
	 * Set once a history page comes back empty; later pulls stop the spinner without querying
	 * again.
	 */
	private boolean noMoreHistory = false;

	/**
	 * Reads the next page on a background thread, waits 1 s, and hands the result to a Handler
	 * created on the main thread. Prepending happens with transcript mode off and the selection
	 * moved so the view does not jump. Example: 20 older rows put the selection at index 19, the
	 * last of the inserted block.
	 */
	protected void loadOlderMessages() {
		Handler vhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (olderMessages.size() == 0) {
						noMoreHistory = true;
						refreshLayout.setRefreshing(false);
					} else {
						messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
						messages.addAll(0, olderMessages);
						messageAdapter.notifyDataSetChanged();
						int pos = olderMessages.size();
						if (pos > 1) {
							messageList.setSelection(pos - 1);
						}
					}
				} finally {
					refreshLayout.setRefreshing(false);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				// olderMessages is a shared field: written here on the worker thread and read by
				// the handler after the empty message arrives.
				olderMessages = chatMsgDao.getData(peerId, getSubjectSuffix(subject), pageIndex++);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				vhandler.sendEmptyMessage(0);
			}
		}.start();

	}

	ListView messageList;
	ChatAdapter messageAdapter;
	/**
	 * The one list behind ChatAdapter. Every add, remove or flag change in this class is followed
	 * by notifyDataSetChanged on the main thread.
	 */
	List<ChatMessage> messages;
	List<ChatMessage> olderMessages;
	/**
	 * Row actions from ChatAdapter. File send buttons and resend go through resendMsg, avatar taps
	 * open user info, and text sends and inserted replies from rows are honoured only in robot
	 * mode.
	 */
	ChatAdapter.ChatItemListener adapterListener = new ChatAdapter.ChatItemListener() {
		@Override
		public void onSendFileMsg(ChatAdapter.ChatViewHolder viewHolder, View view, ChatMessage info, int index) {
			onFileMsgSend(view, info, index);
		}

		@Override
		public void showSettingInfo(ChatMessage info) {
			openUserInfoFor(info);
		}

		@Override
		public void reSend(String msgId, String msg, ChatMessage info) {
			resendMsg(info);
		}

		@Override
		public void sendMsg(String msg) {
			if (isRobotMode)
				sendRobotMsg(System.currentTimeMillis() + "", msg, true);
		}

		@Override
		public void addNewRecMsg(String msg, String relationQuestion) {
			if (isRobotMode)
				receiveRobotReply(msg, relationQuestion, true);

		}
	};

	/**
	 * Both send-button ids resend the row; taps on any other view are ignored.
	 */
	protected void onFileMsgSend(View view, ChatMessage info, int index) {
		if (view.getId() == this.getResourceId("yst_btn_send")) {
			this.resendMsg(info);
		} else if (view.getId() == this.getResourceId("yst_btn_send2")) {
			this.resendMsg(info);
		}
	}

	private enum BarStatus {
		NET_ERR, SEND_STATUS, IMG_PHO_STATUS, EMOJI, AUDIO
	}

	/**
	 * NET_ERR hides every panel, SEND_STATUS shows only the input row, IMG_PHO_STATUS adds the
	 * attachment grid, and EMOJI adds the emoji grid. AUDIO toggles: if the recorder is already
	 * visible it opens the keyboard with the input, attachment and emoji panels; otherwise it
	 * shows only the recorder. The FAQ page is always hidden afterwards.
	 */
	private void setBarStatus(BarStatus flag) {
		barStatus = flag;
		if (flag == BarStatus.NET_ERR) {
			this.hideKeyboard();
			this.sendLayout.setVisibility(View.GONE);
			this.imagePhotoLayout.setVisibility(View.GONE);
			this.audioLayout.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.GONE);

		} else if (flag == BarStatus.SEND_STATUS) {
			this.sendLayout.setVisibility(View.VISIBLE);
			this.imagePhotoLayout.setVisibility(View.GONE);
			this.audioLayout.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.GONE);
			this.gotoBottom();
		} else if (flag == BarStatus.IMG_PHO_STATUS) {
			this.hideKeyboard();
			this.sendLayout.setVisibility(View.VISIBLE);
			this.imagePhotoLayout.setVisibility(View.VISIBLE);
			this.audioLayout.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.GONE);
			this.gotoBottom();
		} else if (flag == BarStatus.EMOJI) {
			this.hideKeyboard();
			this.sendLayout.setVisibility(View.VISIBLE);
			this.imagePhotoLayout.setVisibility(View.GONE);
			this.audioLayout.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.VISIBLE);
			this.gotoBottom();
		} else { // AUDIO
			if (audioLayout.getVisibility() == View.VISIBLE) {
				this.showKeyboard();

				this.sendLayout.setVisibility(View.VISIBLE);
				this.imagePhotoLayout.setVisibility(View.VISIBLE);
				this.audioLayout.setVisibility(View.GONE);
				this.emojiLayout.setVisibility(View.VISIBLE);

				this.gotoBottom();
			} else {
				this.hideKeyboard();

				this.sendLayout.setVisibility(View.GONE);
				this.imagePhotoLayout.setVisibility(View.GONE);
				this.audioLayout.setVisibility(View.VISIBLE);
				this.emojiLayout.setVisibility(View.GONE);

				this.gotoBottom();
			}
		}
		this.hideFaq();
	}

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		this.logDebug("  keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.logDebug("  form/back!");
			if (this.imagePhotoLayout.getVisibility() == View.VISIBLE) {
				this.imagePhotoLayout.setVisibility(View.GONE);
			} else if (this.emojiLayout.getVisibility() == View.VISIBLE) {
				this.emojiLayout.setVisibility(View.GONE);
			} else if (isRobotMode && messages.size() > 1) {
				showRobotEndPrompt();
			} else if (this.satisfactionContainer.getVisibility() == View.VISIBLE) {
				this.satisfactionContainer.setVisibility(View.GONE);
			} else if (this.endSessionContainer.getVisibility() == View.VISIBLE) {
				this.endSessionContainer.setVisibility(View.GONE);
			} else if (this.robotRateContainer.getVisibility() == View.VISIBLE) {
				this.robotRateContainer.setVisibility(View.GONE);
			} else if (!this.isUploading) {
				if (!isRobotMode) {
					if (this.sentCount > 0) {
						showEndSessionPrompt();
					} else {
						endChat("0");
						finish();
					}
				} else {
					if (isRobotMode) {
						if (messages.size() > 1)
							showRobotEndPrompt();
						else {
							finish();
						}
					}
				}

			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == this.getResourceId("yst_ed_msg") || v.getId() == this.getResourceId("yst_ed_msg2")) {
			if (this.isKeyboardShown()) {
				this.setBarStatus(BarStatus.SEND_STATUS);
			} else if (this.barStatus == BarStatus.IMG_PHO_STATUS || this.barStatus == BarStatus.EMOJI
					|| this.barStatus == BarStatus.AUDIO) {
				this.setBarStatus(BarStatus.SEND_STATUS);
			}
			correlationContainer.setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Assigns a human operator. Users are appended to serviceUsers (the list grows across calls).
	 * With none online it opens the leave-message screen. Otherwise, after 2 s, it picks a random
	 * online user, prepends a service-joined row and calls initSession again. Example: 3 online
	 * users give nextInt(3), an index from 0 to 2; one user always gives index 0.
	 */
	public void showChatByService(final Context context, final ChatUtils.ChatShowListener listener) {

		final ServiceUsersDao dao_servers = new ServiceUsersDao(context);
		dao_servers.loadData(new ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				if (sucess) {
					serviceUsers.addAll(dao_servers.getData(0));
					if (serviceUsers.size() == 0) {
						ToastUtils.show(context, context.getResources().getString(
								ResourceUtils.getStringId(context, "yst_noonlineusers")));
						context.startActivity(new Intent(context, ActivityAddWorks.class));
					} else {
						if (!hasOnlineUser(serviceUsers)) {
							context.startActivity(new Intent(context, ActivityAddWorks.class));
						} else {
							showLoading(context, "", 1);
							final List<ServiceUser> swap = new ArrayList<ServiceUser>();
							for (int i = 0; i < serviceUsers.size(); i++) {
								if ("1".equals(serviceUsers.get(i).online))
									swap.add(serviceUsers.get(i));
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									Random random = new Random();
									int s = 0;
									if (swap.size() > 1)
										s = random.nextInt(swap.size());
									peerId = swap.get(s).openfireId;

									peerName = swap.get(s).name;
									peerImg = swap.get(s).userPhoto;
									peerTell = swap.get(s).tell;
									ChatMessage serviceMsg = new ChatMessage();
									serviceMsg.itemType = TYPE_SERVICE_MSG;
									serviceMsg.recUser = peerName;
									isRobotMode = false;
									// Callers clear McloudServiceDao.showFirst before this path,
									// so initSession falls to its last branch, where only
									// customerType "q" keeps robot mode.
									initSession(false);
									messages.add(0, serviceMsg);
									messageAdapter.notifyDataSetChanged();
									convertUserView.setClickable(true);

								}
							}, 2000);

						}
					}
				} else {
					context.startActivity(new Intent(context, ActivityAddWorks.class));
				}
			}
		});
	}

	protected static boolean hasOnlineUser(List<ServiceUser> list) {
		boolean res = false;
		for (ServiceUser user : list)
			if ("1".equals(user.online)) {
				res = true;
				break;
			}
		return res;
	}

	/**
	 * Static and shared by every caller. hideLoading nulls it after cancel, so the next
	 * showLoading builds a new dialog with the caller's context.
	 */
	private static LoadingDialog loadingDialog;

	public static void showLoading(Context context, String msg, int flag) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance(context, msg, false, null, flag);
		} else {
			loadingDialog.setMessage(msg);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public static void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * Sends the endSession JSON to the peer with end_mode; the evaluate field is included only
	 * when it is not "0". addItem is false, so no row is added, but a resend timer still starts.
	 */
	private void sendEndSession(int end_mode, String evaluate) {
		if (!evaluate.equals("0"))
			sendToServer(System.currentTimeMillis() + "", "{\"type\":\"endSession\","
					+ "\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\",\"evaluate\":\"" + evaluate + "\"}",
					false);
		else {
			sendToServer(System.currentTimeMillis() + "",
					"{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\"}", false);
			Logger.error(
					"endsession:" + "{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\"}");
		}
	}

	/**
	 * Integer division rounds down: 299999 ms is 299 s, which gives 4 minutes.
	 */
	private long idleMinutes() {
		if (lastReplyTime != 0L) {
			return (System.currentTimeMillis() - lastReplyTime) / 1000 / 60;
		} else {
			return 0;
		}
	}

	@Override
	public void onClick(View v1) {
		if (v1.getId() == this.getResourceId("txt_faq_content_1")
				|| v1.getId() == this.getResourceId("txt_faq_content_2")
				|| v1.getId() == this.getResourceId("txt_faq_content_3")) {
		} else if (v1.getId() == getResourceId("yst_txt_msg")) {
			// The footer text doubles as an action: when it equals the leave-message label it
			// opens ActivityAddWorks, otherwise it opens the rating panel.
			if ("留言".equals(footerMsg.getText().toString())) {
				this.startActivity(new Intent(ActivityChat.this, ActivityAddWorks.class));
			} else {
				this.showPFView();
			}
		} else if (v1.getId() == this.getResourceId("yst_btn_convert_user")) {
			if (!NetworkUtil.getInstance(this).isNetworkConnected()) {
				ToastUtils.show(this, "无网络连接");
			} else {
				try {
					if ("q".equals(McloudServiceDao.customerType)) {
						if (this.convertUserView.getText().toString().equals("留言")) {
							this.startActivity(new Intent(ActivityChat.this, ActivityAddWorks.class));
						} else {
							convertUserView.setText("留言");
							titleView.setTextSize(14);
							serviceUsersDao.loadData(new ResultCallback() {
								@Override
								public void exec(boolean sucess, Object obj) {
									if (sucess) {
										setTitleText("排队中，您在队伍中的第" + ServiceUsersDao.queueCount + "位");
										try {
											idleTimer = new Timer(true);
											idleTimer.schedule(idleTask, 5000, 5000);
										} catch (Exception e) {
										}
									}
								}
							});

						}
					} else {
						if (this.convertUserView.getText().toString().equals("留言")) {
							convertUserView.setClickable(false);
							this.startActivity(new Intent(ActivityChat.this, ActivityAddWorks.class));
						} else {
							robotService.robotSaveMsg("结束会话", SdkConfig.loginUser, "robot", "1");
							robotService.robotEnd("2");
							McloudServiceDao.robotFirst = "-1";
							McloudServiceDao.robotMode = "-1";
							McloudServiceDao.modeFlag = "-1";
							McloudServiceDao.showFirst = "";
							showChatByService(this, null);
							convertUserView.setClickable(false);
						}
					}
				} catch (Exception e) {

				}
			}

		} else if (v1.getId() == this.getResourceId("yst_btn_login")) {
			this.submitLogin();
		} else if (v1.getId() == this.getResourceId("yst_login_close")) {
			this.hideLoginPanel();
		} else if (v1.getId() == this.getResourceId("yst_endsession_check")) {
			if (!isRobotMode)
				this.showPFView();
			else
				this.showRobotRatePrompt();
		} else if (v1.getId() == this.getResourceId("yst_endsession_end")) {
			if (!isRobotMode) {
				if (endMode != 3) {
					endChat("0");
				}
			} else {
				robotService.robotEnd("2");
			}
			finish();
		} else if (v1.getId() == this.getResourceId("yst_endsession_return")) {
			this.endSessionContainer.setVisibility(View.GONE);
		} else if (v1.getId() == this.getResourceId("yst_btn_pf_submit")) {
			this.submitEvaluation();
		} else if (v1.getId() == this.getResourceId("yst_pf_1")) {
			this.setEvaluationLevel(1);
		} else if (v1.getId() == this.getResourceId("yst_pf_2")) {
			this.setEvaluationLevel(2);
		} else if (v1.getId() == this.getResourceId("yst_pf_3")) {
			this.setEvaluationLevel(3);
		} else if (v1.getId() == this.getResourceId("yst_pf_4")) {
			this.setEvaluationLevel(4);
		} else if (v1.getId() == this.getResourceId("yst_pf_5")) {
			this.setEvaluationLevel(5);
		} else if (v1.getId() == this.getResourceId("yst_robot_pj_end")) {
			robotService.robotEnd("2");
			finish();

		} else if (v1.getId() == this.getResourceId("yst_robot_pj_cancel")) {
			this.robotRateContainer.setVisibility(View.GONE);
		} else if (v1.getId() == this.getResourceId("yst_robot_pj_yes")) {
			robotService.robotEnd("1");

			finish();

		} else if (v1.getId() == this.getResourceId("yst_robot_pj_no")) {
			robotService.robotEnd("0");
			finish();

		} else if (v1 != null && v1.getTag() != null) {
			this.logDebug(v1.getTag().toString());
			String stxt = "[" + this.getChiEmoji(v1.getTag().toString()) + "]";
			this.inputEdit.append(stxt);
			this.inputEdit.setText(FaceConverter.getImageFromSDCARD(this, this.inputEdit.getText().toString()));
			int ind = this.inputEdit.getText().toString().length();
			this.inputEdit.setSelection(ind);
		} else if (v1.getId() == this.getResourceId("yst_btn_back")) {
			if (this.isKeyboardShown()) {
				this.hideKeyboard();
			}
			if (!this.isUploading) {
				if (isRobotMode || this.sentCount <= 0 || !this.showEndSessionPrompt()) {
					if (isRobotMode) {
						if (messages.size() > 1)
							showRobotEndPrompt();
						else {
							finish();
						}
					} else {
						endChat("0");
						finish();
					}
				}
			}
		} else if (v1.getId() == this.getResourceId("yst_btn_setting")) {
			this.openUserInfo();
		} else if (v1.getId() == this.getResourceId("yst_btn_tel")) {
			this.callPhone();
		} else if (v1.getId() == this.getResourceId("yst_page_error")) {
			this.connectionMonitor.connectAgain();
		} else if (v1.getId() == this.getResourceId("yk_btn_sound")) {
			this.setBarStatus(BarStatus.AUDIO);
		} else if (v1.getId() == this.getResourceId("yst_btn_send") || v1.getId() == this.getResourceId("yst_btn_send2")) {
			if (!NetworkUtil.getInstance(this).isNetworkConnected()) {
				ToastUtils.show(this, "无网络连接");
			} else
				this.sendText(v1);
		} else if (v1.getId() == this.getResourceId("yst_chatnew_btn_more")) {

			if (this.barStatus == BarStatus.IMG_PHO_STATUS) {
				this.setBarStatus(BarStatus.SEND_STATUS);
				this.showKeyboard();

			} else {
				this.setBarStatus(BarStatus.IMG_PHO_STATUS);
			}
		} else if (v1.getId() == this.getResourceId("yk_btn_imgbq")) {
			if (this.barStatus == BarStatus.EMOJI) {
				this.setBarStatus(BarStatus.SEND_STATUS);
				this.showKeyboard();
				emojiIcon.setImageResource(ResourceUtils.getDrawableId(ActivityChat.this, "yst_chatnew_iv_imgbq"));
				inputEdit.setFocusable(true);
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
			} else {
				emojiIcon.setImageResource(ResourceUtils.getDrawableId(ActivityChat.this, "yst_chatnew_iv_boardkey"));
				this.setBarStatus(BarStatus.EMOJI);
			}
		} else if (v1.getId() == this.getResourceId("yst_ed_msg")) {
			if (this.isKeyboardShown()) {
				this.setBarStatus(BarStatus.SEND_STATUS);
			} else if (this.barStatus == BarStatus.IMG_PHO_STATUS || this.barStatus == BarStatus.EMOJI
					|| this.barStatus == BarStatus.AUDIO) {
				this.setBarStatus(BarStatus.SEND_STATUS);
			}
		} else if (v1.getId() == this.getResourceId("yst_layout_img")) {
			this.selectImage(v1);
		} else if (v1.getId() == this.getResourceId("yst_layout_pho")) {
			this.takePhoto(v1);
		} else if (v1.getId() == this.getResourceId("yst_layout_pos")) {
			this.sendLocation(v1);
		} else if (v1.getId() == this.getResourceId("yst_layout_sound")) {
			this.recordVideo();

		} else if (v1.getId() == this.getResourceId("yk_btn_more_audio")) {
			this.setBarStatus(BarStatus.IMG_PHO_STATUS);
		} else if (v1.getId() == this.getResourceId("yk_btn_key_audio")) {
			this.setBarStatus(BarStatus.SEND_STATUS);
			this.showKeyboard();
		} else if (v1.getId() == this.getResourceId("yst_keyboard_del")
				|| v1.getId() == this.getResourceId("yst_keyboard_del_01")
				|| v1.getId() == this.getResourceId("yst_keyboard_del_02")
				|| v1.getId() == this.getResourceId("yst_keyboard_del_03")
				|| v1.getId() == this.getResourceId("yst_keyboard_del_04")) {
			this.deleteChar();
		}
	}

	/**
	 * Maps "emoji_N" tags to names for N from 1 to 133. A tag without the prefix is returned
	 * unchanged. A suffix that is not a number leaves index 0, which hits default and returns the
	 * tag. The names end up between brackets in the input.
	 */
	public String getChiEmoji(String string) {
		String res = string;
		int index = 0;
		if (string.startsWith("emoji_")) {
			try {

				index = Integer.valueOf(string.substring("emoji_".length()));
			} catch (Exception e) {
				Logger.error(e);
			}
			switch (index) {
				case 1:
					string = "哈哈";
					break;
				case 2:
					string = "微笑";
					break;
				case 3:
					string = "开心";
					break;
				case 4:
					string = "嘻嘻";
					break;
				case 5:
					string = "眨眼";
					break;
				case 6:
					string = "色";
					break;
				case 7:
					string = "飞吻";
					break;
				case 8:
					string = "亲亲";
					break;
				case 9:
					string = "调皮";
					break;
				case 10:
					string = "吐舌";
					break;
				case 11:
					string = "尴尬";
					break;
				case 12:
					string = "嘿嘿";
					break;
				case 13:
					string = "思考";
					break;
				case 14:
					string = "害羞";
					break;
				case 15:
					string = "生气";
					break;
				case 16:
					string = "愁";
					break;
				case 17:
					string = "纠结";
					break;
				case 18:
					string = "伤心";
					break;
				case 19:
					string = "笑哭";
					break;
				case 20:
					string = "流泪";
					break;
				case 21:
					string = "感冒";
					break;
				case 22:
					string = "尴尬汗";
					break;
				case 23:
					string = "恶寒";
					break;
				case 24:
					string = "汗";
					break;
				case 25:
					string = "惊";
					break;
				case 26:
					string = "惊呆";
					break;
				case 27:
					string = "生气了";
					break;
				case 28:
					string = "怒";
					break;
				case 29:
					string = "抓狂";
					break;
				case 30:
					string = "好吃";
					break;
				case 31:
					string = "病了";
					break;
				case 32:
					string = "XXD";
					break;
				case 33:
					string = "恶魔";
					break;
				case 34:
					string = "奸笑";
					break;
				case 35:
					string = "宝宝";
					break;
				case 36:
					string = "女人";
					break;
				case 37:
					string = "天使";
					break;
				case 38:
					string = "外星人";
					break;
				case 39:
					string = "便便";
					break;
				case 40:
					string = "星星";
					break;
				case 41:
					string = "睡觉";
					break;
				case 42:
					string = "嘴唇";
					break;
				case 43:
					string = "强";
					break;
				case 44:
					string = "弱";
					break;
				case 45:
					string = "OK";
					break;
				case 46:
					string = "耶";
					break;
				case 47:
					string = "拜托";
					break;
				case 48:
					string = "鼓掌";
					break;
				case 49:
					string = "肌肉";
					break;
				case 50:
					string = "跳舞";
					break;
				case 51:
					string = "夫妇";
					break;
				case 52:
					string = "女士帽";
					break;
				case 53:
					string = "高跟鞋";
					break;
				case 54:
					string = "长靴";
					break;
				case 55:
					string = "衬衫";
					break;
				case 56:
					string = "裙子";
					break;
				case 57:
					string = "比基尼";
					break;
				case 58:
					string = "手提包";
					break;
				case 59:
					string = "丝带";
					break;
				case 60:
					string = "雨伞";
					break;
				case 61:
					string = "口红";
					break;
				case 62:
					string = "心";
					break;
				case 63:
					string = "心碎";
					break;
				case 64:
					string = "戒指";
					break;
				case 65:
					string = "钻石";
					break;
				case 66:
					string = "脚印";
					break;
				case 67:
					string = "猪";
					break;
				case 68:
					string = "章鱼";
					break;
				case 69:
					string = "鲸鱼";
					break;
				case 70:
					string = "樱花";
					break;
				case 71:
					string = "郁金香";
					break;
				case 72:
					string = "好运";
					break;
				case 73:
					string = "玫瑰";
					break;
				case 74:
					string = "向日葵";
					break;
				case 75:
					string = "叶子";
					break;
				case 76:
					string = "棕榈树";
					break;
				case 77:
					string = "月亮";
					break;
				case 78:
					string = "太阳";
					break;
				case 79:
					string = "云";
					break;
				case 80:
					string = "闪电";
					break;
				case 81:
					string = "下雨";
					break;
				case 82:
					string = "龙卷风";
					break;
				case 83:
					string = "南瓜";
					break;
				case 84:
					string = "幽灵";
					break;
				case 85:
					string = "圣诞老人";
					break;
				case 86:
					string = "礼物";
					break;
				case 87:
					string = "派对";
					break;
				case 88:
					string = "气球";
					break;
				case 89:
					string = "相机";
					break;
				case 90:
					string = "手机";
					break;
				case 91:
					string = "铃铛";
					break;
				case 92:
					string = "钥匙";
					break;
				case 93:
					string = "灯泡";
					break;
				case 94:
					string = "洗澡";
					break;
				case 95:
					string = "吃药";
					break;
				case 96:
					string = "打针";
					break;
				case 97:
					string = "钱";
					break;
				case 98:
					string = "书本";
					break;
				case 99:
					string = "调色板";
					break;
				case 100:
					string = "麦克风";
					break;
				case 101:
					string = "音乐";
					break;
				case 102:
					string = "麻将";
					break;
				case 103:
					string = "足球";
					break;
				case 104:
					string = "滑雪";
					break;
				case 105:
					string = "游泳";
					break;
				case 106:
					string = "咖啡";
					break;
				case 107:
					string = "奶瓶";
					break;
				case 108:
					string = "干杯";
					break;
				case 109:
					string = "刀叉";
					break;
				case 110:
					string = "汉堡";
					break;
				case 111:
					string = "煎蛋";
					break;
				case 112:
					string = "生日";
					break;
				case 113:
					string = "巧克力";
					break;
				case 114:
					string = "棒棒糖";
					break;
				case 115:
					string = "苹果";
					break;
				case 116:
					string = "西瓜";
					break;
				case 117:
					string = "草莓";
					break;
				case 118:
					string = "医院";
					break;
				case 119:
					string = "爱情旅馆";
					break;
				case 120:
					string = "火箭";
					break;
				case 121:
					string = "飞机";
					break;
				case 122:
					string = "高铁";
					break;
				case 123:
					string = "公共汽车";
					break;
				case 124:
					string = "汽车";
					break;
				case 125:
					string = "警车";
					break;
				case 126:
					string = "救护车";
					break;
				case 127:
					string = "自行车";
					break;
				case 128:
					string = "婴儿";
					break;
				case 129:
					string = "十八禁";
					break;
				case 130:
					string = "红叉";
					break;
				case 131:
					string = "红圈";
					break;
				case 132:
					string = "三点钟";
					break;
				case 133:
					string = "中国国旗";
					break;
				default:
					string = res;
					break;

			}
		}
		return string;
	}

	/**
	 * Resolves a view id from its name through the application context. onClick calls it many
	 * times per tap because no id is cached.
	 */
	private int getResourceId(String id) {
		return ResourceUtils.getId(this.getApplicationContext(), id);
	}

	/**
	 * Does nothing in robot mode. Otherwise it opens the operator profile with the current peer
	 * fields and isServiceUsers as "1" or "0".
	 */
	private void openUserInfo() {
		if (!this.isRobotMode) {
			Intent intent = new Intent(ActivityChat.this, ActivityUserInfo.class);
			intent.putExtra("no", this.peerId);
			intent.putExtra("mToMD5UID", this.peerToId);
			intent.putExtra("name", this.peerName);
			intent.putExtra("userPhoto", this.peerImg);
			intent.putExtra("tell", this.peerTell);
			if (isServiceUsers)
				intent.putExtra("isServiceUsers", "1");
			else
				intent.putExtra("isServiceUsers", "0");
			this.startActivity(intent);
		}
	}

	/**
	 * Opens the profile of the row's sender rather than the current peer; also blocked in robot
	 * mode.
	 */
	private void openUserInfoFor(ChatMessage info) {
		if (!this.isRobotMode) {
			Intent intent = new Intent(ActivityChat.this, ActivityUserInfo.class);
			intent.putExtra("no", info.sendUser);
			intent.putExtra("mToMD5UID", this.peerToId);
			if (isServiceUsers)
				intent.putExtra("isServiceUsers", "1");
			else
				intent.putExtra("isServiceUsers", "0");
			this.startActivity(intent);

		}
	}

	private void callPhone() {
		if (TextUtils.isEmpty(peerTell)) {
			ToastUtils.show(this, "号码不能为空");
		} else
			this.startActivity(new Intent(ActivityChat.this, CallPhoneDialog.class).putExtra("mobile", peerTell));
	}

	private void deleteChar() {
		this.deleteLastChar();
	}

	/**
	 * Deletes before the cursor, removing a whole bracketed emoji name at once. Example:
	 * "ab[smile]" with the cursor at 9 gives "e]", which ends in "]", so the text from the last
	 * "[" (index 2) is removed and "ab" remains. With more than one character and the cursor below
	 * 2, the field is cleared entirely.
	 */
	protected void deleteLastChar() {
		if (inputEdit.getText().toString().length() != 0) {
			if (inputEdit.getText().toString().length() == 1) {
				inputEdit.setText("");
			} else {
				int index = inputEdit.getSelectionStart();
				if (index < 2) {
					inputEdit.setText("");
				} else {
					Editable editable = inputEdit.getText();
					String str = inputEdit.getText().toString().substring(index - 2, index);
					String str_pre = inputEdit.getText().toString().substring(0, index);

					if (this.endsWithBracket(str)) {
						// No "[" before the cursor makes the deletion start at 0, so everything up
						// to the cursor goes.
						int start = str_pre.lastIndexOf("[");
						if (start == -1) {
							start = 0;
						}
						editable.delete(start, index);
					} else {
						editable.delete(index - 1, index);
					}
				}
			}
		}
	}

	private boolean endsWithBracket(String str) {
		return str.endsWith("]");
	}

	/**
	 * Video capture and image picking are delegated to ChatMediaPicker; results come back through
	 * onActivityResult.
	 */
	private void recordVideo() {
		this.mediaHelper.takeVideo();
	}

	private void selectImage(View v) {
		this.mediaHelper.selectImage();
	}

	@SuppressLint("NewApi")
	private void takePhoto(View v) {
		String[] mPermissionList = new String[]{
				Manifest.permission.CAMERA};
		try {
			int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(mPermissionList, 3);
			} else {
				mediaHelper.takePhoto();
			}
		} catch (Exception es) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && mediaHelper != null) {
			try {
				mediaHelper.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Logger.error(e);
				this.toast("哎呀,相机出现异常了,需要重新启动你的手机才行!");
			}
		}
	}

	/**
	 * Needs a location provider set through YstSdk.setListenerLocal. The loading dialog stays up
	 * until the provider calls onSucess, which sends the position.
	 */
	private void sendLocation(View v) {
		if (YstSdk.instance.getListenerLocal() == null) {
			this.toast("获取位置失败,请定义好api定位方法[setListenerLocal]。");
			return;
		}
		this.loadingHelper.showDailogLoading("正在获取您的位置,请稍后...");

		YstSdk.instance.getListenerLocal().onExec(new LocalListener() {

			@Override
			public void onSucess(double lat, double lng, String addr) {
				ActivityChat.this.loadingHelper.hideDailogLoading();
				ActivityChat.this.logDebug(addr);
				ActivityChat.this.sendLocationMsg(lat + "", lng + "");
			}

			@Override
			public void onExec(LocalListener localListener) {

			}
		});
	}

	/**
	 * Builds text with unquoted keys. Example: lat 31.2 and lng 121.5 give {lat:31.2,lng:121.5},
	 * sent as an ordinary message.
	 */
	protected void sendLocationMsg(String lat, String lng) {
		String msg = String.format("{lat:%s,lng:%s}", lat, lng);
		this.sendMessage(System.currentTimeMillis() + "", msg, true);
	}

	/**
	 * Robot mode reads the second input field. Empty text and text over 500 characters are
	 * rejected with a toast, and both fields are cleared after sending.
	 */
	private void sendText(View v) {
		String msg = inputEdit.getText().toString();
		if (isRobotMode) {
			msg = inputEdit2.getText().toString();
		}
		if (!this.notEmptyText(msg)) {
			ToastUtils.show(this, "请输入发送内容");
			return;
		}
		if (msg.length() > 500) {
			ToastUtils.show(this, "字数超过500，请删减后再发");
			return;
		}
		this.sendMessage(System.currentTimeMillis() + "", msg, true);
		inputEdit.setText("");
		inputEdit2.setText("");
	}

	/**
	 * Human sends need a peerId. Robot sends ignore addItem and always show the row.
	 */
	private void sendMessage(final String msgId, final String msg, final boolean addItem) {
		if (isRobotMode == false) {
			if (this.isEmptyText(peerId)) {
				this.toast("出现异常错误,发送对象丢失!");
			} else
				this.sendToServer(msgId, msg, addItem);
		} else {
			this.sendRobotMsg(msgId, msg, true);
		}
	}

	/**
	 * Shows the question row first, logs it to robot statistics and requests an answer. The
	 * callback stores the sent message and marks its row sent whatever the outcome. The reply is
	 * shown only when the request succeeded and robot mode is still on.
	 */
	private void sendRobotMsg(final String msgId, final String msg, boolean isShow) {
		if (!NetworkUtil.getInstance(this).isNetworkConnected()) {
			ToastUtils.show(this, "无网络连接");
		} else {
			if (this.isRobotMode) {
				if (isShow) {
					addSentMsg(msgId, this.peerId, msg, 1, 0, 0, 1);
				}
				robotService.robotSaveMsg(msg, SdkConfig.loginUser, "robot", "0");
				robotAnswerDao.postData(msg, SdkConfig.loginUser, new BaseDao.ResultCallback() {
					@Override
					public void exec(boolean sucess, Object obj) {

						chatMsgDao.insertSendMsg(SdkConfig.loginUser, peerId, msg, msgId, true, subject);
						boolean res = markSendSuccess(msgId);
						if (res) {
							messageAdapter.notifyDataSetChanged();
						} else {
							logError("消息id不存在呢:" + msgId);
						}
						if (sucess) {
							if (isRobotMode) {
								receiveRobotReply(robotAnswerDao.answer, robotAnswerDao.relatedHtml, true);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Shared by robot answers, greetings and system notices. Nothing happens when offline or when
	 * msg is empty. Ids are "robot_" plus the time in robot mode and "autoRec_" plus the time
	 * otherwise. addItem only controls the database insert; the row is always added.
	 */
	private void receiveRobotReply(final String msg, final String relationQuestion, final boolean addItem) {

		if (NetworkUtil.getInstance(this).isNetworkConnected() && !StringUtils.isEmpty(msg)) {
			String msgId = "autoRec_" + System.currentTimeMillis();
			if (isRobotMode) {
				msgId = "robot_" + System.currentTimeMillis();
				// List-style answers are logged to statistics with a fixed label instead of their
				// markup.
				if (msg.contains("multiple-list"))
					robotService.robotSaveMsg("查询结果", "robot", SdkConfig.loginUser, "0");
				else
					robotService.robotSaveMsg(msg, "robot", SdkConfig.loginUser, "0");

			}
			if (addItem)
				this.chatMsgDao.insertRecMsg(peerId, SdkConfig.loginUser, msg, msgId, "", "");
			this.addReceivedMsg(peerId, msgId, msg, null, relationQuestion);
			this.updateOnlineStatus("1");
			serviceUsersDao.clearMsgNum(peerId);
			ListenerHub.getInstance().notiChg_MsgChg(peerId, this.getSubjectSuffix(subject), "", "0");// 设置未读数为0
		}
	}

	/**
	 * Sends even when ChatNotifier reports no connection; that case is only logged. onBeforeSend
	 * adds the row, onSucess clears the inputs and stores it, and onFailed stores a failed copy
	 * and re-adds the row with sendOK 0, replacing the earlier row with that id. Every call arms
	 * the 8 s resend check.
	 */
	private void sendToServer(final String msgId, final String msg, final boolean addItem) {
		if (!ChatNotifier.getInstance(this).isConnect()) {
			Logger.error("isconnect:连接失败");
		}
		this.messageSender.sendMsg(msgId, msg, peerId, subject, new MessageSendListener() {

			@Override
			public void onSucess(String msgId, String toUser, String msgBody) {
				inputEdit.setText("");
				inputEdit2.setText("");
				if (addItem) {
					sentCount++;
					chatMsgDao.insertSendMsg(SdkConfig.loginUser, toUser, msg, msgId, true, subject);
				}

			}

			@Override
			public void onFailed(String msgId, String toUser, String msgBody, String errMsg) {
				logError("发送失败/onFailed>>>" + errMsg);
				if (addItem) {
					chatMsgDao.insertSendMsg(SdkConfig.loginUser, peerId, msg, msgId, false, subject);
					addSentMsg(msgId, toUser, msgBody, 0, 0, 0, 0);
				}
			}

			@Override
			public void onBeforeSend(String msgId, String toUser, String msgBody) {
				if (!addItem) {
					return;
				}

				// An audio body carries its duration. Example: "7" becomes soundTime 7, while an
				// empty value or "0" shows 0.
				if (ChatProtocol.isAudioFile(msg)) {
					String soundTime = ChatProtocol.getAudioTimes(msg);
					if (null != soundTime && soundTime.length() > 0 && !"0".equals(soundTime)) {
						addSentMsg(msgId, toUser, msgBody, 1, 0, Integer.valueOf(soundTime), 1);
					} else {
						addSentMsg(msgId, toUser, msgBody, 1, 0, 0, 1);
					}
				} else {
					addSentMsg(msgId, toUser, msgBody, 1, 0, 0, 1);
				}

			}
		}, sessionStamp);
		this.startResendTimer();
	}

	/**
	 * Image, video and audio rows that failed (sendOK 0) re-upload the local copy, found from the
	 * message URL. Everything else, including media already uploaded, is resent as a message body.
	 */
	private void resendMsg(ChatMessage info) {
		String msg = info.message;
		if (ChatProtocol.isImgFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getImgFile(msg);
			String fileName = FileUtil.getLocalFileName(this, url);
			File file = new File(fileName);
			uploadImage(file, info);
		} else if (ChatProtocol.isVideoFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getVideoFile(msg);
			String fileName = FileUtil.getLocalFileName(this, url);
			File file = new File(fileName);
			uploadImage(file, info);
		} else if (ChatProtocol.isAudioFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getAudioFile(msg);
			String fileName = FileUtil.getLocalFileName(this, url);
			File file = new File(fileName);
			uploadAudio(file, info);
		} else {
			this.retryTextMsg(info.msgId, msg, info);
		}
	}

	/**
	 * Images and videos both pass through here. The row is marked in progress before the upload,
	 * and the callback is tied to the row's original id so progress and results update that row.
	 */
	private void uploadImage(final File file, final ChatMessage info) {
		info.isDoing = 1;
		info.sendOK = 1;
		ChatMediaPicker vSendFile = new ChatMediaPicker(this, createFileSendCallback(info.msgId));
		vSendFile.uploadFileToServer(file);
		this.messageAdapter.notifyDataSetChanged();
	}

	private void uploadAudio(final File file, final ChatMessage info) {
		info.isDoing = 1;
		info.sendOK = 1;

		// Uses a duration of 1 when the body has none or it fails to parse.
		String soundTime = ChatProtocol.getAudioTimes(info.message);
		if (null == soundTime || soundTime.length() == 0)
			soundTime = "1";
		int itimes = 1;
		try {
			itimes = Integer.valueOf(soundTime);
		} catch (Exception e) {
			logException(e);
		}
		AudioUploader audioFile = new AudioUploader(this, createAudioFileCallback(info.msgId));
		audioFile.sendFileToServer(file.getAbsolutePath(), itimes);
		this.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Resends with addItem false so the existing row is reused and no duplicate appears.
	 */
	protected void retryTextMsg(String msgId, String msg, ChatMessage info) {
		info.sendOK = 1;
		info.isDoing = 1;

		this.sendMessage(msgId, msg, false);
		this.messageAdapter.notifyDataSetChanged();
	}

	private Handler getCallbackHandler() {
		if (delayHandler == null) {
			delayHandler = new Handler();
		}
		return delayHandler;
	}

	/**
	 * After 8 s the runnable reconnects if no receipt cleared resendPending. Example: sends at 0 s
	 * and 3 s raise resendCount to 2; a receipt at 5 s clears the flag, so the run at 8 s only
	 * lowers the count to 1 and the run at 11 s lowers it to 0.
	 */
	protected void startResendTimer() {
		this.resendPending = true;
		this.resendCount++;
		this.getCallbackHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ActivityChat.this.resendPending) {
					if (ActivityChat.this.resendCount > 0) {
						Logger.error("___________________重新连接服务器>>>>>");
						ActivityChat.this.reconnectServer();
					}
				}
				ActivityChat.this.resendCount--;
				ActivityChat.this.logDebug("发送标记 mRefreshMsgCount:" + resendCount);
			}
		}, 8000);
	}

	/**
	 * Offline: rows in progress for over a second are marked failed. Logging in: nothing is done.
	 * Logged in: it disconnects, logs in again and resends pending text, or marks rows failed if
	 * the login fails. Not logged in and not logging in: nothing is done.
	 */
	protected void reconnectServer() {
		if (!NetworkUtil.getInstance(this).isNetworkConnected()) {
			Logger.error("reConnetServer:本地网络错误!");
			try {
				if (this.markTimedOutMsgs(1)) {
					messageAdapter.notifyDataSetChanged();
				}
			} catch (ParseException e1) {
				logException(e1);
			}
		} else if (LoginManager.getInstance(this).isLogining()) {
			Logger.info("reConnetServer:正在连接中。。。");
		} else if (LoginManager.getInstance(this).hasLogin()) {
			Logger.info("reConnetServer:断开连接");
			LoginManager.getInstance(this).disconnect();
			Logger.info("reConnetServer:自动登入中。。。。。。");
			LoginManager.getInstance(this).autoLoginServer(new LoginListener() {
				@Override
				public void onSucess() {
					logDebug("___________重新发送正在发送的消息_____________");
					ActivityChat.this.resendPendingMsgs();
					ActivityChat.this.messageAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailed(int status, String errMsg) {
					try {
						if (ActivityChat.this.markTimedOutMsgs(1)) {
							messageAdapter.notifyDataSetChanged();
						}
					} catch (ParseException e1) {
						logException(e1);
					}
				}
			});
		}
	}

	/**
	 * Resends text rows that are in progress or failed, through the global MessageSender with no
	 * listener. Their rows change only when a receipt later arrives. Image and audio rows are
	 * skipped.
	 */
	protected void resendPendingMsgs() {
		for (ChatMessage bean : messages) {
			if (bean.isDoing == 1 || bean.sendOK == 0) {
				if (ChatProtocol.isImgFile(bean.message) || ChatProtocol.isAudioFile(bean.message)) {
					Logger.info("图片/语音不重发：" + bean.message);
				} else {
					logDebug(">>>>重新发：" + bean.message + "," + bean.msgId);
					com.torvero.yst.xmpp.MessageSender.getInstance(this).sendMsg(bean.msgId, bean.recUser, bean.message, this.subject, null,
							sessionStamp);
				}

			}
		}
	}

	/**
	 * Marks the first row with the id as done and saved. It clears resendPending for all pending
	 * messages, not just this one.
	 */
	protected boolean markSendSuccess(String msgId) {
		if (messages != null) {
			for (ChatMessage bean : messages) {
				if (msgId.equals(bean.msgId)) {
					this.updateSuccessMsg(bean.msgId);// 更新到本地数据库
					bean.isDoing = 0;
					this.resendPending = false;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fails rows still in progress whose modifyDate is older than now minus waiSec. Example with
	 * waiSec 1: a row from 10:00:00 checked at 10:00:05 has a cutoff of 10:00:04, so it is marked
	 * failed in memory and in the database. Dates of 11 characters or fewer are skipped.
	 */
	protected boolean markTimedOutMsgs(int waiSec) throws ParseException {
		boolean res = false;
		for (ChatMessage bean : messages) {
			if (bean.isDoing == 1) {
				String sendMsgDate = bean.modifyDate;
				String beforeSec = DateUtil.formatDateTime(DateUtil.addSecond(new Date(), waiSec * -1));
				if (null != sendMsgDate && sendMsgDate.length() > 11) {

					if (DateUtil.parseDateTime(sendMsgDate).getTime() < DateUtil.parseDateTime(beforeSec).getTime()) {
						bean.sendOK = 0;
						bean.isDoing = 0;
						bean.reserved = 0;
						res = true;
						logError(bean.msgId + "," + bean.message + "消息没收到回执，强制标记失败!");
						// 更新到本地数据库
						this.updateErrorMsg(bean.msgId);
					}
				}
			}
		}
		return res;
	}

	protected void updateErrorMsg(String msgId) {
		this.chatMsgDao.updateErrorMsg(msgId);
	}

	protected void updateSuccessMsg(String msgId) {
		this.chatMsgDao.updateSucessMsgToDb(msgId);
	}

	private void bindTextWatcher(EditText edt) {
		if (edt != null) {
			edt.addTextChangedListener(new InputTextWatcher());
		}
	}

	/**
	 * One watcher per input field, with its own resetting flag. Empty text in either field clears
	 * the first field; resetting stops the onTextChanged call that setText triggers from running
	 * this branch again.
	 */
	class InputTextWatcher implements TextWatcher {
		boolean resetting = false;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			if (arg0 == null || arg0.length() == 0) {
				if (!resetting) {
					resetting = true;
					ActivityChat.this.inputEdit.setText("");
					resetting = false;
					sendBtn.setVisibility(View.GONE);
					moreBtn.setVisibility(View.VISIBLE);
					if (ActivityChat.this.isServiceUsers) {
						ActivityChat.this.hideFaq();
					}
				}
			} else {
				// Every change requests related questions for the current text (the second field
				// in robot mode) and shows them if any come back. Human chats also send the typing
				// state, and the send and more buttons swap according to whether text is present.
				if (ActivityChat.this.inputEdit.getText() != null) {
					String txt = ActivityChat.this.inputEdit.getText().toString();
					if (isRobotMode)
						txt = inputEdit2.getText().toString();
					correlationDao.postData(txt, new BaseDao.ResultCallback() {
						@Override
						public void exec(boolean sucess, Object obj) {
							if (sucess) {
								if (correlationDao.correlations.size() > 0) {
									correlationContainer.setVisibility(View.VISIBLE);
									Log.e("qizfeng", "correlation:" + correlationDao.correlations.size());
									correlationAdapter = new CorrelationAdapter(correlationDao.correlations, ActivityChat.this);
									correlationList.setAdapter(correlationAdapter);
									correlationAdapter.notifyDataSetChanged();
								} else {
									correlationContainer.setVisibility(View.GONE);
								}

							}
						}
					});
					if (!isRobotMode) {
						try {
							ActivityChat.this.sendTempTxt(txt);
						} catch (Exception e) {
							Logger.error(e);
						}

					}

					if (isEmptyText(txt)) {
						ActivityChat.this.sendBtn.setVisibility(View.GONE);
						ActivityChat.this.moreBtn.setVisibility(View.VISIBLE);
						hideFaq();
					} else {
						ActivityChat.this.sendBtn.setVisibility(View.VISIBLE);
						ActivityChat.this.moreBtn.setVisibility(View.GONE);
					}
				}

			}
		}
	}

	/**
	 * Only for human chats that are logged in. Identical consecutive values are skipped.
	 * JSONObject.quote escapes the text, so a"b becomes "a\"b" inside the inputState message.
	 */
	public void sendTempTxt(String msg) throws Exception {
		if (!isRobotMode && LoginManager.getInstance(this).hasLogin()) {
			if (inputStateChat == null) {
				inputStateChat = new XmppChatSession(ActivityChat.this, peerId, null);
			}
			if (msg.equals(lastInputState)) {
				return;
			}
			inputStateChat.sendCallbackMsg("{\"type\":\"inputState\",\"value\":" + JSONObject.quote(msg) + "}",
					System.currentTimeMillis() + "", subject);
			if (!msg.equals(lastInputState)) {
				lastInputState = msg;
			}
		}
	}

	/**
	 * A network error shows the peer as offline; a login success does nothing here.
	 */
	private ConnectionCallback createConnectionCallback() {

		return new ConnectionHelper.ConnectionCallback() {

			@Override
			public void onNetError() {
				updateOnlineStatus("0");
			}

			@Override
			public void onLoginSucess() {
			}

		};
	}

	private boolean containsMsg(String msgId) {
		boolean result = false;
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).msgId.equals(msgId)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The previous listener is removed first, so running initSession again from showChatByService
	 * does not register a second one.
	 */
	private void registerMessageListener() {
		this.connectionMonitor.regListener();

		ChatNotifier.getInstance(this).removeMessageListener(this.messageListener);
		this.messageListener = new MessageListener() {

			@Override
			public void onSingleChatMsg(String sendUser, String sendMD5Id, String msgId, String msgBody, String msgDate,
										String fullMsg) {
				// Messages pass when no peerToId is set or the sender's MD5 id matches. Hidden
				// protocol bodies are dropped. Each remaining message is acknowledged to "server"
				// with its msgId, but only messages from peerId or "op"+peerId are shown. Each one
				// shown counts toward sentCount and triggers the response statistic.
				if (ActivityChat.this.isEmptyText(peerToId) || sendMD5Id.equals(ActivityChat.this.peerToId)) {
					if (!isHiddenProtocol(msgBody, sendUser, msgId)) {
						logDebug(sendUser + " 发来消息:" + msgBody + "," + msgId);
						try {
							XmppChatSession chat = new XmppChatSession(ActivityChat.this, "server", null);
							String msg = "已收到";
							chat.sendCallbackMsg(msg, msgId, "");
						} catch (Exception e) {

						}
						if (sendUser.equals(ActivityChat.this.peerId) || sendUser.equals("op" + ActivityChat.this.peerId)) {
							addReceivedMsg(sendUser, msgId, msgBody, msgDate, "");
							updateOnlineStatus("1");
							serviceUsersDao.clearMsgNum(peerId);
							ListenerHub.getInstance().notiChg_MsgChg(peerId, getSubjectSuffix(subject), "", "0");// 设置未读数为0
							ActivityChat.this.sentCount++;
							ActivityChat.this.markSessionEndSent();
						} else {
							logDebug(sendUser + " <> " + ActivityChat.this.peerId);
						}
					}
				}
			}

			// Group messages are only logged, even from the current peer.
			@Override
			public void onGroupChatMsg(String sendUser, String sendGroupID, String msgId, String msgBody, String msgDate,
									   String fullMsg) {
				if (sendUser.equals(ActivityChat.this.peerId)) {
					logDebug(sendGroupID + " 群发来消息:" + msgBody);
				}
			}

			@Override
			public void onFailed(String msgId, String fullMsg) {
				logDebug("错误消息:" + fullMsg);
			}

			// Handles control traffic: transfer, endSession, invite, online and offline notices.
			// Anything else may be a receipt. The receipt body refreshes lastReplyTime and
			// restarts the 60 s warn timer unless the session timed out. Any non-empty body whose
			// msgId does not start with "_" also tries to mark the matching row as sent.
			@Override
			public void onOtherMsg(String type, String sendUser, String msgId, String msgBody, String msgDate,
								   String fullMsg) {
				if (ChatProtocol.isTransfer(msgBody)) {
					correlationContainer.setVisibility(View.GONE);
					handleTransfer(msgBody);
				} else if (ChatProtocol.isEndSession(msgBody)) {
					// Robot chats ignore endSession. Human chats add one end row, set endMode 1,
					// disable input and stop the idle warning timer.
					if (!isRobotMode) {
						correlationContainer.setVisibility(View.GONE);
						if (isKeyboardShown()) {
							hideKeyboard();
						}
						setBarStatus(BarStatus.SEND_STATUS);
						ChatMessage endBean = new ChatMessage();
						endBean.itemType = TYPE_SESSION_END;
						if (messages.get(messages.size() - 1).itemType != TYPE_SESSION_END) {
							messages.add(endBean);
						}
						messageAdapter.notifyDataSetChanged();
						endMode = 1;
						sendBtn.setClickable(false);
						inputEdit.setFocusable(false);
						inputEdit.setHint("会话已结束");
						soundBtn.setClickable(false);
						moreAudioBtn.setClickable(false);
						moreBtn.setClickable(false);
						emojiBtn.setClickable(false);
						if (warnTask != null)
							warnTask.cancel();
						if (warnTimer != null)
							warnTimer.cancel();
						warnTask = null;
						warnTimer = null;
					}
				} else if (ChatProtocol.isInvite(msgBody)) {
					try {
						// Only the first invite is taken: queue polling stops, the footer hides
						// and handleInvite switches operators.
						if (canInvite) {
							correlationContainer.setVisibility(View.GONE);
							idleTask.cancel();
							idleTimer.cancel();
							idleTask = null;
							idleTimer = null;
							footerItem.setVisibility(View.GONE);
							handleInvite(msgBody);
						}
					} catch (Exception e) {

					}
				} else if ("[在线]".equals(msgBody)) {
					if (peerId.equals(sendUser))
						updateOnlineStatus("1");
				} else if ("[离线]".equals(msgBody)) {
					if (peerId.equals(sendUser))
						updateOnlineStatus("0");
				} else {
					logDebug(sendUser + " [onOtherMsg]发来其他类型消息:type=" + type + "," + msgId + "," + msgBody);

					if ("[已收到]".equals(msgBody)) {
						lastReplyTime = System.currentTimeMillis();
						try {
							if (endMode != 3) {
								warnTimer = new Timer(true);
								warnTimer.schedule(warnTask, 0, 60 * 1000);
							}
						} catch (Exception e) {

						}

					}

					if (notEmptyText(msgId) && notEmptyText(msgBody)) {
						if (!msgId.startsWith("_")) {// 不论是否在列表中都去试试
							boolean res = markSendSuccess(msgId);
							if (res) {
								messageAdapter.notifyDataSetChanged();
							} else {
								logError("消息id不存在呢:" + msgId);
							}
						}

					}
				}
			}
		};

		ChatNotifier.getInstance(this).addMessageListener(this.messageListener);

	}

	/**
	 * Tells the operator now in peerId the name of the previous one.
	 */
	private void sendTransferMsg(String opsName, String opsId) {
		sendToServer(System.currentTimeMillis() + "", "{\"type\":\"transfer\"," + "\"opsID\":" + "\"" + opsId + "\""
				+ ",\"opsName\":" + "\"" + opsName + "\"" + "}", false);
	}

	/**
	 * Loads the new operator from opsID. On success it ends the old session (statistics with
	 * endMode "1", an endSession message, deletion of the service record) while peerId still names
	 * the old operator. Only then does it switch the peer fields to the new operator, start new
	 * session statistics, send the transfer notice and add the transfer row, service-joined row
	 * and greeting.
	 */
	private void handleTransfer(String msg) {
		try {
			showLoading(this, "", 1);
			final JSONObject transfer = new JSONObject(msg);
			transferInfo.openfireId = transfer.optString("opsID");
			transferInfo.loadData(new ResultCallback() {
				@Override
				public void exec(boolean sucess, Object obj) {
					hideLoading();
					if (sucess) {

						// 会话结束调用接口
						StatisticsEndDao dao = new StatisticsEndDao(ActivityChat.this);
						dao.id = sessionId;
						dao.endMode = "1";
						dao.evaluate = "0";
						dao.postData(null);
						sendEndSession(2, "0");
						ServiceDeleteDao delDao = new ServiceDeleteDao(ActivityChat.this);
						delDao.opId = peerId;
						delDao.postData(null);
						String lastName = peerName;
						peerId = UserInfoDao.savedOpenfireId;
						peerName = UserInfoDao.userName;
						peerImg = UserInfoDao.userPhoto;
						peerTell = UserInfoDao.tell;
						sendNewChatStats();
						sendTransferMsg(lastName, peerId);

						markSessionEndSent();
						ChatMessage transferBean = new ChatMessage();
						transferBean.itemType = TYPE_TRANSFER;
						transferBean.recUser = peerName;
						messages.add(transferBean);
						ChatMessage serviceMsg = new ChatMessage();
						serviceMsg.itemType = TYPE_SERVICE_MSG;
						serviceMsg.recUser = peerName;
						serviceMsg.userImg = UserInfoDao.userPhoto;
						messages.add(serviceMsg);
						messageAdapter.setUserImg(UserInfoDao.userPhoto);
						receiveRobotReply(UserInfoDao.helloText, "", true);
						messageAdapter.notifyDataSetChanged();

					}
				}
			});
		} catch (Exception e) {
			hideLoading();
		}

	}

	/**
	 * Accepts an invite. The new operator's details are loaded and added to serviceUsers as
	 * online, and peerId ends as the loaded openfire id. The invite reply carries this guest's id.
	 * The static mode flags are reset, human mode is forced, further invites are blocked, and
	 * showChatByService picks the operator and rebuilds the session.
	 */
	private void handleInvite(String msg) {
		try {
			final JSONObject invite = new JSONObject(msg);
			transferInfo.openfireId = invite.optString("opsID");
			transferInfo.loadData(new ResultCallback() {
				@Override
				public void exec(boolean sucess, Object obj) {
					if (sucess) {
						peerId = invite.optString("opsID");
						peerName = UserInfoDao.userName;
						peerImg = UserInfoDao.userPhoto;
						peerTell = UserInfoDao.tell;
						ServiceUser bean = new ServiceUser();
						bean.opID = invite.optString("opsID");
						bean.openfireId = UserInfoDao.savedOpenfireId;
						bean.name = UserInfoDao.userName;
						bean.helloText = UserInfoDao.helloText;
						bean.userPhoto = UserInfoDao.userPhoto;
						bean.tell = UserInfoDao.tell;
						bean.online = "1";
						serviceUsers.add(bean);
						peerId = UserInfoDao.savedOpenfireId;
						sendToServer(System.currentTimeMillis() + "",
								"{\"type\":\"invite\"," + "\"guestId\":" + "\"" + SdkConfig.loginUser + "\"}", false);
						McloudServiceDao.robotFirst = "-1";
						McloudServiceDao.robotMode = "-1";
						McloudServiceDao.customerType = "-1";
						McloudServiceDao.showFirst = "";
						isRobotMode = false;
						canInvite = false;
						showChatByService(ActivityChat.this, null);
					}
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * 判断隐藏协议消息
	 *
	 * @param msgBody
	 * @return
	 */
	protected boolean isHiddenProtocol(String msgBody, String sendUser, String msgId) {
		return ChatProtocol.isHideProtocol(msgBody);
	}

	/**
	 * 下载文件后添加到面板作为聊天消息
	 *
	 * @param urlFile
	 * @param msg
	 * @param sendUser
	 * @param msgId
	 * @param msgBody
	 */
	protected void downloadThenShow(final String urlFile, final String msg, final String sendUser, final String msgId,
									final String msgBody, final String msgDate) {

		final String saveToFile = FileUtil.getLocalFileName(this, urlFile);
		if (new File(saveToFile).exists()) {
			this.addReceivedMsg(sendUser, msgId, msgBody, msgDate, "");
		} else {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == 0) {
						addReceivedMsg(sendUser, msgId, msgBody, msgDate, "");
					}
				}
			};
			new Thread() {
				public void run() {
					try {
						FileDownloader.doDownlad_noThread(urlFile, saveToFile, new DownloadListener() {
							public void sucess(String msg) {
								handler.sendMessage(handler.obtainMessage(0, msg));
							}

							@Override
							public void failed_noFindFile(String msg) {
								Logger.error(msg);
								handler.sendMessage(handler.obtainMessage(0, msg));
							}

							@Override
							public void failed(String msg) {
								Logger.error(msg);
								handler.sendMessage(handler.obtainMessage(0, msg));

							}

							@Override
							public void dowloading(String msg, int step) {
							}

							@Override
							public void connecting(String msg) {
							}

						});
					} catch (Exception e) {
						Logger.error(e);
					}
				}

			}.start();
		}
	}

	/**
	 * New uploads: the row is added before the upload with isUploading 1, progress updates it, and
	 * afterwards the resulting body is sent without a new row. The local file is renamed to the
	 * server name, the row's result is set and sentCount is increased.
	 */
	private MediaSendCallback createImageSendCallback() {

		return new MediaSendCallback() {
			@Override
			public void onAfterSend(String msgId, String msg, String imageFile, File f_imageFile, boolean res) {
				isUploading = false;
				sendMessage(msgId, msg, false);
				renameLocalFile(msgId, msg, f_imageFile);
				updateSendResult(msgId, res);
				sentCount++;
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg, String imageFile, File f_imageFile) {
				addSentMsg(msgId, peerId, msg, 1, 1, 0, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent) {
				isUploading = true;
				logDebug("上传进度:" + percent);
				updateUploadProgress(msgId, percent);
				messageAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Retry variant: progress and completion are forced onto the original row's id, and the stored
	 * message body is replaced with the uploaded one.
	 */
	private MediaSendCallback createFileSendCallback(final String mMsgId) {

		return new MediaSendCallback() {
			@Override
			public void onAfterSend(String msgId, String msg, String imageFile, File f_imageFile, boolean res) {
				msgId = mMsgId;
				isUploading = false;
				sendMessage(msgId, msg, false);
				updateSuccessMsgToDb(msgId, msg);
				renameLocalFile(msgId, msg, f_imageFile);
				updateSendResult(msgId, res);
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg, String imageFile, File f_imageFile) {
				addSentMsg(msgId, peerId, msg, 1, 1, 0, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent) {
				msgId = mMsgId;
				isUploading = true;
				logDebug("上传进度:" + percent);
				updateUploadProgress(msgId, percent);
				messageAdapter.notifyDataSetChanged();
			}
		};
	}

	protected void updateSuccessMsgToDb(final String msgId, final String msg) {
		ActivityChat.this.chatMsgDao.updateSucessMsgToDb(msgId, msg);
	}

	protected void replaceMsgId(String oldId, String newMsgId) {
		for (ChatMessage info : messages) {
			if (info.msgId.equals(oldId)) {
				info.msgId = newMsgId;
				break;
			}
		}
	}

	/**
	 * Copies the local file to the name the server returned, falling back to a rename if the copy
	 * throws. For an .mp4, a thumbnail .jpg next to the old file is renamed to match. Nothing
	 * happens when no name can be found.
	 */
	protected void renameLocalFile(String msgId, String msg, File file) {

		String fileName = this.getNewFileName(msg);
		if (fileName == null) {
			logError("getNewFileName is null!");
			return;
		}

		this.logDebug("修改之前的老文件为新发送的文件：new file name:" + fileName);

		String localPath = file.getParentFile().getPath();
		String newLocalFile = localPath + File.separator + fileName;

		this.logDebug("修改之前的老文件为新发送的文件：newLocalFile:" + newLocalFile);

		try {
			FileUtil.copyFile(file.getAbsolutePath(), newLocalFile);
		} catch (Exception e) {
			Logger.error(e);
			file.renameTo(new File(newLocalFile));
		}
		if (newLocalFile.endsWith(".mp4")) {
			String videoImgOldFile = file.getAbsolutePath().replace(".mp4", ".jpg");
			if (new File(videoImgOldFile).exists()) {
				String videoImgNewFile = newLocalFile.replace(".mp4", ".jpg");
				new File(videoImgOldFile).renameTo(new File(videoImgNewFile));
			}
		}

	}

	/**
	 * Reads image.fileName, or video.fileName when there is no image, and returns the part after
	 * the last "/". Example: "up/a/b.jpg" gives "b.jpg". A name without "/", or one starting with
	 * "/", gives null because indexOf must be above 0.
	 */
	protected String getNewFileName(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			Object tmp = json.opt("image");
			Object tmp2 = json.opt("video");
			if (tmp == null && tmp2 != null) {
				tmp = tmp2;
			}
			if (tmp != null) {
				Object res = new JSONObject("" + tmp).opt("fileName");
				if (res != null) {
					String url = res + "";
					if (url.indexOf("/") > 0) {
						return url.substring(url.lastIndexOf("/") + 1);
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * True while upload progress is arriving and false once the send finishes; both back paths do
	 * nothing while it is true.
	 */
	private boolean isUploading;

	/**
	 * New voice uploads: a duration of 0 is shown as 1 and the row uses media type 2. The other
	 * steps match the image callback.
	 */
	private UploadListener createAudioSendCallback() {

		return new AudioUploader.UploadListener() {
			@Override
			public void onAfterSend(String msgId, String msg, File f_imageFile, int playTimes, boolean res) {
				isUploading = false;
				logDebug("上传后,发送消息 :" + msg + "," + res);
				sendMessage(msgId, msg, false);
				sentCount++;
				renameLocalFile(msgId, msg, f_imageFile);
				updateSendResult(msgId, res);
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg, File f_imageFile, int playTimes) {
				logDebug("上传前显示消息:" + msg);
				if (playTimes == 0)
					playTimes = 1;
				addSentMsg(msgId, peerId, msg, 1, 2, playTimes, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent) {
				isUploading = true;
				logDebug("上传进度:" + percent);
				updateUploadProgress(msgId, percent);
				messageAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Retry variant for voice, tied to the original row id like the file retry callback.
	 */
	private UploadListener createAudioFileCallback(final String mMsgId) {

		return new AudioUploader.UploadListener() {
			@Override
			public void onAfterSend(String msgId, String msg, File f_imageFile, int playTimes, boolean res) {
				msgId = mMsgId;
				isUploading = false;
				logDebug("上传后,发送消息 :" + msg + "," + res);
				sendMessage(msgId, msg, false);
				renameLocalFile(msgId, msg, f_imageFile);
				updateSendResult(msgId, res);
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg, File f_imageFile, int playTimes) {
				addSentMsg(msgId, peerId, msg, 1, 2, playTimes, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent) {
				msgId = mMsgId;
				isUploading = true;
				logDebug("上传进度:" + percent);
				updateUploadProgress(msgId, percent);
				messageAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Only rows still in progress change. At 100 the row finishes, counted as sent if the device
	 * is online and failed otherwise. Any other percent is stored in reserved; for example 40
	 * gives reserved 40.
	 */
	protected void updateUploadProgress(String msgId, int percent) {
		for (ChatMessage info : messages) {
			if (msgId.equals(info.msgId)) {
				if (info.isDoing == 1) {
					if (percent == 100) {

						info.isDoing = 0;
						if (NetworkUtil.getInstance(this).isNetworkConnected()) {
							info.sendOK = 1;
						} else {
							info.sendOK = 0;
						}
					} else {
						// 保留字段
						info.reserved = percent;
					}
				}
				break;
			}
		}
	}

	/**
	 * Finds the first row with the id, marks it done, and sets sendOK from the result.
	 */
	protected void updateSendResult(String msgId, boolean sendOk) {
		if (!sendOk) {
			for (ChatMessage info : messages) {
				if (msgId.equals(info.msgId)) {
					info.isDoing = 0;
					info.sendOK = 0;
					break;
				}
			}
			messageAdapter.notifyDataSetChanged();
			return;
		}
		for (ChatMessage info : messages) {
			if (msgId.equals(info.msgId)) {
				info.isDoing = 0;
				info.sendOK = 1;
				break;
			}
		}
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Media type is 1 image, 2 audio, 3 map and 4 video; audio and video durations must be numeric
	 * or Integer.valueOf throws. The grouping time is the previous sum plus the gap, reset to 0
	 * when the gap is over 60 or the sum is over 300. Example: gap 20 after 290 gives 310, so the
	 * sum becomes 0.
	 */
	protected void addReceivedMsg(String sendUser, String msgId, String msgBody, String msgDate, String relationQuestion) {
		int soundTime = 0;
		int imgSoundType = 0;
		if (ChatProtocol.isImgFile(msgBody)) {
			imgSoundType = 1;

		} else if (ChatProtocol.isAudioFile(msgBody)) {
			imgSoundType = 2;

			soundTime = Integer.valueOf(ChatProtocol.getAudioTimes(msgBody));

		} else if (ChatProtocol.isMapPos(msgBody)) {
			imgSoundType = 3;

		} else if (ChatProtocol.isVideoFile(msgBody)) {
			imgSoundType = 4;

			soundTime = Integer.valueOf(ChatProtocol.getVideoTimes(msgBody));

		}
		if (isEmptyText(msgDate)) {
			msgDate = DateUtil.formatDateTime(new Date());
		}

		int diffTime = chatMsgDao.getDiffTime(sendUser, SdkConfig.loginUser);

		int last_sumTime = chatMsgDao.getLastSumTime(sendUser, SdkConfig.loginUser);

		int sumTime = last_sumTime + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 300) {
			sumTime = 0;
		}

		int sendOk = 1;
		if (ChatProtocol.isImgFile(msgBody)) {
			sendOk = 0;
		} else if (ChatProtocol.isAudioFile(msgBody)) {
			sendOk = 0;
		} else if (ChatProtocol.isVideoFile(msgBody)) {
			sendOk = 0;
		}
		ChatMessage bean = new ChatMessage(99999, msgId, sendUser, SdkConfig.loginUser, msgBody,
				2, sendOk, diffTime, imgSoundType, soundTime, msgDate, 0, sumTime, 0,
				getSubjectPrefix(subject), getSubjectSuffix(subject), relationQuestion, peerImg);
		messages.add(bean);
		messageAdapter.notifyDataSetChanged();
		gotoBottom();
	}

	/**
	 * endSession bodies and the literal greeting marker are never shown as rows. Rows with the
	 * same id are removed first, so a failed resend replaces its row instead of adding another.
	 * The grouping time follows the same rule as addReceivedMsg.
	 */
	protected void addSentMsg(String id, String toUser, String msgBody, int sendOK, int imgSoundType, int soundTime,
							  int isUploading) {

		if (ChatProtocol.isEndSession(msgBody) || msgBody.equals("欢迎语")) {
			return;
		}
		String msgDate = DateUtil.formatDateTime(new Date());

		int diffTime = chatMsgDao.getDiffTime(SdkConfig.loginUser, toUser);

		int last_sumTime = chatMsgDao.getLastSumTime(SdkConfig.loginUser, toUser);

		int sumTime = last_sumTime + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 300) {
			sumTime = 0;
		}

		logDebug("  add new id:" + msgSeq);
		for (int i = 0; i < messages.size(); i++) {
			if (id.equals(messages.get(i).msgId)) {
				messages.remove(i);
			}
		}
		ChatMessage bean = new ChatMessage(msgSeq++, id, SdkConfig.loginUser, toUser, msgBody,
				1, sendOK, diffTime, imgSoundType, soundTime, msgDate, isUploading, sumTime, 0,
				getSubjectPrefix(subject), getSubjectSuffix(subject), "", "");

		messages.add(bean);
		messageAdapter.notifyDataSetChanged();
		gotoBottom();

	}

	/**
	 * Adds a card row only when logged in. specType (1 goods, 2 order) goes into the row's card
	 * field, and the adapter draws the card from that field rather than from the fixed body text.
	 */
	protected void addGoodsOrderMsg(int specType) {
		if (LoginManager.getInstance(this).hasLogin()) {
			String goodsInfo = "xxxxxxxxxxx";
			int isGoods = specType;
			String toUser = peerId;
			String id = "" + System.currentTimeMillis();
			int sendOK = 1;
			int imgSoundType = 0;
			int soundTime = 0;
			int isUploading = 0;
			String msgDate = DateUtil.formatDateTime(new Date());

			int diffTime = chatMsgDao.getDiffTime(SdkConfig.loginUser, toUser);

			int last_sumTime = chatMsgDao.getLastSumTime(SdkConfig.loginUser, toUser);

			int sumTime = last_sumTime + diffTime;
			if (diffTime > 60)
				sumTime = 0;
			if (sumTime > 300) {
				sumTime = 0;
			}
			logDebug("  add new id:" + msgSeq);

			ChatMessage bean = new ChatMessage(msgSeq++, id, SdkConfig.loginUser, toUser, goodsInfo,
					1, sendOK, diffTime, imgSoundType, soundTime, msgDate, isUploading, sumTime,
					isGoods, getSubjectPrefix(subject), getSubjectSuffix(subject), "", "");
			messages.add(bean);
			messageAdapter.notifyDataSetChanged();
			gotoBottom();
		}
	}

	/**
	 * Splits subject at the first "_": "abc_def" gives "abc" and "def". No "_", or one at index 0,
	 * gives "" for both; subject stays "" in this class, so both currently return empty strings.
	 */
	private String getSubjectPrefix(String subject) {
		return subject.indexOf("_") > 0 ? subject.substring(0, subject.indexOf("_")) : "";
	}

	private String getSubjectSuffix(String subject) {
		return subject.indexOf("_") > 0 ? subject.substring(subject.indexOf("_") + 1) : "";
	}

	/**
	 * Turns on always-scroll, selects the last adapter row, and turns transcript mode off again
	 * after 1 s. Leaving it on would pull the list to the bottom when older history is prepended.
	 */
	public void gotoBottom() {
		if (this.messageList != null) {
			this.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			int pos = this.messageAdapter.getCount() - 1;
			this.messageList.setSelection(pos);
			this.messageAdapter.notifyDataSetChanged();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				}
			}, 1000);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

		// Looks up the long-pressed item but adds no menu entries.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		messageList.getItemAtPosition(info.position);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		messageList.getItemAtPosition(menuInfo.position);

		return true;
	}

	/**
	 * Serves a fixed list of prebuilt page views, adding each to the pager on demand and removing
	 * it when the pager drops it.
	 */
	class ChatPagerAdapter extends PagerAdapter {
		List<View> pageViews = new ArrayList<View>();

		public ChatPagerAdapter(ArrayList<View> list) {
			this.pageViews = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(pageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View v, int index) {
			ViewPager pViewPager = ((ViewPager) v);
			pViewPager.addView(pageViews.get(index));
			return pageViews.get(index);
		}
	}

	/**
	 * Keeps the radio dots and the pager in step in both directions: tab N selects page N-1, and
	 * page N-1 checks tab N. lastTabIndex prevents restyling the dots when the same tab is checked
	 * again. Checking tab 1 at the end styles the first dot.
	 */
	private void initEmojiPager() {
		this.emojiTabGroup = (RadioGroup) this.findViewById(this.getResourceId("radiogroup_emoji_circle"));
		if (this.emojiTabGroup == null) {
			this.logError("radioGroup is not design!");
			return;
		}
		this.emojiTabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int index = 1;
				if (checkedId == getResourceId("tab_bar_lab1")) {
					index = 1;
					emojiPager.setCurrentItem(0);
				} else if (checkedId == getResourceId("tab_bar_lab2")) {
					index = 2;
					emojiPager.setCurrentItem(1);
				} else if (checkedId == getResourceId("tab_bar_lab3")) {
					index = 3;
					emojiPager.setCurrentItem(2);
				} else if (checkedId == getResourceId("tab_bar_lab4")) {
					index = 4;

					emojiPager.setCurrentItem(3);
				}
				if (index != lastTabIndex) {
					updateEmojiTab(index);
					lastTabIndex = index;
				}
			}
		});

		this.emojiPager = (ViewPager) this.findViewById(ResourceUtils.getId(this, "yst_viewpager"));
		if (this.emojiPager == null) {
			this.logError("viewPager is not design!");
			return;
		}
		ChatPagerAdapter adapter = new ChatPagerAdapter(this.buildEmojiPages());
		this.emojiPager.setAdapter(adapter);
		this.emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				boolean en = true;
				if (index == 2) {
					en = false;
				}
				if (!en) {
					System.out.println("user control it cannot moving!");
				}
				if (index == 0) {
					emojiTabGroup.check(getResourceId("tab_bar_lab1"));

				} else if (index == 1) {
					emojiTabGroup.check(getResourceId("tab_bar_lab2"));

				} else if (index == 2) {
					emojiTabGroup.check(getResourceId("tab_bar_lab3"));

				} else if (index == 3) {
					emojiTabGroup.check(getResourceId("tab_bar_lab4"));
				}
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		this.emojiTabGroup.check(ResourceUtils.getId(this, "tab_bar_lab1"));

	}

	private int lastTabIndex = -1;

	/**
	 * Resets all four dots to the inactive drawable, then marks the dot for index 1 to 4.
	 */
	protected void updateEmojiTab(int index) {
		this.logDebug("index=" + index);
		RadioButton rb1 = (RadioButton) this.findViewById(this.getResourceId("tab_bar_lab1"));
		RadioButton rb2 = (RadioButton) this.findViewById(this.getResourceId("tab_bar_lab2"));
		RadioButton rb3 = (RadioButton) this.findViewById(this.getResourceId("tab_bar_lab3"));
		RadioButton rb4 = (RadioButton) this.findViewById(this.getResourceId("tab_bar_lab4"));
		rb1.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray2"));
		rb2.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray2"));
		rb3.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray2"));
		rb4.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray2"));
		if (index == 1) {
			rb1.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 2) {
			rb2.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 3) {
			rb3.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 4) {
			rb4.setBackgroundResource(ResourceUtils.getDrawableId(this, "yst_dot_gray1"));
		}
	}

	/**
	 * Only one emoji page is built, so the pager holds a single view.
	 */
	private ArrayList<View> buildEmojiPages() {
		ArrayList<View> list = new ArrayList<View>();
		list.add(this.inflateEmojiPage("yst_include_chat_foot_emoimgs_viewpager_item1"));
		return list;
	}

	/**
	 * Binds click listeners inside the page's include_chat_event1 container, which is how emoji
	 * cells and delete keys reach onClick.
	 */
	private View inflateEmojiPage(String layoutID) {
		View layout = this.getLayoutInflater().inflate(ResourceUtils.getLayoutId(this, layoutID),
				null);
		if (layout != null) {
			this.bindClickListeners(layout.findViewById(this.getResourceId("include_chat_event1")));
		}
		return layout;
	}

	/**
	 * Creates the help DAOs once. For service-user chats with no local help titles it starts a
	 * sync of the help data.
	 */
	private void initFaqDaos() {
		if (this.quickReplyDao == null) {
			this.quickReplyDao = new HelpTitleDao(this);
		}
		if (this.faqSearchDao == null) {
			this.faqSearchDao = new HelpDetailDao(this);
		}

		if (this.isServiceUsers && this.quickReplyDao.findList().size() == 0) {
			new HelpSyncDao(this).loadData(null);
		}
	}

	/**
	 * Hides all three slots, searches help titles and shows the page only when something matched.
	 * It fills at most three slots; for example five matches fill three, and the loop returns
	 * after the third.
	 */
	private void showFaqResults(String searchTxt) {
		if (null != faqPage) {
			faqText1.setVisibility(View.GONE);
			faqLine1.setVisibility(View.GONE);
			faqText2.setVisibility(View.GONE);
			faqLine2.setVisibility(View.GONE);
			faqText3.setVisibility(View.GONE);
			faqLine3.setVisibility(View.GONE);

			if (this.faqSearchDao == null) {
				this.faqSearchDao = new HelpDetailDao(this);
			}
			List<ArticleItem> list = this.faqSearchDao.searchTitle(searchTxt);
			if (list.size() > 0) {
				this.showFaq();
			} else {
				this.hideFaq();
			}
			int cnt = 1;
			for (ArticleItem bean : list) {

				if (cnt == 1) {
					faqText1.setText(bean.title);
					faqText1.setTag(bean.title);
					faqText1.getBackground().setAlpha(180);// 设置背景的透明度
					faqText1.setVisibility(View.VISIBLE);
					faqLine1.setVisibility(View.VISIBLE);
				} else if (cnt == 2) {
					faqText2.setText(bean.title);
					faqText2.setTag(bean.title);
					faqText2.getBackground().setAlpha(180);// 设置背景的透明度
					faqText2.setVisibility(View.VISIBLE);
					faqLine2.setVisibility(View.VISIBLE);
				} else if (cnt == 3) {
					faqText3.setText(bean.title);
					faqText3.setTag(bean.title);
					faqText3.getBackground().setAlpha(180);// 设置背景的透明度
					faqText3.setVisibility(View.VISIBLE);
					faqLine3.setVisibility(View.VISIBLE);
				}
				if (cnt < 3) {
					cnt++;
				} else {
					return;
				}
			}
		}
	}

	private void hideFaq() {
		if (null != faqPage) {
			faqPage.setVisibility(View.GONE);
		}
	}

	private void showFaq() {
		if (null != faqPage) {
			faqPage.setVisibility(View.VISIBLE);
		}
	}

	protected boolean isKeyboardShown() {
		return KeyboardUtil.isShowKeyBoard(this);
	}

	protected void hideKeyboard() {
		KeyboardUtil.hideKeyBoard(this);
	}

	/**
	 * The input field is focused only in human mode; robot mode uses the second field, which is
	 * not focused here.
	 */
	protected void showKeyboard() {
		KeyboardUtil.showKeyBoard(this);
		try {
			if (!isRobotMode) {
				inputEdit.setFocusable(true);
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Both checks delegate to StringUtils.isEmpty, so null and "" are treated the same wherever
	 * they are used.
	 */
	protected boolean isEmptyText(String msg) {
		return StringUtils.isEmpty(msg);
	}

	protected boolean notEmptyText(String msg) {
		return !isEmptyText(msg);
	}

	/**
	 * Dialog used by the login and location flows, separate from the static loadingDialog.
	 */
	DialogHelper loadingHelper = new DialogHelper(this);

	protected void showDialogLoading(String msg) {
		this.loadingHelper.showDailogLoading(msg);
	}

	protected void hideDialogLoading() {
		this.loadingHelper.hideDailogLoading();
	}

	protected void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	protected void logDebug(String msg) {
		Logger.debug(msg);
	}

	protected void logError(String msg) {
		Logger.error(msg);
	}

	protected void logException(Exception e) {
		Logger.error(e);
	}
}
