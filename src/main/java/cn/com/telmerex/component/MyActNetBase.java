/*
 * Extends the base activity with network and data error views taken from the same form_base
 * layout. onCreate shows the no-network view when the default check is on and no connection is
 * available. A connectivity receiver then clears that error and calls onRefresh once a connection
 * comes up. The error buttons route to onRefresh or to network settings, and subclasses supply
 * onRefresh.
 */
package cn.com.telmerex.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import cn.com.telmerex.netbase.MyNetUtil;

import com.android.telmerex.R;

public class MyActNetBase extends MyActBase {
	private View dataError;
	private View netError;

	private final static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Set only by setNetNotOpen and cleared after one refresh, so a connection refreshes at most
	 * once per no-network error.
	 */
	private boolean mIsRefreshWhenNetChange = false;
	private static final int SETTING_ID = 0x99999999;
	/**
	 * Checked in init during onCreate; a subclass that turns it off after super.onCreate relies on
	 * setNetStateNoNet clearing any error view already shown.
	 */
	private boolean bNetStateNoNet = true;// 是否需要默认网络判断
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(updateNet, new IntentFilter(ACTION_CONNECTIVITY_CHANGE));
		// init runs after super.onCreate because the error views belong to the layout that call
		// sets.
		init();
	}
	
	private void init()
	{
		// 数据异常的view
		dataError = findViewById(R.id.my_form_base_data_error);
		// 断网的view
		netError = findViewById(R.id.my_form_base_net_error);
		dataError.findViewById(R.id.error_btn)
				.setOnClickListener(clickListener);
		netError.findViewById(R.id.error_btn)
				.setOnClickListener(clickListener);
		if ( bNetStateNoNet && !MyNetUtil.IsCanConnectNet( this ) )
		{
			setNetNotOpen();
		}
	}
	
	public void setNetStateNoNet( boolean bNetStateNoNet )
	{
		this.bNetStateNoNet = bNetStateNoNet;
		// Clears the error views right away, including one shown by init's check.
		setNoError();
	}
	
	// 清除所有错误View
	protected void setNoError()
	{
		dataError.setVisibility(View.GONE);
		netError.setVisibility(View.GONE);
		mRootViewGroup.setVisibility(View.VISIBLE);
	}

	// 设置网络未打开
	protected void setNetNotOpen()
	{
		dataError.setVisibility(View.GONE);
		netError.setVisibility(View.VISIBLE);
		mRootViewGroup.setVisibility(View.GONE);
		// Each call decrements the loading count once, like set404.
		hideLoading();
		mIsRefreshWhenNetChange = true;
	}

	// 设置数据异常
	protected void set404()
	{
		dataError.setVisibility(View.VISIBLE);
		netError.setVisibility(View.GONE);
		mRootViewGroup.setVisibility(View.GONE);
		hideLoading();
	}

	// 刷新操作，提供子类设置
	protected void onRefresh()
	{
	}

	protected boolean isCanRequest( )
	{
		return MyNetUtil.IsCanConnectNet( this );
	}
	
	private BroadcastReceiver updateNet = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try
			{
				ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cManager.getActiveNetworkInfo();
				// With no active network info the exception lands in the catch and nothing
				// happens.
				switch (info.getState())
				{
				case CONNECTED:// 网络连接上
					if ( mIsRefreshWhenNetChange )
					{
						setNoError();
						onRefresh();
						mIsRefreshWhenNetChange = false;
					}
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
			}
		}
	};

	final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is attached to the inner error_btn views; the error view holding the
			// button tells which one was tapped.
			switch (((View) v.getParent()).getId()) {
			case R.id.my_form_base_data_error:// 重试点击
				// onRefresh is called while the error view is still shown; hiding it is left to
				// the override.
				onRefresh();
				break;
			case R.id.my_form_base_net_error:// 软件设置
				// SETTING_ID is passed to MyNetUtil.SetSetting along with this activity.
				MyNetUtil.SetSetting(MyActNetBase.this, SETTING_ID);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Balances the connectivity registration made in onCreate.
		unregisterReceiver(updateNet);
		super.onDestroy();
	}
}
