/*
 * Manages one shared XMPP connect-and-login flow and publishes its progress. login() runs on the
 * caller's thread: it rejects the call when there is no network or when the static loginState is
 * already busy or logged in. Otherwise it starts a thread that runs conAndLogin. conAndLogin
 * connects, then logs in, retrying each step once. It reports to two Handlers: status codes
 * 51/52/53 (connect) and 61/62/63 (login) become ListenerHub broadcasts, and result codes 0/1
 * become LoginListener callbacks. Credentials are stored in both XmlPrefs and ParamDao. Reads try
 * XmlPrefs first and fall back to the database.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.dao.stats.ParamDao;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.RunOnceChecker;
import com.torvero.yst.util.XmlPrefs;

import java.util.Date;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 登陆服务器
 *
 */
public class LoginManager {
	/**
	 * Values stored in loginState and also passed as the status argument of onFailed. 1 and 3 mean
	 * in progress, 7 means logged in, 8 and 9 are failures, 92 means a bad password and 93 means
	 * no saved account; 0 is written by disconnect and loginOut.
	 */
	public static final int STATE_CONNECTING = 1; 
	public static final int STATE_CONNECTED = 2; 
	public static final int STATE_LOGINING = 3; 
	public static final int STATE_LOGGED_IN = 7; 
	public static final int STATE_CONNECT_FAILED = 8; 
	public static final int STATE_LOGIN_FAILED = 9; 
	public static final int STATE_PWD_ERROR = 92; 
	public static final int STATE_NO_ACCOUNT = 93; 
	
