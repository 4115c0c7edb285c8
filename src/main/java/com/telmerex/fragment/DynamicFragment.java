/*
 * Fragment showing a paged feed with pull-to-refresh and load-more. Tapping a row remembers that
 * entry and opens a bottom popup whose send button starts LookMsgAct with the entry's user name
 * and id. Feed requests use id 0 and return to onHttpResult, which hides FindAct's shared progress
 * bar and fills the adapter. A fling tells the host activity through
 * MessageListFragment.ListenAnim, so the host must implement it. onCreateView must inflate the
 * layout before iniview looks up views in it, and the first page is requested right after.
 */
package com.telmerex.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.adapter.DynamicAdapter;
import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.protocol.DynamicRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.widget.MyListView;

import com.android.telmerex.FindAct;
import com.android.telmerex.LookMsgAct;
import com.android.telmerex.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DynamicFragment extends Fragment implements View.OnClickListener,
		MyListView.OnUpRefreshListener, MyListView.OnDownLoadListener,HttpThread.HttpListener {

	private RoundedImageView pophead;
	private TextView popname;
	private ImageView popsex;
	private TextView popage;
	private AsyncImgLoader asyncImgLoader = new AsyncImgLoader();

	
	
	private PopupWindow popupWindow;
	private DynamicAdapter adapter;

	private MyListView mlistview;
	LayoutInflater inflater;
	Animation animation;
	Animation animation_back;
	LayoutAnimationController controller;
	LayoutAnimationController controller_back;
	public LinearLayout layout;

	private int currentPage = 1;
	private int pageLimit = 10;
	private int allCount;
	private boolean isup = false;
	/**
	 * Entry tapped last; the popup's send button reads its user name and id.
	 */
	private DynamicBen bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is cast here, so a host that does not implement ListenAnim fails with
		// ClassCastException.
		listenAnim = (MessageListFragment.ListenAnim) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its layout params are set by hand next.
		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.dynamic_activity, null);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
				));
		iniview();
		request();
		
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a popup left open when LookMsgAct was started, so it is gone on return; iniview
		// has already created it in onCreateView.
		popupWindow.dismiss();
		MobclickAgent.onEvent(getActivity(), "dynamicact");
	}

	private void iniview() {
		View popView = LayoutInflater.from(getActivity()).inflate(
				R.layout.bottom_popowindow, null);
		pophead = (RoundedImageView) popView.findViewById(R.id.image_touxiang);
		popname = (TextView) popView.findViewById(R.id.text_name);
		popsex = (ImageView) popView.findViewById(R.id.sex_image);
		popage = (TextView) popView.findViewById(R.id.text_age);
		popView.findViewById(R.id.cannel_send).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// The comment button is hidden, leaving only cancel and send in the popup.
		popView.findViewById(R.id.send_comment).setVisibility(View.GONE);

		popView.findViewById(R.id.send_telmerex).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), LookMsgAct.class);
						intent.putExtra("them_send_sixin", "them_send_sixin");
						intent.putExtra("isfirst", true);
						// The message passed on holds only the tapped entry's user name and id.
						PhotoMessage photoMessage = new PhotoMessage();
						photoMessage.setFuserName(bean.getUsername());
						photoMessage.setFuserID(bean.getUserid());
						intent.putExtra("photoMessage", photoMessage);	
						startActivity(intent);

					}
				});
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		
		mlistview = (MyListView) layout.findViewById(R.id.dynamic_listview);

		if (adapter == null) {
			adapter = new DynamicAdapter(getActivity());
		}
		mlistview.setAdapter(adapter);

		
		
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.comin);
		animation_back = AnimationUtils.loadAnimation(getActivity(),
				R.anim.comeback);
		controller = new LayoutAnimationController(animation);
		controller_back = new LayoutAnimationController(animation_back);
		// The delay is a fraction of the animation's duration, so each row starts 0.2 of a run
		// after the one before.
		controller.setDelay(0.2f);// 设置显示的延时时间
		controller_back.setDelay(0.2f);// 设置隐藏的延时时间
		mlistview.setLayoutAnimation(controller);

		mlistview.setonRefreshListener(this);
		mlistview.setOnDownLoadListener(this);
		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are passed on to MyListView's own handlers before the fling check,
				// because this listener takes their place.
				if (mlistview != null) {
					mlistview.onScrollStateChanged(view, scrollState);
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
					// Only a fling reaches the host; idle and touch scrolling do nothing here.
					listenAnim.onListFling();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mlistview != null) {
					mlistview.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
			}
		});

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View arg1, int arg2,
					long arg3) {
				// Position minus one indexes the adapter; the entry is kept for the popup's send
				// button.
				bean = adapter.getItem(arg2 - 1);
				pophead.setImageResource(R.drawable.bg_photo);
				// The popup is shown at the bottom of the window that holds the list.
				popupWindow.showAtLocation(mlistview, Gravity.BOTTOM, 0, 0);
			}
		});

		
		
	}
	
	/**
	 * Unlike UserListAct, no check for a running request is made before a new one starts.
	 */
	private void request() {
			dynamicAction();
	}

	private void dynamicAction() {

		HttpThread.quickHttpRequest(0, new DynamicRun(getActivity(), PwdDao
				.getInstance().getToken(), currentPage, pageLimit),
				DynamicFragment.this);

	}
	

	@Override
	public void onHttpResult(int id, Object obj) {
		// The static progress bar in FindAct is hidden on every reply, success or failure.
		FindAct.progressBar.setVisibility(View.GONE);
		DynamicRun.DynamicParser dparser = (DynamicRun.DynamicParser) obj;
		if (dparser == null) {
			Toast.makeText(getActivity(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
			// The list stops waiting, and a page that failed is asked for again.
			if (currentPage > 1) {
				// Example: if page 3 fails, currentPage drops to 2, so the next onLoad raises it
				// to 3 and asks again.
				currentPage--;
			}
			mlistview.onRefreshComplete();
			mlistview.onLoadComplete();
		} else {
			List<DynamicBen> list = dparser.getList();
			allCount = dparser.getCount();
			// Only a reply after pull-to-refresh clears the adapter first; load-more replies are
			// appended.
			if (isup) {
				adapter.replaceList(null);
				isup = false;
			}
			adapter.addToListBack(list);
			mlistview.onRefreshComplete();
			mlistview.onLoadComplete();
		}
	}
	
	@Override
	public void onLoad() {
		// number of pages, rounded up
		int page = 0;
		// Example: allCount 31 gives 31 / 10 + 1 = 4 pages; allCount 30 gives 3.
		if (allCount % pageLimit == 0) {
			page = allCount / pageLimit;
		} else {
			page = allCount / pageLimit + 1;
		}
		Log.v("TAG", "page===" + page);
		Log.v("TAG", "current===" + currentPage);
		// More pages are fetched while currentPage is below the page count; otherwise the footer
		// is told loading is done.
		if (currentPage < page) {
			currentPage++;
			dynamicAction();
		} else {
			mlistview.onLoadComplete();
		}
	}

	@Override
	public void onUpRefresh() {
		// Page 1 is asked for again, and isup makes its reply replace the shown rows.
		currentPage = 1;
		isup = true;
		request();
	}

	@Override
	public void onClick(View arg0) {
	}

	
	@Override
	public void onDestroy() {
		if (adapter != null) {
			// The adapter is shut down before super.onDestroy.
			adapter.shutdownNow();
		}
		super.onDestroy();
	}

	/**
	 * Host activity set in onCreate; it receives onListFling when the feed is flung.
	 */
	MessageListFragment.ListenAnim listenAnim;
	
}
