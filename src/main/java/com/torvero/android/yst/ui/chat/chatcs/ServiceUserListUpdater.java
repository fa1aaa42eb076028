/*
 * Brings a list of ServiceUser shown by a UserListAdapter in line with a fresh list, matching
 * entries by opID. delOldData removes entries missing from the new list; addNewData appends
 * unknown entries and copies fields onto known ones. The list is held by reference, so the
 * caller's list and the adapter see every change.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import com.torvero.android.yst.ui.users.adapter.UserListAdapter;
import com.torvero.yst.dao.model.ServiceUser;
import com.torvero.yst.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ServiceUserListUpdater{
	List<ServiceUser> dataList;
	UserListAdapter adapter;
	
	public ServiceUserListUpdater(List<ServiceUser> mList,UserListAdapter mServiceUsersAdapter) {
		super();
		this.dataList = mList;
		this.adapter = mServiceUsersAdapter;
	}


	/**
	 * 检查更新，删除掉已经不存在的客服记录。
	 * @param newDataList
	 */
	public void delOldData(final List<ServiceUser> newDataList){
		
		List<ServiceUser> delList = new ArrayList<ServiceUser>();
		
		// An empty new list deletes every old entry without the per-entry log below.
		if((newDataList.size()==0) 
		&& (dataList.size()>0)){				
					//add all to old
					for(ServiceUser bean:dataList){
						delList.add(bean);
					}
		}else{
			for(ServiceUser oldBean:dataList){
				boolean flag = false;
				for(ServiceUser newBean : newDataList){
					// Each old entry's opID must be non-null, since equals is called on it.
					if(oldBean.opID.equals(newBean.opID)){
						flag = true;
						break;
					}
				}
				
				if(flag == false){
					Logger.error("客服删除了:" + oldBean.name);
					delList.add(oldBean);
				}
			}
		}

		
		if(delList.size()>0){
			this.dataList.removeAll(delList);
			// The adapter is notified only when something was removed.
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 循环，找到对应userOpenfireID的用户ID,检查是否有此用户，如果没有用户，就加到末尾
	 * @param newDataList
	 */
	public void addNewData(final List<ServiceUser> newDataList){
		if(newDataList.size()>0){
			ServiceUser oldBean = null;
			for(ServiceUser newBean : newDataList){
				// A linear search for each new entry, so the cost grows with the product of both
				// list sizes.
				oldBean = findByOpId(newBean.opID);
				if(oldBean == null){
					//newBean是新用户
					this.dataList.add(newBean); 
				}else{
					//更新客服信息
					oldBean.name = newBean.name;
					oldBean.userPhoto = newBean.userPhoto;
					oldBean.tell = newBean.tell;
					oldBean.position = newBean.position;
					// opID itself is not copied, since it is the match key.
					oldBean.openfireId = newBean.openfireId;
				}
				
			}
			
			
			// Notified whenever the new list is non-empty, even if nothing changed.
			this.adapter.notifyDataSetChanged();
		}
	}
	
	private ServiceUser findByOpId(final String opID) {
		ServiceUser res = null;
		for(ServiceUser bean : dataList ){
			if(opID.equals(bean.opID)){
				res = bean;
				break;
			}
		}
		return res;
	}
}
