/*
 * Lets the user pick the current store from a list grouped by city and shown in an expandable
 * list. initVariables fills stores from a JSON array passed under STORE_LIST_KEY and sets
 * hasStoreExtra, and initNoticeHelper finds the views; initData reads both, so both must run
 * before it. Without the extra, the list starts empty, initData triggers pull-to-refresh, and
 * onDelayedTask asks the server through StoreListCallback. A tap on a store reaches
 * SelectStoreHandler, which saves the choice in SessionManager, updates the push alias, and either
 * opens DWFrameworkActivity or posts StoreChangedEvent before finishing.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.common.view.asyncimage.AsyncImageView;
import com.bellatra.o2o.push.manager.JPushManager;
import com.bellatra.o2o.store.model.Store;

import api.ApiManager;
import app.event.StoreChangedEvent;
import app.list.StoreListAdapter;
import app.session.SessionManager;
import app.util.Logger;
import app.util.StringKeyComparator;
import app.util.StringUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 选择或切换门店页面
 * 
 * 参数： 通过Intent传递的 ”store_list“ 参数代表需要显示的门店列表，如果没有传值，或者传的是空，
 * 则向服务器查询门店列表并显示，选中的门店设置为当前门店
 * 如果Intent 传递的 "store_list" 参数的值 非空，则跳转到主页，并设置是选择的门店为当前门店
 */
public class DWSelectStoreActivity extends DWBaseActivity {

	static final String TAG = DWSelectStoreActivity.class.getSimpleName();
	
	public final static String STORE_LIST_KEY = "store_list";
	private ExpandableListView listView;
	List<Store> groupedStores;
	/**
	 * Raw list of Store objects parsed from the intent extra. It stays null when the extra is
	 * missing or empty, and groupStoresByCity then returns null.
	 */
	List stores;
	PtrClassicFrameLayout ptrLayout;
	private TextView merchantName;
	private AsyncImageView merchantIcon;
	
	/**
	 * Holds the activity through a WeakReference so that queued messages do not keep a finished
	 * activity reachable.
	 */
	private static class SelectStoreHandler extends Handler {
		
		private WeakReference<DWSelectStoreActivity> activityRef;
		
		public SelectStoreHandler(DWSelectStoreActivity activity) {
			activityRef = new WeakReference<DWSelectStoreActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// The Store tapped in the list arrives in the message bundle under the key
			// "selectedStore".
			Store store = (Store) data.get("selectedStore");
			if (activityRef.get().hasStoreExtra) {
				SessionManager.getInstance().saveSelectedStore(store);
				//更改别名
				JPushManager.getInstance().setUserAlias();
				Intent intent = new Intent(activityRef.get(), DWFrameworkActivity.class);
				activityRef.get().startActivity(intent);
				activityRef.get().finish();
			} else {
				// The session only changes, and StoreChangedEvent is only posted, when the chosen
				// id differs from the current store id. Picking the current store again just
				// closes the page.
				if (!store.getId().equals(SessionManager.getInstance().getStoreId())) {
					SessionManager.getInstance().saveSelectedStore(store);
					//更改别名
					JPushManager.getInstance().setUserAlias();
					
					EventBus.getDefault().post(new StoreChangedEvent());
				}
				activityRef.get().finish();
			}
			
		}
	}

    private final SelectStoreHandler selectStoreHandler = new SelectStoreHandler(this);
	StoreListAdapter adapter;

	@Override
	protected void onDelayedTask() {
		super.onDelayedTask();
		hideNotice();
		showLoading();
		requestStoreList();
	}
	
	/**
	 * Set only when initVariables found a non-empty store_list extra. It decides whether initData
	 * auto-refreshes and which branch SelectStoreHandler takes.
	 */
	public boolean hasStoreExtra;
	
	@Override
	public void initVariables() {
		super.initVariables();
		
		hasStoreExtra = false;
		Intent intent = getIntent();
		if (null != intent) {
			String storeStr = intent.getStringExtra(STORE_LIST_KEY);
			if (!StringUtil.isEmpty(storeStr)) {
				hasStoreExtra = true;
				stores = new ArrayList<Store>();
				JSONArray jsonArray = JSON.parseArray(storeStr);
				for (int i = 0; i < jsonArray.size(); i++) {
					Logger.d(TAG, "param json : " + jsonArray.get(i));
					Object obj = jsonArray.get(i);
					// Each array element must be a JSON object; fastjson maps its keys onto a
					// Store.
					Store store = JSON.toJavaObject((JSONObject)obj, Store.class);
					stores.add(store);
				}
			}
		}
	}

