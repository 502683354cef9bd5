/*
 * Shows the second tab's offer list. It requests list type 2 and passes type 2 to
 * AdItem.parseList, which keeps every parsed item instead of filtering out installed apps. The
 * view, adapter and items list are built once in onCreateView and reused while the fragment is
 * retained. Clicking an item records selectedPosition and opens JYOfferDetail. A
 * SignInSuccessReceiver registered in onAttach removes that entry when a broadcast arrives with
 * MSG_WHAT 0.
 */
package com.jy.func;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
 * 第二个标签页的应用列表
 *
 */
public final class SecondOfferFragment extends Fragment implements
		AdapterView.OnItemClickListener, RefreshListView.RefreshListener {
	
	private View rootView;
	private Handler mHandler;
	private RefreshListView listView;
	private ArrayList<AdItem> items;
	private FragmentActivity hostActivity;
	private CacheListAdapter adapter;
	/**
	 * -1 means no entry is waiting for removal.
	 */
	private int selectedPosition = -1;
	private SignInSuccessReceiver receiver;
	
	
	/**
	 * 签到成功通知
	 *
	 */
	public final class SignInSuccessReceiver extends BroadcastReceiver {
		private SecondOfferFragment fragment;

		public SignInSuccessReceiver() {
			this.fragment = SecondOfferFragment.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing MSG_WHAT extra counts as 0 and also removes the entry.
			int what = intent.getIntExtra("MSG_WHAT",  0);
			if (what == 0) {
				int size = this.fragment.items.size();
				// Skips removal when nothing is selected or the index is past the end. For
				// example, position 5 in a 2-item list is left alone.
				if (this.fragment.selectedPosition != -1 && size != 0
						&& size > this.fragment.selectedPosition) {
					this.fragment.items.remove(this.fragment.selectedPosition);
					this.fragment.selectedPosition = -1;
					this.fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	public SecondOfferFragment() {
		// Retaining the instance keeps rootView and items, so a later onCreateView reuses them.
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
			rootView = listView;
			// Unlike the first tab, startLoading is not called before the first request.
			listView.setFooterState(3);
			this.initData();			
		} else {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);

		}
		// On repeat calls the retained view is first detached from its old parent so the new
		// container can add it.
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
				request.buildParams(2),
				new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers,
								response);
						// Refills the adapter's shared list in place. If parsing returns null, the
						// old items stay.
						AdItem.parseList(hostActivity, response, items,
								2);
						listView.onLoadComplete();
						adapter.notifyDataSetChanged();
						// An empty second list sets footer state 1, where the first tab uses 0.
						if (items.size() == 0) {
							listView.setFooterState(1);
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
		// Refresh does not request new data; it only closes the loading indicator after 2000 ms.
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
				boolean lastPage = AccountHelper.getInstance(hostActivity).isLastPage();
				if (!lastPage) {
					// A further page request goes through initData, which replaces the list's
					// contents rather than adding to them.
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
			// Only the first three characters of the SIM operator code are compared, and they must
			// equal "460".
			String countryCode = simOperator.substring(0, 3);
			if (countryCode.equals("460")) {
				// Saved so that SignInSuccessReceiver can remove this entry later.
				selectedPosition = position;
				AdItem model = items.get(position);
				Bundle params = new Bundle();
				params.putInt("ID", model.getId());
				params.putString("SoftAPKname", model.getApkName());
				params.putString("SoftName", model.getName());
				params.putString("SoftPackName", model.getPackName());
				params.putString("SoftSize", model.getSize());
				params.putString("SoftImg", model.getLogo());
				params.putString("SoftScore", model.getPrice());
				// Marks the detail launch as coming from list 2.
				params.putInt("PageNum", 2);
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
		this.receiver = new SignInSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Listens for a different action than the first tab, so each list reacts only to its own
		// completion broadcast.
		intentFilter.addAction("com.jiongyou.app.action.QIANDAOSUCCESSS");
		activity.registerReceiver(receiver, intentFilter);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onAttach.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

}