	/**
	 * The same keys are used for XmlPrefs and for ParamDao, so the two stores can fall back on
	 * each other.
	 */
	public static final String KEY_LOGIN_USER="xmpp_loginUser";
	public static final String KEY_LOGIN_PASSWORD="xmpp_loginPassword";
	/**XMPP登陆资源*/
	public static final String XMPP_RESOURCE="youkechat";
	//申明一个静态私有的对象
	private static LoginManager instance;
	/**
	 * Static and shared by every caller; login, hasLogin, isLogining and isPwdError all decide
	 * from it.
	 */
	public static int loginState=0; 
	private ConnectionListener connectionListener;
	Context context;
	XmppMessageHandler messageManager;
	/**
	 * 私有的构造方法已保证在外界无法直接实例化
	 */
	private LoginManager(Context context) {
		this.context = context;
		messageManager=XmppMessageHandler.getInstance(context);
	}
	/**
	 * 公有的静态方法返回该类的唯一实例
	 */
	public static LoginManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager(context);
				}
			}
		}
		return instance;
	}
 
	/**
	 * Synchronized, so two calls cannot both pass the state checks below before loginState is set
	 * to STATE_CONNECTING.
	 */
	public synchronized void login(final String user , final String password,final YstSdk.LoginListener callback) {
		if(!NetworkUtil.getInstance(context).isNetworkConnected()){
			this.logError("网络异常.");
			if(callback!=null)callback.onFailed(1, "网络异常");
			//发广播
			ListenerHub.getInstance().notiNetworkClose();
			return;
		}
		if(loginState==STATE_CONNECTING){
			//正在连接，稍后
			this.logError("please wait,connecting server...");
			if(callback!=null)callback.onFailed(1, "正在连接中，稍后再重新登陆");
			//发广播
			ListenerHub.getInstance().notiConnecting();
			return;
		}
		if(loginState==STATE_LOGINING){
			//正在登陆，稍后
			this.logError("please wait,logining server...");
			if(callback!=null)callback.onFailed(STATE_LOGINING, "正在登陆中，稍后再重新登陆");
			//发广播
			ListenerHub.getInstance().notiLogining();
			return;
		}
		if(loginState==STATE_LOGGED_IN){
			this.logError("error, has login server!");
			if(callback!=null)callback.onFailed(STATE_LOGGED_IN, "已经登陆");
			//发广播
			ListenerHub.getInstance().notiLoginSucess();
			return;
		}
		// new Handler() binds to the calling thread's Looper, so login must be called from a
		// thread that has one. what 1 is a failure whose obj is the text; any other what is
		// success. onFailed gets whatever loginState is when the message is handled.
		final Handler handler_login=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					//登陆步骤出错
					if(callback!=null) callback.onFailed(loginState, ""+msg.obj);
				} else {
					//登陆成功	
					try {
						if(callback!=null)callback.onSucess();
					} catch (Exception e) {
					}
				}
			}
		};
		// Converts the worker thread's status codes into ListenerHub broadcasts on the caller's
		// thread; codes not in the table are only logged.
		final Handler handler_status = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LoginManager.this.logDebug(msg.what+"状态通知");
				//发布状态广播
				if(msg.what==51){
					ListenerHub.getInstance().notiConnecting();
				}else if( msg.what==52){
					ListenerHub.getInstance().notiConnectSucess();
				}else if( msg.what==53){
					ListenerHub.getInstance().notiConnectFailed();
				}else if( msg.what==61){
					ListenerHub.getInstance().notiLogining();
				}else if( msg.what==63){
					ListenerHub.getInstance().notiLoginFailed();
				}else if( msg.what==62){
					ListenerHub.getInstance().notiLoginSucess();
				}
			}
		};	
	
		//开始登陆
		loginState=STATE_CONNECTING;
		Thread login_thread = new Thread() {
			public void run() {
				try {    
					conAndLogin(user, password, handler_login, handler_status);
				} catch (Exception e) {
					LoginManager.this.logError("网络异常.");
					// Keeps STATE_PWD_ERROR so isPwdError still reports a bad password after the
					// exception.
					if(loginState!=LoginManager.STATE_PWD_ERROR)loginState=LoginManager.STATE_LOGIN_FAILED; 
					if(handler_status!=null) handler_status.sendMessage(handler_status.obtainMessage(63, null));
					if(handler_login!=null) handler_login.sendMessage(handler_login.obtainMessage(1, "网络异常."));
				}
			}
		};
		login_thread.start();		
	}	
	
	
	/**
	 * Example: the first connect fails and the retry succeeds, then the first login throws. The
	 * connection is closed and reopened, and the second login reports through handler_login.
	 * Returns false when both connects fail; the connect retry has already sent the failure to
	 * handler_login.
	 */
	public boolean conAndLogin(String user, String password,Handler handler_login, Handler handler_status) throws Exception {
		boolean res = false;
		//connect server
		boolean conOK = connectWithHandlers(null, handler_status);
		if(!conOK){
			//reconnect once try
			this.logInfo("重新连接一次试试");
			conOK = connectWithHandlers(handler_login, handler_status);
		}
		
		if(conOK){
			//login 
			boolean loginSucess = loginAndNotify(user, password, null,handler_status);//第一次登陆不通知错误信息 
			// hasLogin is checked because the failed call may still have left a live logged-in
			// session; in that case the else branch reports success.
			if(!loginSucess && !hasLogin()){
				//reconn once try
				this.logInfo("重新登陆一次试试");
				// Closing first forces connectWithHandlers to open a new connection, because
				// openConnection skips opening while one is connected.
				XmppManager.getInstance(context).closeConnect();
				conOK = connectWithHandlers(handler_login, handler_status);
				if(conOK){
					try{
						res=loginAndNotify(user, password, handler_login, handler_status);
					}catch(Exception e1){
						this.logException(e1);
						throw e1;
					}
				}
			}else{
				// Also reached when the first login failed but hasLogin is true, so the caller is
				// still told of success.
				if(handler_login!=null) handler_login.sendMessage(handler_login.obtainMessage(0, null));
				res=true;
			}
		}else{
			this.logError("两次连接都失败了.");
		}
		return res;
	}
	

	/**
	 * Returns true only after login, listener registration and credential saving all succeed. Any
	 * exception sends 63 and, if handler_res is given, what 1 with a translated reason.
	 */
	private boolean loginAndNotify(String user, String password,Handler handler_res, Handler handler_status) {
		boolean res=false;
		if(!NetworkUtil.getInstance(context).isNetworkConnected()){
			this.logError("网络异常.");
			loginState=LoginManager.STATE_LOGIN_FAILED; 
			if(handler_status!=null){
				handler_status.sendMessage(handler_status.obtainMessage(63, null));
			}
			if(handler_res!=null){  
				handler_res.sendMessage(handler_res.obtainMessage(1, "网络异常."));
			}
			return false;
		}
		try {
			loginState=LoginManager.STATE_LOGINING;
			if(handler_status!=null) handler_status.sendMessage(handler_status.obtainMessage(61, null));
			logDebug("is logining to server..." + user); 
			// The message listener is registered before the login call.
			messageManager.regMsgListener();
	    	//登陆
			loginToServer(user, password, null);
			
	    	//加一个连接监听器，目的是监听被踢掉
	    	registerConnectionListener();
	    	
	        //保存用户名、密码
			saveInfoToLocal(user, password);
			logDebug("_____________________");
			logDebug("-->>>>>恭喜,连接成功:" + user);
			logDebug("_____________________");
			// Records the time of this success; disconnect reads it to skip teardown right after a
			// login.
			RunOnceChecker.setJustHasRun(context, "loginSucess", new Date());
			loginState=LoginManager.STATE_LOGGED_IN;
			if(handler_status!=null) handler_status.sendMessage(handler_status.obtainMessage(62, null));
			if(handler_res!=null){
				handler_res.sendMessage(handler_res.obtainMessage(0, null));
			}
			res=true;
		} catch (Exception e1) {
	        //登陆错误
			this.logException(e1);
			// loginToServer may already have set STATE_PWD_ERROR; it is not overwritten.
			if(loginState!=LoginManager.STATE_PWD_ERROR)loginState=LoginManager.STATE_LOGIN_FAILED; 
			if(handler_status!=null){
				handler_status.sendMessage(handler_status.obtainMessage(63, null));
			}
			if(handler_res!=null){
				handler_res.sendMessage(handler_res.obtainMessage(1, "登陆失败，原因:" + translateErrorMessage(""+e1)));
			}
		}
		return res;
	}


	/**
	 * 加一个连接监听器，目的是监听被踢掉
	 */
	private void registerConnectionListener() {
		// Removes the listener from the previous login, so re-login does not add a second one to
		// the connection.
		removeConnectionListener();
		connectionListener= new ConnectionListener(){  
		    public void connectionClosed() {  
				//服务器已经关闭  
		    }  

		    public void reconnectingIn(int seconds) {
				//重新链接  
		    }  

		    public void reconnectionFailed(Exception e) {  
				//服务器重新链接失败  
		    }  

		    public void reconnectionSuccessful() { 
				//服务器重新链接成功  
		    }  

		    public void connectionClosedOnError(Exception e) {
				//异常中断   
		    	
		    	//异常信息含conflict表示帐号在其他设备登录
		    	if(e!=null && e.toString().indexOf("conflict")>0){
		    		LoginManager.this.logError("--===========================");
		    		LoginManager.this.logError(" 此帐号在其他设备登录了:"+e);  
		    		LoginManager.this.logError("--===========================");
		    		
		    		if(ChatNotifier.getInstance(context).getLoginOnOtherDeviceListener()!=null){
		    			//放到主线程里去
		    			new Handler(context.getMainLooper()).post(new Runnable() {
		    				@Override
		    				public void run() {
		    					ChatNotifier.getInstance(context).getLoginOnOtherDeviceListener().onLoginOnOtherError(e, "此帐号在其他设备登录了"); 
		    				}
		    			});
		    		} 
		    		
		    	}else{
		    		LoginManager.this.logError("连接被异常中断!");
		    		LoginManager.this.logException(e);
		    	}
		    }  
		    };
		XmppManager.getInstance(context).getConnectObj().addConnectionListener(connectionListener);
	}
	//删除登陆监听
	private void removeConnectionListener(){
		if(connectionListener!=null) XmppManager.getInstance(context).getConnectObj().removeConnectionListener(connectionListener);
	}
	
	
	
	/**
	 * 连接服务器
	 */
	private boolean connectWithHandlers(Handler handler_res, Handler handler_status) {
		// Returns false instead of throwing. On failure loginState becomes STATE_CONNECT_FAILED,
		// 53 is sent, and handler_res, if given, gets what 1 with a translated reason.
		boolean res=true;
		//connect server
		try{
			//连接服务器
			logDebug("____is connecting to server...");  
			LoginManager.loginState=LoginManager.STATE_CONNECTING;
			if(handler_status!=null){
				handler_status.sendMessage(handler_status.obtainMessage(51, null));
			}
			openConnection(null);
			//连接成功
			LoginManager.loginState=LoginManager.STATE_CONNECTED;
			if(handler_status!=null){
				handler_status.sendMessage(handler_status.obtainMessage(52, null));
			}
			logDebug("--connect sucess--"); 
		} catch (Exception e1) {
			LoginManager.loginState=LoginManager.STATE_CONNECT_FAILED;
			if(handler_status!=null){
				handler_status.sendMessage(handler_status.obtainMessage(53, null));
			}
			if(handler_res!=null){
				handler_res.sendMessage(handler_res.obtainMessage(1, "连接失败，原因:" + translateErrorMessage(""+e1)));
			}
			res=false;
		}
		return res;
	}

	
	/**
	 * Writes both credentials to both stores; getLoginId and getLoginPwd read them back.
	 */
	public void saveInfoToLocal(String user , String password){
		XmlPrefs.saveToXml(context, KEY_LOGIN_USER, user);
		XmlPrefs.saveToXml(context, KEY_LOGIN_PASSWORD, password);
		ParamDao.getInstance(context).saveParamToDB(KEY_LOGIN_USER, user);
		ParamDao.getInstance(context).saveParamToDB(KEY_LOGIN_PASSWORD, password);
	}
	
	/**
	 * Side effect: also sets SdkConfig.loginUser, even when the value is empty.
	 */
	public String getLoginId(){
		String userName = XmlPrefs.getFromXml(context, KEY_LOGIN_USER, "");
		if(userName==null || userName.length()==0){
			userName = ParamDao.getInstance(context).getParamFromDB(KEY_LOGIN_USER, "");
		}
		SdkConfig.loginUser=userName;
		return userName; 
	}
	
	public String getLoginPwd(){
		String userPassword = XmlPrefs.getFromXml(context, KEY_LOGIN_PASSWORD, "");
		if(userPassword==null || userPassword.length()==0){
			userPassword = ParamDao.getInstance(context).getParamFromDB(KEY_LOGIN_PASSWORD, "");
		}
		return userPassword; 
	}
	
	
	/**
	 * Returns early with a failure when RunOnceChecker reports the "autoLoginServer" key within a
	 * 10 window.
	 */
	public synchronized void autoLoginServer(final YstSdk.LoginListener callback){
		if(RunOnceChecker.justHasRunSec(context, "autoLoginServer", 10)){
			if(callback!=null)callback.onFailed(1, "autoLoginServer/just is runing.");
			else logDebug("autoLoginServer/just is runing.");
			return;
		}
		
		//自动登陆服务器
		logDebug("________>>>>>>>自动登陆服务器....");
		String userName = getLoginId();
		String userPassword = getLoginPwd();
		if(userName!=null && userName.length()!=0 && userPassword!=null && userPassword.length()!=0){
			// login accepts a null callback; with no callback, a listener that does nothing is
			// passed instead.
			if(callback!=null) login(userName, userPassword,callback);
			else login(userName, userPassword,new YstSdk.LoginListener(){
				public void onSucess() {}
				public void onFailed(int status, String errMsg) {}
			});
		}else{
			logDebug("username/password is null.");
			// No account leaves loginState at STATE_NO_ACCOUNT.
			loginState=STATE_NO_ACCOUNT;
			if(callback!=null)callback.onFailed(STATE_NO_ACCOUNT, "username/password is null.");
		}
	}
	
	/**同步登陆**/
	public void autoLoginServerInThread(final YstSdk.LoginListener callback){
		//自动登陆服务器
		logDebug("____inthread:自动登陆服务器...");
		// Runs conAndLogin on the calling thread, so it blocks; no Handlers are used, so no
		// ListenerHub status broadcasts are sent.
		String userName = getLoginId();
		String userPassword = getLoginPwd();
		// If either value is empty, both are read again from ParamDao, so the pair comes from one
		// store.
		if(userName==null || userName.length()==0 || userPassword==null || userPassword.length()==0){
			userName = ParamDao.getInstance(context).getParamFromDB(KEY_LOGIN_USER, "");
			userPassword = ParamDao.getInstance(context).getParamFromDB(KEY_LOGIN_PASSWORD, "");
		}
		
		if(userName!=null && userName.length()!=0 && userPassword!=null && userPassword.length()!=0){
			try {
				boolean res = conAndLogin(userName, userPassword, null, null);
				if(callback!=null){
					if(res) callback.onSucess();
					else {
						// The failure status comes from loginState, which tells a bad password
						// apart from other failures.
						if(loginState!=LoginManager.STATE_PWD_ERROR) callback.onFailed(STATE_LOGIN_FAILED, "login failed");
						else callback.onFailed(STATE_PWD_ERROR, "login failed,pwd error!");
					}
				}
			} catch (Exception e) {
				// An exception here does not call the callback.
				this.logError("网络异常.");
				if(loginState!=LoginManager.STATE_PWD_ERROR) loginState=LoginManager.STATE_LOGIN_FAILED;
			}
		}else{
			logDebug("username/password is null.");
			loginState=STATE_NO_ACCOUNT;
			if(callback!=null)callback.onFailed(STATE_NO_ACCOUNT, "username/password is null.");
		}
	}
	
	//取消登陆
	public void disconnect(){
		// Skips teardown while the "loginSucess" mark from loginAndNotify is within a 5 window, so
		// a check run just after login does not close the new session.
		if(RunOnceChecker.justHasRunSec(context, "loginSucess",5)){
			logDebug("just login sucess!");
		}else{
			loginState=0;
			logDebug("取消消息监听");
			//取消消息监听					 
			messageManager.unRegListener();
			//断开连接
			XmppManager.getInstance(context).closeConnect();
			logDebug("断开连接.");
		}
	}
	
	//判断是否已经登陆，xmpp状态、连接状态
	public boolean hasLogin() {
		//检查连接及登陆状态
		boolean res=false;
		// Needs both the flag and a live connection. If the flag says logged in but the connection
		// is gone, it broadcasts connect failed and calls disconnect to reset the state.
		if(loginState==LoginManager.STATE_LOGGED_IN && XmppManager.getInstance(context).isConnect()){
			res=true;
		}
		
		if(!res){
			if(loginState==STATE_LOGGED_IN){
				logError("说明后台把连接断开了,状态没改到!!!!!!!!");
				//通知连接失败
				ListenerHub.getInstance().notiConnectFailed();
				//更新连接状态
				disconnect();
			}
		}
		return res;
	}
	
	//判断是否正在登陆中
	public boolean isLogining() {
		//检查连接及登陆状态
		return loginState==STATE_CONNECTING || loginState==STATE_LOGINING;
	}
	
	//判断是否已经注册，用户名、密码
	public boolean hasReg(){
		//检查用户名、密码是否已经存在
		String userId =  XmlPrefs.getFromXml(context, KEY_LOGIN_USER, "");
		// Checks XmlPrefs only, so credentials kept only in ParamDao do not count.
		String userPassword =  XmlPrefs.getFromXml(context, KEY_LOGIN_PASSWORD, "");
       	if(userPassword!=null&&userPassword.length()!=0
    		   &&userId!=null&&userId.length()!=0){
       		return true;
       	}
       	return false;
	}
	//密码是否错误了
	public boolean isPwdError(){
		return loginState==STATE_PWD_ERROR;
	}
	 
	public void loginOut() {
		// Clears the saved password by default.
		loginOut(true);
	}

	/**
	 * Only the XmlPrefs password is blanked; the ParamDao copy and the user name stay.
	 */
	public void loginOut(boolean clearPwd) {
		 //关闭连接
		loginState=0;
		try {
			messageManager.unRegListener();
			XmppManager.getInstance(context).closeConnect();
			if(clearPwd){
				//清空密码,用空字串代替
				XmlPrefs.saveToXml(context, LoginManager.KEY_LOGIN_PASSWORD,"");
			}
		} catch (Exception e) {
			this.logException(e);
		}
	}
	
	/**
	 * Throws on empty credentials. With a null handler, a login error is rethrown, except "Already
	 * logged in to server", which counts as success.
	 */
	public void loginToServer(String username , final String password,Handler handler) throws Exception {
		if (username == null || username.length() == 0
				|| password == null || password.length() == 0) {
			throw new Exception("username or password is null,cannot login");
		}
		try {
			// The Smack login call is skipped when hasLogin is already true; the state is still
			// set to logged in.
			if(!hasLogin()){ 
				//登陆
				XmppManager.getInstance(context).getConnectObj().login(username,password,XMPP_RESOURCE);
			}
			//登陆成功
			LoginManager.loginState=LoginManager.STATE_LOGGED_IN;
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(0, null));
			}
		} catch (Exception e) { 
			String errMsg=""+e;
			if(errMsg.indexOf("Already logged in to server")>=0){
				//已经登录了
				this.logError("_______>>>>已经登录了");
				LoginManager.loginState=LoginManager.STATE_LOGGED_IN;
				if(handler!=null){
					handler.sendMessage(handler.obtainMessage(0, null));
				}
			}else{
				// An authentication failure sets STATE_PWD_ERROR and blanks the saved XmlPrefs
				// password, so autoLoginServer then finds no account in XmlPrefs.
				if(errMsg.indexOf("authentication failed")>=0){
					this.logError("_________________>>>>>>>>>>>>>>>密码错误啦,估计被后台修改了!");
					//清空保存的密码
					LoginManager.loginState=LoginManager.STATE_PWD_ERROR;
					XmlPrefs.saveToXml(context, LoginManager.KEY_LOGIN_PASSWORD,"");
				}
				if(handler!=null){
					handler.sendMessage(handler.obtainMessage(1,
						"登陆失败，原因:" + e));
				}else{
					throw e;
				}
			}
		}
	}

	// 连接xmpp服务器
	private void openConnection(Handler handler)
			throws Exception {
		// Opens only when not connected. With a null handler, as used here, errors propagate to
		// connectWithHandlers.
		try {
			boolean connected=XmppManager.getInstance(context).isConnect();
			if (!connected) {
				XmppManager.getInstance(context).openConnect(handler);
			}
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(0, null));
			}
		} catch (Exception e) {
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(1,
						"连接失败，原因:" + e));
			}else{
				throw e;
			}
		}
	}



	/**
	 * 转换异常提示信息
	 * 
	 * @param msg
	 * @return String
	 */
	protected String translateErrorMessage(String msg){
		// The first matching substring wins and puts a hint in front of the original text. For
		// example, "java.net.ConnectException: Connection refused" gets the reconnect hint and
		// keeps its own text. Unmatched text is returned unchanged.
		if (msg.indexOf("Host is unresolved") != -1){
			msg = "您指定的服务器ip不存在;"+msg;
		}
		else if (msg.indexOf("Network is unreachable") != -1){
			msg = "网络连接异常，请检查本地网络;"+msg;
		}
		else if (msg.indexOf("Connection timed out") != -1){
			msg = "连接超时,请检查本地网络;"+msg;
		}
		else if (msg.indexOf("Connection refused") != -1){
			msg = "连接错误，请退出再重新连接试试;"+msg;
		}
		else if (msg.indexOf("Not connected to server") != -1){
			msg = "连接错误，请退出再重新连接试试;"+msg;
		}
		else if (msg.indexOf("SASL authentication failed using mechanism DIGEST-MD5") != -1){
			msg = "登陆用户或密码错误;"+msg;
		}
		else if (msg.indexOf("Already logged in to server") != -1){
			msg = "已经连接了，不需要重新连接;"+msg;
		}
		else if (msg.indexOf("NullPointerException") != -1){
			msg = "登陆出现异常, 请重新连接;"+msg;
		}
		return msg;
	}



	/**
	 * Each helper writes only when SdkConfig.getDebugXmpp() is true, with the simple class name in
	 * front.
	 */
	protected void logDebug(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.debug(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logInfo(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.info(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logError(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logException(Exception e) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(e); 
		}
	}
}
