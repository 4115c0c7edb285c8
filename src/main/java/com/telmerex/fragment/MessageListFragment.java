/*
 * Fragment showing a paged message list with pull-to-refresh and load-more; tapping a message
 * opens LookMsgAct with that message and its sender id. Unlike the feed fragment, the list is
 * requested in onResume, not onCreateView, so each return to this screen reloads page 1 and
 * replaces the rows. List requests use id 0 and come back to onHttpResult, which hides FindAct's
 * shared progress bar and fills the adapter. It also declares ListenAnim, the callback that hosts
 * of this fragment and DynamicFragment must implement to hear about flings.
 */
package com.telmerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.telmerex.adapter.MessageListAdapter;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.protocol.MessageListRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.widget.MyListView;

import com.android.telmerex.FindAct;
import com.android.telmerex.LookMsgAct;
import com.android.telmerex.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageListFragment extends Fragment implements View.OnClickListener,
		MyListView.OnUpRefreshListener,MyListView.OnDownLoadListener,HttpThread.HttpListener {


	
	Animation animation;
	Animation animation_back;
	LayoutAnimationController controller;
	LayoutAnimationController controller_back;
	public MessageListAdapter adapter;

	public RelativeLayout layout;
	private MyListView listview;

	private int currentPage = 1;
	private int pageLimit = 10;
	private int allCount;
	private boolean isup = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is cast here, so it must implement ListenAnim or creation throws
		// ClassCastException.
		listenAnim = (ListenAnim) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.messagelist, null);
		// The layout is inflated without a parent, so full-size params are attached by hand.
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init();
		return layout;
	}





	private void init() {
		
		listview = (MyListView) layout.findViewById(R.id.msg_listview);

		if (adapter == null) {
			adapter = new MessageListAdapter(getActivity());
		}
		
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are passed on to MyListView's own handlers, because this listener
				// takes their place.
				if (listview != null) {
					listview.onScrollStateChanged(view, scrollState);
				}
				switch (scrollState) {
				// 当停止滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				// 滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				// 正在用户开始滚动前，手指离开屏幕的过程
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// A fling notifies the host; other scroll states do nothing.
					listenAnim.onListFling();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (listview != null) {
					listview.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
			}
		});
		
		
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.comin);
		controller = new LayoutAnimationController(animation);
		controller.setDelay(0.2f);// 设置显示的延时时间
		listview.setLayoutAnimation(controller);
		
		listview.setonRefreshListener(this);
		listview.setOnDownLoadListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position minus one indexes the adapter, so the row at position 1 reads item 0.
				PhotoMessage msg = adapter.getItem(arg2-1);
				Intent intent = new Intent(getActivity(), LookMsgAct.class);
				intent.putExtra("photoMessage", msg);	
				// The sender id is passed as a String under "userid", next to the whole message.
				intent.putExtra("userid", String.valueOf(msg.getFuserID()));
				startActivity(intent);
				// The transition is set right after startActivity so it applies to the LookMsgAct
				// launch.
				getActivity().overridePendingTransition(R.anim.activity_come_in,android.R.anim.fade_out);
			}
		});

	}

	private void request() {
			messageAction();
	}

	private void messageAction() {

		// Id 0 routes the reply to onHttpResult; the token, currentPage and pageLimit pick the
		// page.
		HttpThread.quickHttpRequest(0, new MessageListRun(getActivity(),
				PwdDao.getInstance().getToken(), currentPage, pageLimit,0L),
				MessageListFragment.this);

	}
	
	@Override
	public void onHttpResult(int id, Object obj) {
		// The static progress bar in FindAct is hidden on every reply, success or failure.
		FindAct.progressBar.setVisibility(View.GONE);
		MessageListRun.MessageParser mparser = (MessageListRun.MessageParser) obj;
		if (mparser == null) {
			Toast.makeText(getActivity(), "网络连接有问题", Toast.LENGTH_LONG).show();
			// The list stops waiting, and a page that failed is asked for again.
			if (currentPage > 1) {
				// Example: if page 2 fails, currentPage drops to 1, so the next onLoad asks for 2
				// again.
				currentPage--;
			}
			listview.onRefreshComplete();
			listview.onLoadComplete();
		} else {
			List<PhotoMessage> list = mparser.getList();
			allCount = mparser.getCount();
			// Only a refresh reply clears the adapter before adding rows; load-more replies are
			// appended.
			if (isup) {
				adapter.replaceList(null);
				isup = false;
			}
			adapter.addToListBack(list);
			listview.onRefreshComplete();
			listview.onLoadComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Implemented by the host activity; both list fragments call onListFling when their list is
	 * flung.
	 */
	public interface ListenAnim {

		void onListFling();

	}

	public ListenAnim listenAnim;

	@Override
	public void onLoad() {
		// number of pages, rounded up
		int page = 0;
		// Example: allCount 12 gives 12 / 10 + 1 = 2 pages; allCount 0 gives 0, so load-more only
		// completes.
		if (allCount % pageLimit == 0) {
			page = allCount / pageLimit;
		} else {

			page = allCount / pageLimit + 1;
		}
		Log.v("TAG", "page===" + page);
		Log.v("TAG", "current===" + currentPage);
		// Fetches the next page while currentPage is below the page count; otherwise the footer is
		// told loading is done.
		if (currentPage < page) {
			currentPage++;
			messageAction();
		} else {
			listview.onLoadComplete();
		}
	}

	@Override
	public void onUpRefresh() {
		// Paging restarts at 1, and isup makes the reply replace the shown rows.
		currentPage = 1;
		isup = true;
		request();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is where the first page is loaded, and it runs again on each resume; isup makes the
		// reply replace rows rather than duplicate them.
		currentPage = 1;
		isup = true;
		request();
		MobclickAgent.onEvent(getActivity(), "messgelist");
	}
	
}
