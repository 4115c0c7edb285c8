/*
 * Lists the user's messages ten at a time in a MyListView, loaded through MessageListRun requests.
 * Pull-to-refresh and every onResume reset to page 1 and set isup, so the next result replaces the
 * list instead of appending to it; loading more advances currentPage until the server's total
 * count is covered. onHttpResult feeds each page to MessageListAdapter and ends the list's refresh
 * and load indicators. Tapping an item opens LookMsgAct with that message and its getFuserID
 * value.
 */
package com.android.telmerex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.telmerex.adapter.MessageListAdapter;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.MessageListRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.widget.MyListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageListAct extends HttpMyActBase implements View.OnClickListener,
		MyListView.OnUpRefreshListener, MyListView.OnDownLoadListener {
	private MyListView listview;

	/**
	 * One-based page number sent with each request.
	 */
	private int currentPage = 1;
	private int pageLimit = 10;

	/**
	 * Total item count from the last successful response; onLoad derives the page count from it.
	 */
	private int allCount;
	/**
	 * When true, the next successful result replaces the list rather than appending to it.
	 */
	private boolean isup = false;

	public MessageListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitleText("消息");
		addViewFillInRoot(R.layout.messagelist);
		init();
		setNavLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 16, "返回", R.color.menu);
		setshowhome();
	}

	private void init() {
		listview = (MyListView) findViewById(R.id.msg_listview);
		if (adapter == null) {
			adapter = new MessageListAdapter(this);
		}
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);

		listview.setonRefreshListener(this);
		listview.setOnDownLoadListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Adapter indexes are one less than list positions, so position 1 reads item 0.
				PhotoMessage photoMessage = adapter.getItem(position - 1);
				Intent intent  = new Intent(MessageListAct.this, LookMsgAct.class);
				intent.putExtra("photoMessage", photoMessage);
				// The id is sent as a string in the "userid" extra.
				intent.putExtra("userid", String.valueOf(photoMessage.getFuserID()));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_come_in,
						android.R.anim.fade_out);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHttpResult(int id, Object obj) {
		MessageListRun.MessageParser parser = (MessageListRun.MessageParser) obj;
		if (parser == null) {
			hideLoading();
			Toast.makeText(this, "网络连接有问题", Toast.LENGTH_LONG).show();
			// The list stops waiting, and a page that failed is asked for again.
			if (currentPage > 1) {
				currentPage--;
			}
			listview.onRefreshComplete();
			listview.onLoadComplete();
		} else {
			List<PhotoMessage> list = parser.getList();
			allCount = parser.getCount();
			// The old rows are cleared only when the new data arrives, so they stay visible while
			// the refresh runs.
			if (isup == true) {
				adapter.replaceList(null);
				isup = false;
			}
			adapter.addToListBack(list);
			hideLoading();
			listview.onRefreshComplete();
			listview.onLoadComplete();
		}
	}

	private void request() {
		showLoading();
		messageAction();
	}

	private void messageAction() {
		HttpRequest = HttpThread.quickHttpRequest(
				0,
				new MessageListRun(this, PwdDao.getInstance().getToken(),
						currentPage, pageLimit, 0L), this);
	}

	@Override
	public void onLoad() {
		// Page count is the ceiling of allCount / pageLimit: 25 items give 3 pages, 20 give 2.
		int page = 0;
		if (allCount % pageLimit == 0) {
			page = allCount / pageLimit;
		} else {
			page = allCount / pageLimit + 1;
		}
		Log.v("TAG", "page===" + page);
		Log.v("TAG", "current===" + currentPage);
		// With 25 items and currentPage already 3, no request is sent and only the load indicator
		// closes; before any response allCount is 0, so no further page is requested.
		if (currentPage < page) {
			++currentPage;
			messageAction();
		} else {
			listview.onLoadComplete();
		}
	}

	@Override
	public void onUpRefresh() {
		currentPage = 1;
		isup = true;
		request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is both the first load and a full
		// reload whenever the screen returns to the front.
		currentPage = 1;
		isup = true;
		request();
		MobclickAgent.onEvent(MessageListAct.this, "messgelist");
	}
}
