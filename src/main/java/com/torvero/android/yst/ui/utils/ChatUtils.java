/*
 * Records a shopper's goods and order visits in preferences and opens the customer-service chat.
 * visitGoods stores goods and contact details, checks the popup rules and keeps the goods id in a
 * static field; leaveGoods reads and clears that field, so it relies on an earlier visitGoods.
 * showChatActivity checks the network, shows a shared loading dialog and fetches the service mode.
 * It then routes to a robot chat (openRobotChat) or a human agent (showChatByService). It also
 * closes the goods visit and posts connection and tracking data on delayed handlers.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.McloudServiceDao;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.RobotInfoDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.goods.ConnInfoDao;
import com.torvero.yst.dao.goods.GlobalGoodsRuleDao;
import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.dao.goods.GoodsRuleDao;
import com.torvero.yst.dao.entity.ConnInfoBean;
import com.torvero.yst.dao.entity.GoodsInfoBean;
import com.torvero.yst.dao.entity.GoodsItem;
import com.torvero.yst.dao.entity.ShowItem;
import com.torvero.yst.dao.model.ServiceUser;
import com.torvero.yst.dao.model.TrackService;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.RunOnceChecker;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;

import java.util.List;
import java.util.Map;

public class ChatUtils {

	/**
	 * Set by visitGoods, then read and nulled by leaveGoods; null means no goods page is open.
	 */
	private static String currentGoodsId;
	/**
	 * One dialog is shared by showLoading and hideLoading, and it keeps the context it was built
	 * with until hideLoading nulls it.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * Writes the same user_* keys as visitGoods, except user_image, so whichever call runs last
	 * wins.
	 */
	public static void saveMyInfo(Context context,String userName, String callNumber, String email, String qq, String text){
		XmlPrefs.saveToXml(context, "user_userName", userName);
		XmlPrefs.saveToXml(context, "user_callNumber", callNumber);
		XmlPrefs.saveToXml(context, "user_email", email);
		XmlPrefs.saveToXml(context, "user_qq", qq);
		XmlPrefs.saveToXml(context, "user_text", text);
	}
	/**
	 * 进入商品页
	 * @param goodsId
	 * @param goodsTitle
	 * @param goodsPrice
	 * @param goodsImg
	 */
	public static void visitGoods(Context context, String goodsId, String goodsTitle,String goodsPrice, String goodsImg,
			String userName, String photo, String callNumber, String email, String qq, String text) {
		// A second visitGoods without leaveGoods replaces the id, so onEndGoods is called only for
		// the latest goods.
		currentGoodsId = goodsId;
		
		// 保存数据
		GoodsInfoDao.getInstance(context).insert(goodsId, goodsTitle, goodsPrice, goodsImg);
		XmlPrefs.saveToXml(context, "GOODS_ID", goodsId);
		XmlPrefs.saveToXml(context, "GOODS_TITLE", goodsTitle);
		XmlPrefs.saveToXml(context, "GOODS_PRICE", goodsPrice);
		XmlPrefs.saveToXml(context, "GOODS_IMG", goodsImg);
		XmlPrefs.saveToXml(context, "user_userName", userName);
		XmlPrefs.saveToXml(context, "user_image", photo);
		XmlPrefs.saveToXml(context, "user_callNumber", callNumber);
		XmlPrefs.saveToXml(context, "user_email", email);
		XmlPrefs.saveToXml(context, "user_qq", qq);
		XmlPrefs.saveToXml(context, "user_text", text);
		// 判断商品页进入需要显示自动弹框
		if(GoodsRuleDao.getInstance(context).exists(goodsId)){
			GoodsRuleDao.getInstance(context).getShowTipsBean(goodsId, true);
		}else{
			GoodsInfoBean goodsInfoBean = GoodsInfoDao.getInstance(context).getData(goodsId);
			if(goodsInfoBean!=null){
				int time = goodsInfoBean.sumSecond;
				int num = goodsInfoBean.sumTimes;
				GlobalGoodsRuleDao.getInstance(context).getShowTipsBean(goodsInfoBean, time, num, true);
			}
		}
	}

	/**
	 * 离开商品页
	 */
	public static void leaveGoods(Context context) {
		// Calling leaveGoods without a prior visitGoods, or a second time, only logs an error.
		if(currentGoodsId==null){
			Logger.error("mGoodId is null!!!!!!!!!!!");
		}else{
			String goodsId = currentGoodsId;
			GoodsInfoDao.getInstance(context).onEndGoods(goodsId);
			// 判断商品页离开需要显示自动弹框,并截图
			GoodsItem showItem = GoodsRuleDao.getInstance(context).getShowTipsBean(goodsId, false);
			if(showItem!=null){
				ScreenShotUtils.shotScreenToBmp((Activity) context);
			}else{
				GoodsInfoBean goodsInfoBean = GoodsInfoDao.getInstance(context).getData(goodsId);
				if(goodsInfoBean==null){
					// Returning here skips the reset below, so currentGoodsId stays set and the
					// next leaveGoods handles the same id again.
					return;
				}
				int time = goodsInfoBean.sumSecond;
				int num = goodsInfoBean.sumTimes;
				ShowItem globalShowTipsBean = GlobalGoodsRuleDao.getInstance(context).getShowTipsBean(goodsInfoBean, time, num, false);
				if(globalShowTipsBean!=null){
					ScreenShotUtils.shotScreenToBmp((Activity) context);
				}
			}
			currentGoodsId = null;
		}
	}

	/**
	 * The bean is set on the DAO before loadData, and the outcome is only logged; showChatActivity
	 * passes null.
	 */
	public static void postConnInfo(Context context, ConnInfoBean connInfo) {
		ConnInfoDao dao=new ConnInfoDao(context);
		dao.currentBean=connInfo;
		dao.loadData(new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean sucess, Object obj) {
				if(sucess){
					Logger.debug("post sucess");
				}else{
					Logger.error(""+obj);
				}
			}
		});
	}
	
	
	/**
	 * Joins entries as comma-separated key=value text, skipping null keys and adding labels and
	 * units to known statistic keys. For example, {viSum: "3"} gives "viSum程序访问总次数=3次"; viTime
	 * also gets a leading space.
	 */
	public static String getMapStr(Map<String, String> maps) {
		StringBuilder sb=new StringBuilder("");
		String key=null;
		String vule=null;
		for (Map.Entry<String, String> iterable_element : maps.entrySet()) {
			if(iterable_element.getKey()!=null){
				key=iterable_element.getKey().toString();
				vule=iterable_element.getValue();
				
				// An inTime value exactly ten characters long is parsed as a long and followed by
				// ">>" and its formatted date; a non-numeric value of that length throws
				// NumberFormatException.
				if ("inTime".equals(key)&&vule.length()==10) {
					vule=vule+">>"+DateUtil.formatDateTime(DateUtil.convertLongToDate(Long.parseLong(vule)));
				}
				if ("viTime".equals(key)) {
					key=" "+key+"程序访问时长";
					vule=vule+"秒";
				}
				if ("viSum".equals(key)) {
					key=key+"程序访问总次数";
					vule=vule+"次";
				}
				if ("goodsViTime".equals(key)) {
					key=key+"商品访问时长";
					vule=vule+"秒";
				}
				if ("goodsViSumTime".equals(key)) {
					key=key+"商品访问总时长";
					vule=vule+"秒";
				}
				if ("goodsViSum".equals(key)) {
					key=key+"商品访问总次数";
					vule=vule+"次";
				}
				sb.append(","+key+"="+vule);
			}
		}
		String res = sb.toString();
		// Every entry starts with a comma, so substring(1) drops the first one; an empty map gives
		// "".
		return res!=null && res.length()>1?res.substring(1):"";
	}
	
	
	/**
	 * An existing dialog only gets a new message, so the context and minServer of the first call
	 * stay in effect until hideLoading.
	 */
	public static void showLoading(Context context,String message,int minServer){
		if(loadingDialog==null){
			loadingDialog=LoadingDialog.getInstance(context, message, true, null, minServer);
		}else{
			loadingDialog.setMessage(message);
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	public static void hideLoading(){
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()) loadingDialog.cancel();
			// Nulling the dialog, also one the user already cancelled, makes the next
			// showLoading build a new one with the current context.
			loadingDialog=null;
		}
	}
	
	/**
	 * The unused identifier is passed as an empty string to showChatActivity.
	 */
	public static void showChatActivityByOpId(Context context, String opId, String orderID, ChatShowListener listener) {
		showChatActivity(context, opId, "", orderID, listener);
	}

	public static void showChatActivityByGroupId(Context context, String groupId, String orderID, ChatShowListener listener) {
		showChatActivity(context, "", groupId, orderID, listener);
	}
	/**
	 * 打开Activity入口
	 * @param context
	 * @param opId
	 * @param groupId
	 * @param orderID
	 */
	public static void showChatActivity(final Context context, final String opId, final String groupId, final String orderID, final ChatShowListener listener) {
		// With no network only a toast is shown: the listener is not called and nothing is posted.
		if(!NetworkUtil.getInstance(context).isNetworkConnected()){
			ToastUtils.show(context, "无网络连接");
		}else{
			
			if(listener!=null){
				listener.beforeShow();
			}
			
			// The callback hides the dialog whatever the result.
			showLoading(context, "", 0);
			McloudServiceDao scheduleModeDao = new McloudServiceDao(context);
			scheduleModeDao.loadData(new BaseDao.ResultCallback() {
				@Override
				public void exec(boolean sucess, Object obj) {
					// afterShow fires as soon as the mode request returns, before any chat opens;
					// openRobotChat calls it again on success.
					if(listener!=null){
						listener.afterShow();
					}
					hideLoading();
					
					// 如果失败
					if(!sucess){
						Logger.debug(""+obj);
						// On failure a robot chat opens only if the network is still up and
						// customerType is "q"; otherwise nothing opens.
						if(NetworkUtil.getInstance(context).isNetworkConnected()){// 在有网络的情况下,才采取默认值
							if("q".equals(McloudServiceDao.customerType)){
								ChatUtils.openRobotChat(McloudServiceDao.ROBOT_TYPE, context,listener);
								return;
							}
						}
					} // 如果成功
					else{
						hideLoading();
						// showFirst is checked against ONLY_ROBOT, ROBOT_TYPE and CUSTOMER_TYPE in
						// that order. Only when none matches does customerType "q" pick a robot
						// chat, using ONLY_CUSTOMER mode when showFirst equals it. Any other case
						// goes to a human agent.
						if(McloudServiceDao.ONLY_ROBOT.equals(McloudServiceDao.showFirst)){
							openRobotChat(McloudServiceDao.ONLY_ROBOT,context,listener);
						}else if(McloudServiceDao.ROBOT_TYPE.equals(McloudServiceDao.showFirst)){
							openRobotChat(McloudServiceDao.ROBOT_TYPE,context,listener);
						}else if(McloudServiceDao.CUSTOMER_TYPE.equals(McloudServiceDao.showFirst)){// 如果是真实客服
							showChatByService(context, opId, groupId, orderID, listener);
						}else if("q".equals(McloudServiceDao.customerType)){// 标志为q时打开机器人聊天
							if(McloudServiceDao.ONLY_CUSTOMER.equals(McloudServiceDao.showFirst)){
								openRobotChat(McloudServiceDao.ONLY_CUSTOMER,context,listener);
							}else{
								openRobotChat(McloudServiceDao.ROBOT_TYPE,context,listener);
							}
						}else{
							// 默认真实客服
							showChatByService(context, opId, groupId, orderID, listener);
						}
					}
				}
			});
			// Runs right after the request is queued, not in its callback, so the goods visit ends
			// whatever the request returns.
			leaveGoods(context);// 离开页面截图
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ChatUtils.postConnInfo(context, null);
				}
			}, 1000);
			
			// 提交商品访问记录
			if(!RunOnceChecker.justHasRunMin(context, "goods_track_post", 60)){
				new Handler().postDelayed(new Runnable() {			
					@Override
					public void run() {
						// Appending "" turns a null result into the text "null".
						String data = TrackService.getIntance(context).getGoodsTractData()+"";
						Logger.info(data);
						PutTmtDao.getIntance(context).postData(PutTmtDao.TmtType.track, data, new BaseDao.ResultCallback() {
							@Override
							public void exec(boolean ok, Object obj) {
							}
						});
					}
				}, 2000);
			}
		}
	}
	
	
	public static void showChatByOpId(Context context, String opId, String orderID, ChatShowListener listener) {
		showChatByService(context, opId, "", orderID, listener);
	}

	/**
	 * The opId argument is not forwarded; an empty opId is passed, so the agent is chosen by
	 * groupId.
	 */
	public static void showChatByGroupId(Context context, String opId, String groupId, String orderID, ChatShowListener listener) {
		showChatByService(context, "", groupId, orderID, listener);
	}
	/**
	 * 打开Activity入口
	 * @param context
	 * @param opId
	 * @param groupId
	 * @param orderID
	 */
	public static void showChatByService(final Context context, final String opId, final String groupId, final String orderID, final ChatShowListener listener) {
		// 客服联系人数据
		final ServiceUsersDao usersDao = new ServiceUsersDao(context);
		
		// Saved before the request; the callback overwrites it with the chosen agent's id when
		// opId is empty.
		XmlPrefs.saveToXml(context, "opId", opId);
		
		usersDao.opId=opId;
		usersDao.groupId=groupId;
		usersDao.loadData(new BaseDao.ResultCallback() {
			
			@Override
			public void exec(boolean sucess, Object obj) {
				// On failure nothing happens: no toast and no screen.
				if(sucess){
					List<ServiceUser> list = usersDao.getData(0);
					// The first agent supplies the name, photo and phone. Its op id is used only
					// when no opId was given; for example, opId "" with first agent id A1 puts A1
					// in the "no" extra.
					if (list.size() > 0) {
						ServiceUser serviceUser = list.get(0);
						XmlPrefs.saveToXml(context, "orderId", orderID);
						Intent intent = new Intent(context, ActivityChat.class);
						if (!StringUtils.isEmpty(opId)) {
							intent.putExtra("no", opId);
							XmlPrefs.saveToXml(context, "opId", opId);
						} else {
							intent.putExtra("no", list.get(0).getOpID());
							XmlPrefs.saveToXml(context, "opId", list.get(0).getOpID());
						}

						// 默认选择第一个客服
						intent.putExtra("name", serviceUser.name);
						intent.putExtra("img", serviceUser.userPhoto);
						intent.putExtra("tell", serviceUser.tell);
						// Always "1", whatever the agent's own online field says.
						intent.putExtra("online", "1");

						context.startActivity(intent);
					} else {
						// An empty agent list shows a toast from the yst_noonlineusers resource
						// and opens the work-order screen instead.
						ToastUtils.show(context, context.getResources().getString(ResourceUtils.getStringId(context, "yst_noonlineusers")));

						Intent intent = new Intent(context,	ActivityAddWorks.class);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	
	
	
	/**
	 * 
	 * @param mode ONLY_ROBOT | ROBOT_TYPE | ONLY_CUSTOMER
	 * @param context
	 * @param listener
	 */
	protected static void openRobotChat(final String mode, final Context context, final ChatShowListener listener) {
		Logger.debug("robot>>>打开聊天界面...");
		RobotInfoDao robotInfoDao = new RobotInfoDao(context);
		robotInfoDao.loadData(new BaseDao.ResultCallback() {
			
			@Override
			public void exec(boolean sucess, Object obj) {

				if (sucess) {
					Intent intent = new Intent(context, ActivityChat.class);
					intent.putExtra("no", "loading...");
					intent.putExtra("name", "loading...");
					intent.putExtra("img", "loading...");
					intent.putExtra("tell", "loading...");
					intent.putExtra("online", "1");
					intent.putExtra("mode", mode);
					context.startActivity(intent);
					if(listener!=null){
						listener.afterShow();
					}
				}else{
					ToastUtils.show(context, "访问服务器失败，请稍后重试");
				}
			
			}
		});
	}
	/**
	 * Returns true at the first user whose online field is exactly "1"; an empty list gives false.
	 */
	protected static boolean hasOnlineUser(List<ServiceUser> list) {
		boolean res=false;
		for (ServiceUser serviceUserBean : list) {
			if("1".equals(serviceUserBean.online)){
				res=true;
				break;
			}
		}
		return res;
	}
	/*********************************************************************************************************************/
	/********************************************  提交订单商品数据  ********************************************************/
	/*********************************************************************************************************************/
	public static void visitOrder(Context context,String orderId, String orderTime, String orderTitle,
			String orderPrice, String orderImg) {
		// 保存数据
		XmlPrefs.saveToXml(context, "ORDER_ID", orderId);
		// These ORDER_* keys are the ones leaveOrder blanks.
		XmlPrefs.saveToXml(context, "ORDER_TIME", orderTime);
		XmlPrefs.saveToXml(context, "ORDER_TITLE", orderTitle);
		XmlPrefs.saveToXml(context, "ORDER_PRICE", orderPrice);
		XmlPrefs.saveToXml(context, "ORDER_IMG", orderImg);
	}
	
	public static void leaveOrder(Context context) {
		// 清空数据
		XmlPrefs.saveToXml(context, "ORDER_ID", "");
		XmlPrefs.saveToXml(context, "ORDER_TIME", "");
		XmlPrefs.saveToXml(context, "ORDER_TITLE", "");
		XmlPrefs.saveToXml(context, "ORDER_PRICE", "");
		XmlPrefs.saveToXml(context, "ORDER_IMG", "");
	}
    /**
     * beforeShow runs before the loading dialog appears, and only when the network is up;
     * afterShow can run twice on the robot path.
     */
    public interface ChatShowListener{
    	void beforeShow();
    	void afterShow();
    }
	public static boolean isEmpty(String str) {
		// Treats null, "" and the text "null" in any case as empty.
		return str == null || "".equals(str) || "null".equalsIgnoreCase(str);
	}
}