	@Override
	public void initNoticeHelper() {
		super.initNoticeHelper();
		
		setContentView(R.layout.activity_store_list);
		listView = (ExpandableListView) this.findViewById(R.id.store_listview);
		merchantIcon = (AsyncImageView) this.findViewById(R.id.merchant_icon_imgview);
		listView.setGroupIndicator(null);
		merchantName = (TextView) this.findViewById(R.id.merchant_name_textview);
		
		ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.store_ptr_framelayout);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// 按城市分组
		groupedStores = groupStoresByCity(stores);
		// The adapter is given the handler, so a tapped store is delivered to
		// SelectStoreHandler.handleMessage.
		adapter = new StoreListAdapter(this, groupedStores, selectStoreHandler);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new DWSelectStoreGroupClickListener(this));
		expandAllGroups();
		
		ptrLayout.setPtrHandler(new DWSelectStoreRefreshHandler(this));
		if (!hasStoreExtra) {
			ptrLayout.autoRefresh();
		}		
		
		//显示商家名称和图标
		if (SessionManager.getInstance().getMerchant() != null) {
			merchantIcon.setImageUrl(SessionManager.getInstance().getMerchant().getLogo_img());
			merchantName.setText(SessionManager.getInstance().getMerchant().getAccount());
		}
	}

	/**展开所有门店列表(按城市)
	 * 
	 */
	final void expandAllGroups() {
		// groupedStores is null when there were no stores, so this guard keeps expandGroup from
		// being reached on an empty list.
		if (groupedStores == null || groupedStores.size() == 0) {
			return;
		}
		for (int i = 0; i < groupedStores.size(); i++) {
			listView.expandGroup(i);
		}
	}
	
	/**
	 * Maps each city name to that city's stores. It is rebuilt on every groupStoresByCity call,
	 * and a null city becomes a null key, which HashMap allows.
	 */
	private Map<String, List<Store>> storesByCity;
	
	/** 门店按城市分组
	 */
	List<Store> groupStoresByCity(List<Store> storeList) {
		if (storeList == null || storeList.size() == 0) return null;
		
		List groups = null;
		
		String currentCity = storeList.get(0).getCity();
		
		groups = new ArrayList<List<Store>>();
		storesByCity = new HashMap<String, List<Store>>();
		Logger.d(TAG, "server stores list size : " + storeList.size());
		List<String> citys = new ArrayList<String>();
		for (int i = 0; i < storeList.size(); i++) {
			Store store = storeList.get(i);
			// currentCity is moved to the store's own city whenever the two differ, so the name
			// added to citys always equals store.getCity(). TextUtils.equals treats two nulls as
			// equal.
			if (!TextUtils.equals(currentCity, store.getCity())) {
				currentCity = store.getCity();
			}
			List<Store> list = storesByCity.get(store.getCity());
			// A city name enters citys only the first time that city is met, so each city appears
			// once even when its stores are not adjacent. For cities B, A, B the map holds B with
			// two stores and A with one, and citys is B, A before sorting.
			if (list == null) {
				list = new ArrayList<Store>();
				citys.add(currentCity);
			}
			list.add(store);
			
			storesByCity.put(store.getCity(), list);
		}
		Logger.d(TAG, "group Map : " + storesByCity.size());
		// Groups follow the order StringKeyComparator gives the city names, not the order the
		// stores arrived in. Each element added to groups is one city's whole List<Store>.
		Collections.sort(citys, new StringKeyComparator());
		for (int i = 0; i < citys.size(); i++) {
			String key = citys.get(i);
			List<Store> list = storesByCity.get(key);
			Logger.d(TAG, "cityStores size : " + list.size());
			groups.add(list);
		}
		
		return groups;
	}

	/** 向服务器请求门店列表
	 * 
	 */
	final void requestStoreList() {
		ApiManager.getInstance().getStoreList(
				new StoreListCallback(this));
	}

}
