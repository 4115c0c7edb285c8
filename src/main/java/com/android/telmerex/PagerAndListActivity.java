/*
 * Shows a pager of ShowPhotoBean items passed in by the caller and, for the item on screen, the
 * floors (PhotoFloorBean) fetched from the server page by page into a horizontal list and a
 * second, sliding floor pager. All server calls go through request(). After an outer page change
 * (ischang), it restarts the floor list at page 1. Otherwise it asks for the next page.
 * onHttpResult then appends to or replaces showPhotoBeans and floorBeans and notifies the three
 * adapters that read those lists. Both pagers add whole viewing seconds to the bean left behind.
 * sendfloortime joins the nonzero floor times into dash-separated id and time strings for
 * SendTimeService. A downward fling on an outer image leaves the activity.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.ben.LookTimeBen;
import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.DeleteFloorRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.service.SendTimeService;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.util.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.slidinglayer.SlidingLayer;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AbsHListView.OnScrollListener;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * pager和listview的界面
 */
public class PagerAndListActivity extends HttpMyActBase implements
		OnGestureListener {

	/**
	 * One ImageLoader shared by every instance, set in the static block at the end. Each adapter
	 * uses it to fill its image views.
	 */
	protected static ImageLoader imageLoader;

	private static int TIPS = 123;
	private SlidingLayer slidingLayer1;
	private MyPagerAdapter myPagerAdapter;
	private ViewPager viewPager;
	private HListView hListView;
	private TextView name, loca, time, where, pepnum, looktime;
	private ImageView back, message, delete;
	private ViewPager viewpager_list;
	private MyPagerfloorAdapter myPagerfloorAdapter;
	/**
	 * Floors of the outer item on screen. The list adapter, the floor pager adapter and the floor
	 * pager's positions all index into it. A building change replaces it, and later pages are
	 * appended to it.
	 */
	private List<PhotoFloorBean> floorBeans = new ArrayList<PhotoFloorBean>();
	private MyHListAdapter hListAdapter;
	private DisplayImageOptions options;
	private DisplayMetrics displayMetrics;
	/**
	 * pager_currentPage is raised before each item fetch, so the first extra fetch asks for page
	 * 2. list_currentPage is set to 1 after a building change, or raised by one otherwise.
	 * list_count stays -1 until a floor result gives the server's total.
	 */
	private int pager_currentPage = 1, pageLimit = 10, list_currentPage = 0,
			list_count = -1;
	private boolean isloading = false;
	/**
	 * mposition is the outer pager's current index. req_position copies it each time more items
	 * are requested.
	 */
	private int mposition = 0, req_position = -1;
	// 请求类型
	public static final int RE_SHOW_PHOTO = 0;
	public static final int RE_FLOOR = 1;
	/**
	 * Index of the last visible list cell, set by onScroll and compared against the adapter count
	 * when scrolling stops.
	 */
	private int lastItem;
	/**
	 * Passed unchanged to ShowPhotoRun with every item request. It defaults to STATE_NOMEL when
	 * the launching intent has no "state" extra.
	 */
	private int STATE_INTENT = 0;
	private static final int STATE_NOMEL = 0;
	private static final int STATE_BACK = 1;
	private static final int STATE_ME = 2;
	/**
	 * Set when the outer pager changes item. It makes request() restart the floor list and
	 * onHttpResult replace floorBeans, and the floor result clears it again.
	 */
	private boolean ischang = false;
	private int budingid;
	public long starttime;
	private int pagernum = 0;
	/**
	 * Becomes true once floorBeans holds list_count floors. The list then drops its trailing
	 * loading cell, and reset to false on a building change.
	 */
	boolean isatlast = false;
	private int show_postion = -1;
	private GestureDetector gestureDetector;
	private TextView top_pepnum, top_looktime;
	private LinearLayout top_bottom, floor_bottom;
	private RoundedImageView roundedImageView;
	private LinearLayout iconruning;
	/**
	 * front is the floor whose viewing time is running, lastpositon the highest floor index
	 * reached, and positon the last one selected.
	 */
	private int front = 0, lastpositon = 0, positon = 0;
	/**
	 * Same bookkeeping as the floor fields, but for the outer pager's items.
	 */
	private int front_buding = 0, lastpositon_buding = 0, positon_buding = 0;
	private RelativeLayout tipsuse, tipsclose;
	private ArrayList<ShowPhotoBean> showPhotoBeans;
	private int isMater;// 1为是楼盘创建者
	private ImageLoadingListener animateFirstListener;
	private ImageView top_lin_addfloor, top_send_message, back_buding;
	/**
	 * Bracket the viewing of the current floor; the _buding pair does the same for the outer item.
	 */
	private long time_start, time_end;
	private long time_start_buding, time_end_buding;
	private boolean ishavechang = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Intent data must be read first, because initdata indexes showPhotoBeans with mposition.
		// Views must be found before initdata and listen use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_list_act);
		getdataforactivity();
		findid();
		initdata();
		listen();

		starttime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		// Hides the spinner that seticonruning shows before CameraActivity is launched, so it is
		// gone when this screen returns.
		seticondis();
		super.onResume();
	}

	private void getdataforactivity() {
		// The "budinglist" extra is required. "position" picks the starting item, defaulting to 0.
		showPhotoBeans = (ArrayList<ShowPhotoBean>) getIntent().getExtras()
				.getSerializable("budinglist");
		mposition = getIntent().getIntExtra("position", 0);
		// budingid must match the starting item before initdata makes the first floor request with
		// it.
		budingid = showPhotoBeans.get(mposition).getId();
		STATE_INTENT = getIntent().getIntExtra("state", STATE_NOMEL);
	}

	private void findid() {
		tipsuse = (RelativeLayout) findViewById(R.id.tipsuse);
		tipsclose = (RelativeLayout) findViewById(R.id.tipsclose);
		iconruning = (LinearLayout) findViewById(R.id.iconruning);
		roundedImageView = (RoundedImageView) findViewById(R.id.roundedImageView_head);
		top_bottom = (LinearLayout) findViewById(R.id.top_bottom);
		top_lin_addfloor = (ImageView) findViewById(R.id.top_lin_addfloor);
		top_send_message = (ImageView) findViewById(R.id.top_send_message);
		top_pepnum = (TextView) findViewById(R.id.top_pepnum);
		top_looktime = (TextView) findViewById(R.id.top_looktime);
		back_buding = (ImageView) findViewById(R.id.back_buding);
		slidingLayer1 = (SlidingLayer) findViewById(R.id.slidingLayer1);
		myPagerAdapter = new MyPagerAdapter();
		viewPager = (ViewPager) findViewById(R.id.pagerlist_view_pager);
		hListView = (HListView) findViewById(R.id.hListView);
		name = (TextView) findViewById(R.id.username);
		loca = (TextView) findViewById(R.id.loca);
		time = (TextView) findViewById(R.id.time);
		where = (TextView) findViewById(R.id.where);
		pepnum = (TextView) findViewById(R.id.pepnum);
		looktime = (TextView) findViewById(R.id.looktime);
		back = (ImageView) findViewById(R.id.back);
		message = (ImageView) findViewById(R.id.message);
		delete = (ImageView) findViewById(R.id.delete);
	}

	private void initdata() {

		gestureDetector = new GestureDetector(this, this);
		displayMetrics = getResources().getDisplayMetrics();
		hListAdapter = new MyHListAdapter();
		hListView.setAdapter(hListAdapter);
		// The list is 3/8 of the screen height, e.g. 1920 px gives 720 px. Its cells use the same
		// height.
		hListView.getLayoutParams().height = displayMetrics.heightPixels * 3
				/ 8;

		// On this first call ischang is false, floorBeans is empty and list_count is -1, so the
		// guarded path runs and fetches floor page 1 (0 raised by one). The reply arrives later
		// through onHttpResult.
		request(RE_FLOOR);
		viewPager.setAdapter(myPagerAdapter);
		myPagerAdapter.notifyDataSetChanged();

		// The pager starts on the building the caller chose, whose viewing time starts now.
		viewPager.setCurrentItem(mposition);
		front_buding = mposition;
		time_start_buding = System.currentTimeMillis();

		// The top counters start with the starting item's see count and seconds; onPageSelected
		// updates them on each change.
		top_pepnum.setText(showPhotoBeans.get(mposition).getSeecount() + "人");
		top_looktime.setText("浏览" + showPhotoBeans.get(mposition).getSeetime()
				+ "秒");

		// Created now but attached to viewpager_list only when initviewpagerlist first runs.
		myPagerfloorAdapter = new MyPagerfloorAdapter();

		animateFirstListener = new AnimateFirstDisplayListener(this);
		// Shared by every displayImage call here: no placeholder drawables, RGB_565 bitmaps, disk
		// caching and exact scaling.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.showImageOnFail(null)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true) // 是否緩存到sd卡上
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void listen() {

		// Each tip overlay shows until tapped once. The tap stores a flag through PwdDao, so later
		// launches keep it hidden.
		if (!(PwdDao.getInstance().gettipsclose())) {
			tipsclose.setVisibility(View.VISIBLE);
			tipsclose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tipsclose.setVisibility(View.GONE);
					PwdDao.getInstance().settipsclose();
				}
			});
		} else {
			tipsclose.setVisibility(View.GONE);
		}

		if (!(PwdDao.getInstance().gettipshowuse())) {
			tipsuse.setVisibility(View.VISIBLE);
			tipsuse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tipsuse.setVisibility(View.GONE);
					PwdDao.getInstance().settipshowuse();
				}
			});
		} else {
			tipsuse.setVisibility(View.GONE);
		}

		// Opens BrushEditActivity for the outer item on screen, passing its id, owner id and its
		// getContext() value as "editurl".
		top_lin_addfloor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplet.CAMERA_STATE = 1;
				Intent intent = new Intent(PagerAndListActivity.this,
						BrushEditActivity.class);
				intent.putExtra("budingid", showPhotoBeans.get(viewPager.getCurrentItem()).getId());
				intent.putExtra("userid", showPhotoBeans.get(viewPager.getCurrentItem()).getUserid());
				intent.putExtra("editurl", showPhotoBeans.get(viewPager.getCurrentItem()).getContext());
				startActivity(intent);
			}
		});

		top_send_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PagerAndListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				// Only choice 0 starts anything; the other two choices just close the dialog.
				String[] items = { "发送私信", "举报", "取消" };
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int choice) {
						switch (choice) {
						case 0:
							MyApplet.CAMERA_STATE = 2;
							seticonruning();
							Intent intent = new Intent(PagerAndListActivity.this, CameraActivity.class);
							PhotoMessage photoMessage = new PhotoMessage();
							// The message is addressed to the author of the first loaded floor.
							photoMessage.setFuserName(floorBeans.get(0).getUsername());
							photoMessage.setFuserID(floorBeans.get(0).getUserid());
							intent.putExtra("photoMessage", photoMessage);
							startActivity(intent);
							break;
						}
					}
				});
				builder.show();
			}
		});

		// Opens CameraActivity to add a floor to the outer item on screen, showing the spinner
		// until this activity resumes.
		back_buding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplet.CAMERA_STATE = 1;
				seticonruning();
				Intent intent = new Intent(PagerAndListActivity.this,
						CameraActivity.class);
				intent.putExtra("budingid",
						showPhotoBeans.get(viewPager.getCurrentItem()).getId());
				intent.putExtra("userid",
						showPhotoBeans.get(viewPager.getCurrentItem()).getUserid());
				startActivity(intent);
			}
		});

		// Same dialog as the top one, but it addresses the author of the floor shown in
		// viewpager_list. It also sets send type 0 and the current time.
		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PagerAndListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				String[] items = { "发送私信", "举报", "取消" };
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int choice) {
						switch (choice) {
						case 0:
							MyApplet.CAMERA_STATE = 2;
							seticonruning();
							Intent intent = new Intent(PagerAndListActivity.this, CameraActivity.class);
							PhotoMessage photoMessage = new PhotoMessage();
							photoMessage.setFuserName(floorBeans.get(viewpager_list.getCurrentItem()).getUsername());
							photoMessage.setFuserID(floorBeans.get(viewpager_list.getCurrentItem()).getUserid());
							
							photoMessage.setSendType(0);
							photoMessage.setSendtime(new Date().getTime());
							intent.putExtra("photoMessage", photoMessage);
							startActivity(intent);
							break;
						}
					}
				});
				builder.show();
			}
		});

		// Opens the editor on the floor shown in the floor pager: the outer item's id, and that
		// floor's owner, id and getContext() value. viewpager_list exists only after
		// initviewpagerlist has run.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplet.CAMERA_STATE = 1;
				Intent intent = new Intent(PagerAndListActivity.this,
						BrushEditActivity.class);
				intent.putExtra("budingid",
						showPhotoBeans.get(viewPager.getCurrentItem()).getId());
				intent.putExtra("userid", floorBeans.get(viewpager_list.getCurrentItem()).getUserid());
				intent.putExtra("floorid", floorBeans.get(viewpager_list.getCurrentItem()).getId());
				intent.putExtra("editurl", floorBeans.get(viewpager_list.getCurrentItem()).getContext());
				startActivity(intent);
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// The old item's floor times are flushed first, because floorBeans is replaced
				// once the new item's floors arrive.
				sendfloortime();
				top_pepnum.setText(showPhotoBeans.get(position).getSeecount()
						+ "人");
				top_looktime.setText("浏览"
						+ showPhotoBeans.get(position).getSeetime() + "秒");

				// The add-floor button stays visible while the item has at most two replies.
				if (showPhotoBeans.get(position).getReplaynum() <= 2) {
					back_buding.setVisibility(View.VISIBLE);
				} else {
					back_buding.setVisibility(View.GONE);
				}
				if (lastpositon_buding < position) {
					lastpositon_buding = position;
				}
				positon_buding = position;
				if (front_buding < showPhotoBeans.size()) {
					time_end_buding = System.currentTimeMillis();
					// Whole seconds, rounded down with a minimum of 1. For example, 2500 ms gives
					// 2, and 400 ms gives 0, raised to 1.
					int time = Integer.parseInt(String.valueOf((time_end_buding - time_start_buding) / 1000));
					if (time == 0) {
						time = 1;
					}
					// Seconds are credited to the item left behind only when floors are loaded,
					// and that item also records the first floor's id.
					if (floorBeans.size() > 0) {
						showPhotoBeans.get(front_buding).setSendlooktime(
								showPhotoBeans.get(front_buding).getSendlooktime() + time);
						showPhotoBeans.get(front_buding).setFloorid(floorBeans.get(0).getId());
					}
					// The newly selected item becomes the one being timed, from now.
					front_buding = position;
					time_start_buding = System.currentTimeMillis();
				}
				ishavechang = true;
				mposition = position;
				ischang = true;
				budingid = showPhotoBeans.get(position).getId();
				// With ischang set, request() stops the running request and asks for floor page 1
				// of the new budingid.
				request(RE_FLOOR);
				// Fetches more items when within two of the loaded end. For example, with 10
				// items, selecting index 8 gives 10 - 8 = 2.
				if (showPhotoBeans.size() - position <= 2) {
					request(RE_SHOW_PHOTO);
				}
			}
		});

		hListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsHListView listView, int state) {
				// When the list comes to rest with its last cell visible, it asks for more floors,
				// but only while the server total exceeds what is loaded.
				if (lastItem == hListView.getAdapter().getCount() - 1
						&& state == OnScrollListener.SCROLL_STATE_IDLE) {
					if (list_count > floorBeans.size()) {
						request(RE_FLOOR);
					}
				}
			}

			@Override
			public void onScroll(AbsHListView listView, int from, int all,
					int to) {

				// from is the first visible cell, so the add-floor button follows whether the add
				// tile is at the left edge.
				if (from == 0) {
					if (showPhotoBeans.get(viewPager.getCurrentItem())
							.getReplaynum() > 2) {
						back_buding.setVisibility(View.GONE);
					}
				} else if (from == 1) {
					back_buding.setVisibility(View.VISIBLE);
				}
				// e.g. first visible 3 with 4 visible cells gives lastItem 6.
				lastItem = from + all - 1;
			}
		});

		hListView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent,
					View view, final int position,
					long id) {

				// Cell 0 is the add tile. When all floors are loaded, every positive index is a
				// floor. Otherwise the last cell is the loading cell and is excluded. List cell n
				// shows floorBeans[n], so the same index opens that floor in the pager.
				if (isatlast) {
					if ((position > 0)
							&& (position < PagerAndListActivity.this.hListView
									.getAdapter().getCount())) {
						time_start = System.currentTimeMillis();
						myPagerfloorAdapter.notifyDataSetChanged();
						initviewpagerlist();
						// Jumps without animation when all floors are loaded, and animates the
						// move otherwise.
						viewpager_list.setCurrentItem(position, false);
						fillfloorheader(position);
						slidingLayer1.openLayer(true);
					}
				} else {
					if ((position > 0)
							&& (position < PagerAndListActivity.this.hListView
									.getAdapter().getCount() - 1)) {
						time_start = System.currentTimeMillis();
						myPagerfloorAdapter.notifyDataSetChanged();
						initviewpagerlist();
						viewpager_list.setCurrentItem(position, true);
						fillfloorheader(position);
						slidingLayer1.openLayer(true);
					}
				}
			}
		});

		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletes the floor shown in the floor pager; the reply comes back under id 2.
				deletefloor(floorBeans.get(viewpager_list.getCurrentItem()).getId());
			}
		});
	}

	/**
	 * Shown before CameraActivity is launched; onResume hides it again.
	 */
	private void seticonruning() {
		iconruning.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.logo_runing);
		roundedImageView.startAnimation(operatingAnim);
	}

	private void seticondis() {
		iconruning.setVisibility(View.INVISIBLE);
	}

	public void initviewpagerlist() {
		// Binds the floor pager and its listener once; later calls do nothing.
		if (viewpager_list == null) {
			viewpager_list = (ViewPager) findViewById(R.id.pagerlistfloor);
			viewpager_list.setAdapter(myPagerfloorAdapter);
			viewpager_list.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {

					fillfloorheader(position);

					// Asks for the next floor page when within two of the loaded end.
					if (floorBeans.size() - position <= 2) {
						request(RE_FLOOR);
					}

					if (lastpositon < position) {
						lastpositon = position;
					}
					positon = position;
					// Same timing rule as the outer pager: the floor left behind gets at least 1
					// second, and the new one starts from now.
					if (front < floorBeans.size()) {
						time_end = System.currentTimeMillis();
						int time = Integer.parseInt(String.valueOf((time_end-time_start) / 1000));
						if (time == 0) {
							time = 1;
						}
						floorBeans.get(front).setSendlooktime(floorBeans.get(front).getSendlooktime()+ time);
						front = position;
						time_start = System.currentTimeMillis();
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	/**
	 * The floor pager's header for the floor at position: author, "n/m", place, time, counters, and
	 * the delete button for the owner.
	 */
	private void fillfloorheader(int position) {
		name.setText(floorBeans.get(position).getUsername());
		// A location of "0" shows fixed text instead of the raw value.
		if (floorBeans.get(position).getLoca().equals("0")) {
			loca.setText("来自星星");
		} else {
			loca.setText(floorBeans.get(position).getLoca());
		}
		time.setText(TimeUtil.getTimes(floorBeans.get(position)
				.getDate()));
		where.setText((position + 1) + "/" + floorBeans.size());
		pepnum.setText(floorBeans.get(position).getSeeCount()
				+ "人");
		looktime.setText(floorBeans.get(position).getSeeSumTime()
				+ "秒");
		if (isMater == 1) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏楼层页面
	 */
	public void setfloorgone() {
		// Hides the floor pager and brings back the list, with a fade-in, and the outer pager.
		viewpager_list.setVisibility(View.GONE);
		hListView.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.danru);
		hListView.startAnimation(operatingAnim);
		viewPager.setVisibility(View.VISIBLE);
	}

	/**
	 * 公共的请求
	 * 
	 * @param req
	 *            RE_SHOW_PHOTO:获取pager的自定义图片 RE_FLOOR:获取某个自定义图片的分层
	 */
	private void request(int req) {

		// Without a network, the call only shows a toast; no counters change.
		if (!isCanRequest()) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
			return;
		} else if (ischang) {
			switch (req) {
			case RE_SHOW_PHOTO:
				pager_currentPage++;
				req_position = mposition;
				showPhotoAction();
				break;
			case RE_FLOOR:
				stopRequest();
				list_currentPage = 1;
				getfloorAction();
				break;
			default:
				break;
			}
		} else {
			// Otherwise it goes ahead only when no request is running and the loaded floor count
			// differs from list_count. For example, 20 loaded of 25 asks for the next list page.
			if (HttpRequest == null
					|| (HttpRequest != null && !HttpRequest.isRuning())) {

				if (floorBeans.size() != list_count) {

					stopRequest();

					switch (req) {
					case RE_SHOW_PHOTO:
						pager_currentPage++;
						req_position = mposition;
						showPhotoAction();
						break;
					case RE_FLOOR:
						// The list is refreshed before the next floor page is requested.
						hListAdapter.notifyDataSetChanged();
						list_currentPage++;
						getfloorAction();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 获取自定义图片
	 */
	public void showPhotoAction() {
		// Sends the date of the last loaded item with the page number and limit, or -1L when no
		// item is loaded.
		if (showPhotoBeans.size() > 0) {
			ShowPhotoBean showPhotoBean = showPhotoBeans.get(showPhotoBeans
					.size() - 1);
			ShowPhotoRun showPhotoRun = new ShowPhotoRun(this, PwdDao
					.getInstance().getToken(), 1, pager_currentPage, pageLimit,
					STATE_INTENT, showPhotoBean.getDate());
			// Stored in HttpRequest, which request() checks with isRuning() before starting
			// another fetch.
			HttpRequest = HttpThread.quickHttpRequest(RE_SHOW_PHOTO,
					showPhotoRun, this);
		} else {
			ShowPhotoRun showPhotoRun = new ShowPhotoRun(this, PwdDao
					.getInstance().getToken(), 1, pager_currentPage, pageLimit,
					STATE_INTENT, -1L);
			HttpRequest = HttpThread.quickHttpRequest(RE_SHOW_PHOTO,
					showPhotoRun, this);
		}
	}

	public void getfloorAction() {
		// Floors of the current budingid, at list_currentPage with pageLimit per page, passing 0
		// as the last argument.
		GetFloorListRun getFloorListRun = new GetFloorListRun(this, PwdDao
				.getInstance().getToken(), budingid, list_currentPage,
				pageLimit, 0);
		HttpRequest = HttpThread.quickHttpRequest(RE_FLOOR, getFloorListRun,
				this);
	}

	public void deletefloor(int fid) {
		DeleteFloorRun deleteFloorRun = new DeleteFloorRun(this, PwdDao
				.getInstance().getToken(), fid);
		// Not stored in HttpRequest, so request()'s running check does not see it. Id 2 routes its
		// reply in onHttpResult.
		HttpThread.quickHttpRequest(2, deleteFloorRun, this);
	}

	@Override
	public void onHttpResult(int id, Object result) {
		// A null result covers every failed request type alike: no list changes, and a page that
		// failed is asked for again.
		if (result == null) {
			Toast.makeText(this, "网络连接有误!", Toast.LENGTH_SHORT).show();
			if (id == RE_SHOW_PHOTO) {
				pager_currentPage--;
			} else if (id == RE_FLOOR) {
				list_currentPage--;
			}
			return;
		} else if (id == RE_SHOW_PHOTO) {

			ShowPhotoRun.ShowPhotoParser showPhotoParser = (ShowPhotoRun.ShowPhotoParser) result;
			final List<ShowPhotoBean> beans = showPhotoParser.getBean();
			viewPager.getCurrentItem();
			// New items are appended. MyPagerAdapter keeps existing pages and only grows its
			// count.
			showPhotoBeans.addAll(beans);

			myPagerAdapter.notifyDataSetChanged();

		} else if (id == RE_FLOOR) {

			GetFloorListRun.GetFloorListParser getFloorListParser = (GetFloorListRun.GetFloorListParser) result;
			// list_count is the server's floor total. isMater decides whether fillfloorheader
			// shows the delete button.
			list_count = getFloorListParser.getCount();
			isMater = getFloorListParser.getIsMater();
			final List<PhotoFloorBean> beans = getFloorListParser.getBean();

			// The add-floor button shows when this page brought at most two floors.
			if (beans.size() <= 2) {
				back_buding.setVisibility(View.VISIBLE);
			} else {
				back_buding.setVisibility(View.GONE);
			}

			// A building change replaces the floor list (its page 1) instead of appending to it.
			// Clearing ischang here returns later requests to the guarded path.
			if (ischang) {
				isatlast = false;
				floorBeans.clear();
				floorBeans.addAll(beans);
				ischang = false;
			} else {
				floorBeans.addAll(beans);
			}

			// With at most one floor, the list fades out and is set GONE when the animation ends,
			// and top_bottom shows instead. Otherwise the list fades in and top_bottom hides.
			if (list_count <= 1) {

				if (hListView.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils
							.loadAnimation(this, R.anim.danchu);
					hListView.startAnimation(animation);
					animation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									hListView.setVisibility(View.GONE);
								}
							});
					top_bottom.setVisibility(View.VISIBLE);
					System.out.println("list的长度" + beans.size());
				}
			} else {
				hListView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils
						.loadAnimation(this, R.anim.danru);
				hListView.startAnimation(animation);
				top_bottom.setVisibility(View.GONE);
				// e.g. a total of 20 after two pages of 10 sets isatlast, so the list drops its
				// loading cell.
				if (list_count == floorBeans.size()) {
					isatlast = true;
				}
				hListAdapter.notifyDataSetChanged();
			}

			// The floor adapter answers POSITION_NONE, so every floor page is rebuilt from the new
			// list.
			myPagerfloorAdapter.notifyDataSetChanged();
		} else if (id == 2) {
			DeleteFloorRun.DeleteParaser deleteParaser = (DeleteFloorRun.DeleteParaser) result;
			// Status 1 removes the floor at the floor pager's index and lowers list_count to
			// match. The header is refilled only while floors remain.
			if (deleteParaser.getStatusCode() == 1) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				floorBeans.remove(viewpager_list.getCurrentItem());
				list_count--;
				myPagerfloorAdapter.notifyDataSetChanged();
				hListAdapter.notifyDataSetChanged();
				if (!floorBeans.isEmpty()) {
					fillfloorheader(viewpager_list.getCurrentItem());
				}
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fades in a loaded image only the first time its URI completes. The static synchronized list
	 * is shared by every instance, so later loads of that URI appear without a fade.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		private Context context;

		public AnimateFirstDisplayListener(Context context) {
			this.context = context;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private class MyHListAdapter extends BaseAdapter {
		public MyHListAdapter() {
		}

		/**
		 * One extra trailing cell shows a loading animation while more floors remain.
		 */
		public int getCount() {
			if (isatlast) {
				return floorBeans.size();
			} else {
				return floorBeans.size() + 1;
			}
		}

		public Object getItem(int position) {
			return floorBeans.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			HoldListVeiw holdlistveiw = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(PagerAndListActivity.this)
						.inflate(R.layout.hlistview_item, parent, false);
				convertView.getLayoutParams().height = displayMetrics.heightPixels * 3 / 8;
				convertView.getLayoutParams().width = displayMetrics.widthPixels * 3 / 8;
				holdlistveiw = new HoldListVeiw(convertView);
				convertView.setTag(holdlistveiw);
			} else {
				holdlistveiw = (HoldListVeiw) convertView.getTag();
			}

			// Cell 0 is always the add tile. It opens CameraActivity for the outer item on screen.
			if (position == 0) {
				holdlistveiw.add_floor.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplet.CAMERA_STATE = 1;
						seticonruning();
						Intent intent = new Intent(
								PagerAndListActivity.this,
								CameraActivity.class);
						intent.putExtra("budingid",
									showPhotoBeans.get(viewPager.getCurrentItem()).getId());
						intent.putExtra("userid",
								showPhotoBeans.get(viewPager.getCurrentItem()).getUserid());
						startActivity(intent);
						}
				});
				holdlistveiw.add_item.setBackgroundColor(ShowActivity.Main_Color);
				holdlistveiw.add_item.setVisibility(View.VISIBLE);
				holdlistveiw.show_item.setVisibility(View.GONE);
				holdlistveiw.loagding.setVisibility(View.GONE);
			} else {
				// Cells 1 to size-1 show the floor at that index. Any cell at size or beyond can
				// only be the trailing loading cell.
				if (position < floorBeans.size()) {

					holdlistveiw.add_item.setVisibility(View.GONE);
					holdlistveiw.loagding.setVisibility(View.GONE);
					holdlistveiw.show_item.setVisibility(View.VISIBLE);

					// A recycled cell whose tag already holds this floor's image URL is not
					// reloaded. Otherwise the floor's RGB color shows while the image loads.
					if (holdlistveiw.imageView.getTag() != floorBeans.get(
							position).getContext()) {

						holdlistveiw.imageView
								.setImageDrawable(new ColorDrawable(Color.rgb(
										floorBeans.get(position).getR(),
										floorBeans.get(position).getG(),
										floorBeans.get(position).getB())));

						imageLoader.displayImage(floorBeans.get(position)
								.getContext(), holdlistveiw.imageView, options,
								PagerAndListActivity.this.animateFirstListener);

					}
					holdlistveiw.imageView.setTag(floorBeans.get(position)
							.getContext());

					String locaString = floorBeans.get(position).getLoca();
					if (locaString.equals("0")) {
						holdlistveiw.text_loca.setText("来自星星");
					} else {
						holdlistveiw.text_loca.setText(locaString);
					}

					holdlistveiw.text_name.setText(floorBeans.get(position)
							.getUsername());
					holdlistveiw.text_time.setText(TimeUtil.getTimes(floorBeans
							.get(position).getDate()));
					// Shows the cell's one-based index, e.g. cell 3 shows "4".
					holdlistveiw.hListView_item_num.setText((position + 1) + "");
					holdlistveiw.hListView_item_num
							.setTextColor(ShowActivity.Main_Color);
				} else {

					holdlistveiw.add_item.setVisibility(View.GONE);
					holdlistveiw.show_item.setVisibility(View.GONE);
					holdlistveiw.loagding.setVisibility(View.VISIBLE);
					((AnimationDrawable) holdlistveiw.animimageview
							.getDrawable()).start();
				}
			}
			return convertView;
		}

		/**
		 * Caches one cell's view lookups, kept in the cell's tag.
		 */
		public class HoldListVeiw {
			public ImageView add_floor;
			public ImageView animimageview;
			public RelativeLayout add_item;
			public ImageView imageView;
			public RelativeLayout loagding;
			public TextView hListView_item_num, text_loca, text_name,
					text_time;
			public RelativeLayout show_item;

			public HoldListVeiw(View view) {
				imageView = (ImageView) view.findViewById(R.id.imageView);
				text_name = (TextView) view.findViewById(R.id.text_name);
				text_loca = (TextView) view.findViewById(R.id.text_loca);
				text_time = (TextView) view.findViewById(R.id.text_time);
				add_item = (RelativeLayout) view.findViewById(R.id.add_item);
				show_item = (RelativeLayout) view.findViewById(R.id.show_item);
				add_floor = (ImageView) view.findViewById(R.id.add_floor);
				loagding = (RelativeLayout) view.findViewById(R.id.loagding);
				animimageview = ((ImageView) view
						.findViewById(R.id.animimageview));
				hListView_item_num = (TextView) view
						.findViewById(R.id.hListView_item_num);
			}
		}
	}

	/**
	 * One page per showPhotoBeans entry. Answering POSITION_UNCHANGED keeps existing pages when
	 * items are appended.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private View mCurrentView;

		public View getmCurrentView() {
			return mCurrentView;
		}

		@Override
		public int getCount() {
			return showPhotoBeans.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			mCurrentView = (View) object;
		}

		/**
		 * Builds one item page: background in the item's color, a progress bar hidden once its
		 * image completes, and the author, place and time texts.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(PagerAndListActivity.this).inflate(
					R.layout.pagerlistitem, null);
			final ImageView imageView = (ImageView) view
					.findViewById(R.id.image_budingmaster);
			final SmoothProgressBar smoothProgressBar = (SmoothProgressBar) view
					.findViewById(R.id.smootprogressBar_first);
			final ShowPhotoBean showPhotoBean = showPhotoBeans.get(position);

			imageView.setBackgroundColor(Color.rgb(showPhotoBean.getR(),
					showPhotoBean.getG(), showPhotoBean.getB()));

			// Forwards touches to gestureDetector for the fling check. Returning false lets the
			// click listener still fire.
			imageView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					gestureDetector.onTouchEvent(event);
					return false;
				}
			});

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The floor layer opens only when more than one floor is loaded. It starts at
					// floor 0 with the header filled in place.
					if(floorBeans.size()>1){
						time_start = System.currentTimeMillis();
						myPagerfloorAdapter.notifyDataSetChanged();
						initviewpagerlist();
						viewpager_list.setCurrentItem(0, true);
						name.setText(floorBeans.get(0)
								.getUsername());
						if (floorBeans.get(0).getLoca().equals("0")) {
							loca.setText("来自星星的我");
						} else {
							loca.setText(floorBeans.get(0).getLoca());
						}
						time.setText(TimeUtil.getTimes(floorBeans.get(0).getDate()));
						where.setText(1 + "/" + floorBeans.size());
						pepnum.setText(floorBeans.get(0).getSeeCount() + "人");
						looktime.setText(floorBeans.get(0).getSeeSumTime() + "秒");
						slidingLayer1.openLayer(true);
					}
				}
			});

			TextView text_username = (TextView) view
					.findViewById(R.id.username);
			TextView text_location = (TextView) view
					.findViewById(R.id.location);
			TextView text_timeTextView = (TextView) view
					.findViewById(R.id.time);

			imageLoader.displayImage(showPhotoBean.getContext(), imageView,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							smoothProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			text_username.setText(showPhotoBean.getUsername());
			text_location.setText(showPhotoBean.getLoca());
			text_timeTextView.setText(TimeUtil
					.getTimes(showPhotoBeans.get(position).getDate()));

			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position,
				Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_UNCHANGED;
		}
	}

	/**
	 * One page per floor in floorBeans. Answering POSITION_NONE makes every notifyDataSetChanged
	 * rebuild all pages.
	 */
	private class MyPagerfloorAdapter extends PagerAdapter {

		private View mCurrentView;

		public View getmCurrentView() {
			return mCurrentView;
		}

		@Override
		public int getCount() {
			return floorBeans.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			mCurrentView = (View) object;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// The floor's RGB color fills the image until the loader replaces it.
			int color = Color.rgb(floorBeans.get(position).getR(),
					floorBeans.get(position).getG(), floorBeans.get(position)
							.getB());
			View view = LayoutInflater.from(PagerAndListActivity.this).inflate(
					R.layout.pager_list_floor_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);
			final SmoothProgressBar smoothProgressBar = (SmoothProgressBar) view
					.findViewById(R.id.smootprogressBar);
			imageView.setImageDrawable(new ColorDrawable(color));

			imageLoader.displayImage(floorBeans.get(position).getContext(),
					imageView, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							smoothProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position,
				Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The parent call runs first; the floor times are still collected and sent within this
		// same call.
		sendfloortime();
	}

	/**
	 * 发送楼层浏览时间
	 */
	public void sendfloortime() {
		// 结束时间
		time_end = System.currentTimeMillis();
		LookTimeBen lookTimeBen = new LookTimeBen();
		StringBuffer string_id = new StringBuffer();
		StringBuffer string_time = new StringBuffer();
		List<PhotoFloorBean> photoFloorBeans = new ArrayList<PhotoFloorBean>();
		for (int i = 0; i < floorBeans.size(); i++) {
			if (!(floorBeans.get(i).getSendlooktime() == 0)) {
				photoFloorBeans.add(floorBeans.get(i));
			}
		}

		for (int i = 0; i < photoFloorBeans.size(); i++) {
			// The last entry gets no trailing dash.
			if (i < photoFloorBeans.size() - 1) {
				string_id.append(photoFloorBeans.get(i).getId() + "-");
				string_time.append(photoFloorBeans.get(i).getSendlooktime()
						+ "-");
			} else {
				string_id.append(photoFloorBeans.get(i).getId());
				string_time.append(photoFloorBeans.get(i).getSendlooktime());
			}
		}
		lookTimeBen.setAllfloorid(string_id.toString());
		lookTimeBen.setAlltime(string_time.toString());
		// Times sent are not sent again.
		for (PhotoFloorBean sent : photoFloorBeans) {
			sent.setSendlooktime(0);
		}
		Intent serviceintent = new Intent(this, SendTimeService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lookTimeBen", lookTimeBen);
		serviceintent.putExtras(bundle);
		startService(serviceintent);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Uses the axis with the larger travel and ignores moves of 10 px or less. Only a downward
		// vertical fling acts: for example, dx 5 and dy 80 goes back with a fade and slide-out
		// transition.
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();

		float x_limit = 10.0f;
		float y_limit = 10.0f;

		float x_abs = Math.abs(x);
		float y_abs = Math.abs(y);

		if (x_abs >= y_abs) {
			if (x > x_limit || x < -x_limit) {
				if (x > 0) {
					System.out.println("右");
				} else {
					System.out.println("左");
				}
			}
		} else {
			if (y > y_limit || y < -y_limit) {
				if (y > 0) {
					onBackPressed();
					overridePendingTransition(android.R.anim.fade_in,R.anim.activity_come_out_bottom);
					System.out.println("下");
				} else {
					System.out.println("上");
				}
			}
		}
		return false;
	}

	static {
		// Runs once when the class loads, before any adapter needs the loader.
		imageLoader = ImageLoader.getInstance();
	}
}
