/*
 * Shows the paged list of floor posts for one topic and lets the user rate a floor or comment on
 * it. The topic comes from the intent's budingid. Requests go through HttpThread with id 0 for a
 * page of floors and id 1 for a rating or comment, and onHttpResult dispatches on that id. onLoad
 * moves currentPage forward until the page count derived from allCount is reached. The isup flag
 * makes the next list result replace the list instead of appending to it. The adapter calls
 * markscore to open the score panel in rate mode (0) or comment mode (1). A successful submission
 * reloads from page 1.
 */
package com.android.telmerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.adapter.ThemeListAdapter;
import cn.com.telmerex.adapter.ThemeListAdapter.MarkScore;
import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocol.GetFloorListRun.GetFloorListParser;
import cn.com.telmerex.protocol.MarkScoreRun;
import cn.com.telmerex.protocol.MarkScoreRun.MarkScoreParser;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.widget.MyListView;
import cn.com.telmerex.widget.MyListView.OnDownLoadListener;
import cn.com.telmerex.widget.MyListView.OnUpRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class ThemeActivity extends HttpMyActBase implements OnClickListener,
		OnUpRefreshListener, OnDownLoadListener, MarkScore {

	private TextView themTitle;
	private TextView themnumber;
	private MyListView myListView;
	private ThemeListAdapter adapter;
	/**
	 * One-based page number of the last page requested.
	 */
	private int currentPage = 1;
	private int pageLimit = 10;
	/**
	 * When true, the next list result replaces the adapter's list instead of appending to it;
	 * onHttpResult clears it.
	 */
	private boolean isup = false;
	/**
	 * Floor chosen by the last markscore call; markscoreAction sends it.
	 */
	private int floorid = 0;
	/**
	 * Topic id read from the intent; it is static, so the latest ThemeActivity overwrites it.
	 */
	public static int budingid;
	/**
	 * True when the wheel is hidden for typing text; the score label's click flips it.
	 */
	boolean isclose = false;
	InputMethodManager imm;
	private LinearLayout score_ll;
	/**
	 * Total floor count from the last list result; onLoad derives the page count from it.
	 */
	public static int allCount;
	private WheelView scorewheel;
	private TextView mark_score_tv;
	private EditText mark_score_et;
	private Button mark_score_button;
	public static boolean isshow = false;
	/**
	 * Set by markscore: 0 sends the wheel score, and any other value sends -1 as the score.
	 */
	int CommentOrRate;

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen closes the adapter's shared popup.
		ThemeListAdapter.popupWindow.dismiss();
		MobclickAgent.onResume(this);
		// A pending update flag, for example after posting a reply, triggers one reload, which
		// replaces the list, and is cleared before the request so it runs only once.
		if (PwdDao.getInstance().getisupdate()) {
			PwdDao.getInstance().setisupdate(false);
			isup = true;
			request();
		}

		MobclickAgent.onEvent(this, "themeactivity");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitleText("主题");
		MobclickAgent.onEvent(this, "comeintheme");
		setNavLeftButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 16, "返回", R.color.menu);
		setNavRightButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply screen receives the topic id and its current title.
				Intent intent = new Intent(ThemeActivity.this,
						AddShowPhotoAct.class);
				intent.putExtra("budingid", budingid);
				intent.putExtra("title", themTitle.getText());
				startActivity(intent);
			}
		}, 16, "回复", R.color.menu);
		addViewFillInRoot(R.layout.show_theme);
		initview();
	}

	public void initview() {
		myListView = ( MyListView ) findViewById(R.id.them_show_listview);
		themnumber = ( TextView ) findViewById(R.id.them_show_title_number);
		themTitle = ( TextView ) findViewById(R.id.them_show_title_msg);
		// The adapter is created only once, so calling initview again keeps its rows.
		if ( adapter == null ){
			adapter = new ThemeListAdapter(this);
		}
		myListView.setDividerHeight(0);
		myListView.setAdapter(adapter);
		myListView.setonRefreshListener(this);
		myListView.setOnDownLoadListener(this);
		// Touching the list closes the popup, clears both shown flags and hides the keyboard;
		// returning false lets the list still handle the touch.
		myListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event ){
				ThemeListAdapter.popupWindow.dismiss();
				ThemeListAdapter.ispopshow = false;
				isshow = false;
				InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mark_score_et.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		// The topic id must be read before the request() call at the end of this method.
		budingid = getIntent().getIntExtra("budingid", 0);
		score_ll = ( LinearLayout ) findViewById(R.id.score_ll);
		mark_score_tv = ( TextView ) findViewById(R.id.mark_score_tv);
		mark_score_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick( View v ){
				// Each tap toggles between the wheel and the keyboard: with isclose true it hides
				// the keyboard and shows the wheel; otherwise it hides the wheel and shows the
				// keyboard.
				if ( isclose ){
					(( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					scorewheel.setVisibility(View.VISIBLE);
					isclose = false;
				}
				else{
					scorewheel.setVisibility(View.GONE);
					(( InputMethodManager ) getSystemService(INPUT_METHOD_SERVICE))
							.showSoftInput(mark_score_et, 0);
					isclose = true;
				}
			}
		});
		scorewheel = ( WheelView ) findViewById(R.id.score_wheel);
		scorewheel.setVisibleItems(5);
		scorewheel.setBackgroundColor(Color.WHITE);
		scorewheel.setLabel("分");
		// Wheel values run from 0 to 10. A change writes the value plus 分 into mark_score_tv,
		// which markscoreAction strips and parses back: wheel at 7 gives "7分", then 7.
		scorewheel.setAdapter(new NumericWheelAdapter(0, 10));
		scorewheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue ){
				String itemshow = String.valueOf(newValue);
				mark_score_tv.setText(itemshow + "分");
			}
		});
		scorewheel.setCurrentItem(0);
		mark_score_et = ( EditText ) findViewById(R.id.mark_score_et);
		// Touching the text field hides the wheel and marks the panel as in typing mode; returning
		// false lets the field still take focus.
		mark_score_et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event ){
				scorewheel.setVisibility(View.GONE);
				isclose = true;
				return false;
			}
		});
		mark_score_button = ( Button ) findViewById(R.id.mark_score_button);
		mark_score_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick( View v ){
				markscoreAction();
			}
		});
		// The first page is requested only after every view above is set up.
		request();
	}

	private void request(){
		// Without a network only a toast is shown. Otherwise any running request is stopped before
		// the loading view appears and the new one starts.
		if ( !isCanRequest() ){
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
		}
		else{
			stopRequest();
			showLoading();
			themeAction();
		}
	}

	public void themeAction(){
		GetFloorListRun run = new GetFloorListRun(this, PwdDao.getInstance()
				.getToken(), budingid, currentPage, pageLimit, 0);
		HttpRequest = HttpThread
				.quickHttpRequest(0, run, this);
	}

	public void markscoreAction(){
		// Rate mode sends the parsed wheel score, and comment mode sends -1 in its place; both
		// clear the text field right after the request is started.
		if ( CommentOrRate == 0 ){
			MarkScoreRun run = new MarkScoreRun(ThemeActivity.this, PwdDao
					.getInstance().getToken(), floorid, mark_score_et.getText()
					.toString(), Integer.parseInt(mark_score_tv.getText()
					.toString().replaceAll("分", "")));
			HttpRequest = HttpThread.quickHttpRequest(1,
					run, this);
			mark_score_et.setText("");
		}
		else{
			MarkScoreRun run = new MarkScoreRun(ThemeActivity.this, PwdDao
					.getInstance().getToken(), floorid, mark_score_et.getText()
					.toString(), -1);
			HttpRequest = HttpThread.quickHttpRequest(1,
					run, this);
			mark_score_et.setText("");
		}

	}

	@SuppressWarnings ( "unchecked" )
	@Override
	public void onHttpResult( int id, Object obj ){
		if ( id == 0 ){
			GetFloorListParser parser = ( GetFloorListParser ) obj;
			if ( parser == null ){
				hideLoading();
				Toast.makeText(ThemeActivity.this, "网络连接有误！", Toast.LENGTH_LONG).show();
				// The list stops waiting, and a page that failed is asked for again.
				if ( currentPage > 1 ){
					currentPage--;
				}
				myListView.onRefreshComplete();
				myListView.onLoadComplete();
			}
			else{
				List<PhotoFloorBean> list = parser.getBean();
				// Stored for onLoad's page count.
				allCount = parser.getCount();
				themTitle.setText(String.valueOf(parser.getTitle()));
				themnumber.setText(String.valueOf(parser.getReplaynum()) + "F");
				if ( isup == true ){
					adapter.replaceList(null);
					isup = false;
				}
				adapter.addToListBack(list);
				hideLoading();
				myListView.onRefreshComplete();
				myListView.onLoadComplete();
			}
		}
		else if ( id == 1 ){
			MarkScoreParser parser = ( MarkScoreParser ) obj;
			if ( parser == null ){
				Toast.makeText(ThemeActivity.this, "网络连接有误！", Toast.LENGTH_LONG).show();
			}
			else if ( parser.getStatusCode() == 1 ){
				Toast.makeText(ThemeActivity.this, "评分成功", Toast.LENGTH_LONG).show();
				score_ll.setVisibility(View.INVISIBLE);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mark_score_et
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				onUpRefresh();
			}
			else{
				// Any other status shows the message returned by the server.
				Toast.makeText(ThemeActivity.this, parser.getMsg(), Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onLoad(){
		int page;
		// Rounds up: allCount 25 with a page size of 10 gives 2 + 1 = 3 pages, and 30 gives 3. A
		// next page, if any, is appended because isup stays false; otherwise the loading footer
		// just stops.
		if ( allCount % pageLimit == 0 ){
			page = allCount / pageLimit;
		}
		else{
			page = ( allCount / pageLimit ) + 1;
		}
		Log.v("TAG", "page===" + page);

		Log.v("TAG", "current===" + currentPage);
		if ( currentPage < page ){
			currentPage = currentPage + 1;
			themeAction();
		}
		else{
			myListView.onLoadComplete();
		}
	}

	@Override
	public void onUpRefresh(){
		// Pull-down restarts from page 1 and replaces the list when the result arrives.
		currentPage = 1;
		isup = true;
		request();
	}

	@Override
	public void onClick( View v ){
	}

	@Override
	protected void onDestroy(){
		// The adapter is shut down before super.onDestroy.
		if ( adapter != null ){
			adapter.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public void markscore( int floorid, int CommentOrRate ){
		this.CommentOrRate = CommentOrRate;
		if ( CommentOrRate == 0 ){
			isshow = true;
			score_ll.setVisibility(View.VISIBLE);
			scorewheel.setVisibility(View.VISIBLE);
			mark_score_et.setVisibility(View.INVISIBLE);
			isclose = false;
			this.floorid = floorid;
		}
		if ( CommentOrRate == 1 ){
			isshow = true;
			mark_score_et.setVisibility(View.VISIBLE);
			mark_score_et.setFocusable(true);
			mark_score_et.setFocusableInTouchMode(true);
			mark_score_et.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(mark_score_et, 0);
			score_ll.setVisibility(View.VISIBLE);
			scorewheel.setVisibility(View.GONE);
			isclose = false;
			this.floorid = floorid;
		}

	}

	@Override
	public void dismissshow(){
		// Hides the panel and the keyboard and clears the shown flag, with no request sent.
		score_ll.setVisibility(View.INVISIBLE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mark_score_et.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		isshow = false;
	}
}
