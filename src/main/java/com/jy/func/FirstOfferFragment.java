/*
 * Shows the first tab's offer list, list type 1, in a RefreshListView whose CacheListAdapter
 * shares the items list. onCreateView builds the view once and calls initData, which requests the
 * list URL with buildParams(1). AdItem.parseList then refills items in place before the adapter is
 * notified. Tapping an item records selectedPosition and opens JYOfferDetail with that item's
 * fields. A TaskSuccessReceiver registered in onAttach removes that position when a broadcast
 * arrives with MSG_WHAT 0.
 */
package com.jy.func;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jy.func.item.CacheListAdapter;
import com.jy.func.item.RefreshListView;
import com.jy.func.adapter.AccountHelper;
import com.jy.func.coding.ApiClient;
import com.jy.func.coding.ApiInvocationHandler;
import com.jy.func.coding.RequestVersioned;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 第一个标签页的应用列表
 *
 */
public final class FirstOfferFragment extends Fragment implements
		AdapterView.OnItemClickListener, RefreshListView.RefreshListener {
	
	/**
	 * Built once. Later onCreateView calls hand back this same view.
	 */
	private View rootView;
	private Handler mHandler;
	private RefreshListView listView;
	private ArrayList<AdItem> items;
	private FragmentActivity hostActivity;
	private CacheListAdapter adapter;
	private String pageName;
	/**
	 * -1 means no item is pending. It is set by onItemClick and reset after the receiver removes
	 * the entry.
	 */
	private int selectedPosition = -1;
	private TaskSuccessReceiver receiver;
	private PackageManager packageManager;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	/**
	 * 任务完成通知
	 *
	 */
	public final class TaskSuccessReceiver extends BroadcastReceiver {
		private FirstOfferFragment fragment;

		public TaskSuccessReceiver() {
			this.fragment = FirstOfferFragment.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without MSG_WHAT defaults to 0 and so also triggers removal.
			int what = intent.getIntExtra("MSG_WHAT",  0);
			if (what == 0) {
				int size = this.fragment.items.size();
				// Guards the index. For example, with 3 items a stored position of 3 is skipped
				// rather than removed.
				if (this.fragment.selectedPosition != -1 && size != 0
						&& size > this.fragment.selectedPosition) {
					this.fragment.items.remove(this.fragment.selectedPosition);
					this.fragment.selectedPosition = -1;
					this.fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	public FirstOfferFragment() {
		// Keeps the fragment instance, and with it rootView and items, when the host activity is
		// re-created. That is why onCreateView can find rootView already set.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			mHandler = new Handler();
			hostActivity = getActivity();
			listView = new RefreshListView(hostActivity);
			listView.setCacheColorHint(0 );
			listView.setLoadMoreEnabled(true);
			this.items = new ArrayList<AdItem>();
			adapter = new CacheListAdapter(hostActivity, this.items);
			listView.setAdapter(adapter);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(layoutParams);
			listView.setRefreshListener(this);
			listView.setOnItemClickListener(this);
			listView.startLoading();
			rootView = listView;
			listView.setFooterState(3);
			this.initData();			
		} else {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);

		}
		// On a repeat call the retained view is first detached from its previous parent, since a
		// view with a parent cannot be added to a new container.
		return rootView;
	}

	
	/**
	 * 初始化加载页
	 * 
	 */
	private void initData() {	
		RequestVersioned request = new RequestVersioned(
				hostActivity);
		ApiInvocationHandler handler = new ApiInvocationHandler(
				request);
		ApiClient apiClient = handler.createProxy();
		HttpClient.request(apiClient.getListUrl(),
				request.buildParams(1),
				new JsonHttpResponseHandler() {					
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers,
								response);
						// The return value is ignored. The list the adapter holds is updated in
						// place, and on a null return it keeps its old contents.
						AdItem.parseList(hostActivity, response, items,
								1);
						listView.onLoadComplete();
						adapter.notifyDataSetChanged();
						// An empty result sets footer state 0; the second tab uses 1 in the same
						// case.
						if (items.size() == 0) {
							listView.setFooterState(0);
						}
					}
					
					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						listView.onLoadComplete();
						listView.setFooterState(2);
					}
				});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh does not reload any data. It only ends the loading indicator after 2000
		// ms.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.onLoadComplete();

			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// When more pages remain, initData runs again, and parseList clears items and
				// refills them rather than appending.
				boolean lastPage = AccountHelper.getInstance(hostActivity).isLastPage();
				if (!lastPage) {
					initData();
				} else {
					listView.onLoadComplete();
				}

			}
		}, 2000);

	}

	private void reload() {
		listView.onLoadComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TelephonyManager telManager = (TelephonyManager) hostActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telManager.getSimOperator();
		if (!TextUtils.isEmpty(simOperator)) {
			String countryCode = simOperator.substring(0, 3);
			if (countryCode.equals("460")) {
				// Stored so that TaskSuccessReceiver can later remove this same entry.
				selectedPosition = position;
				AdItem model = items.get(selectedPosition);
				Bundle params = new Bundle();
				params.putInt("ID", model.getId());
				params.putString("SoftAPKname", model.getApkName());
				params.putString("SoftName", model.getName());
				params.putString("SoftPackName", model.getPackName());
				params.putString("SoftSize", model.getSize());
				params.putString("SoftImg", model.getLogo());
				params.putString("SoftScore", model.getPrice());
				// Marks the detail launch as coming from list 1.
				params.putInt("PageNum", 1);
				Intent intent = new Intent(hostActivity,
						JYOfferDetail.class);
				intent.putExtras(params);
				hostActivity.startActivity(intent);
			} else {
				Toast.makeText(hostActivity, "手机卡状态异常,请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(hostActivity, "手机卡状态异常,请稍后再试!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Registered here and unregistered in onDestroyView, so the receiver is live only while
		// the fragment is attached with a view.
		this.receiver = new TaskSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jiongyou.app.action.TASKSUCCESSS");
		activity.registerReceiver(receiver, intentFilter);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

}
