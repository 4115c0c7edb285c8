/*
 * Runs the home screen: a paged photo feed in a parallax list, a dropdown for private messages
 * with a user search and a share action, a dropdown of activity entries, and the entries to the
 * camera. Each request goes out through HttpThread.quickHttpRequest with a numeric id, and the
 * answer comes back to onHttpResult, which picks its branch by that id: 0 for feed pages, 1 for
 * the activity count, 2 for message pages, 3 for a user search and 4 for the activity list. The
 * feed's paging lives in currentPage, isup and allCount, and the message paging lives in
 * msg_currentPage and msgcount. The feed answer also sets Main_Color, which setcolor,
 * setbackgroudcolor and the photo grid paint with. initview builds the message popup, and with it
 * the first message request, before it sends the first feed request.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.adapter.DynamicAdapter;
import cn.com.telmerex.adapter.MessageListAdapter;
import cn.com.telmerex.adapter.ShowPhotoAdapter;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.DynamicRun;
import cn.com.telmerex.protocol.MessageListRun;
import cn.com.telmerex.protocol.SearchRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.BackGroudColor;
import cn.com.telmerex.util.ParallaxScollListView;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.com.telmerex.util.TimeUtil;
import cn.com.telmerex.widget.MyListView;
import cn.garrilix.lib.statistics.Config;
import cn.garrilix.sdkdemo.utils.Directories;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.way.locus.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Acts as its own click, pull-refresh, load-more, scroll-position, adapter-menu and fling
 * listener, so the list, the adapter and the gesture detector all call back into this one
 * instance.
 */
public class ShowActivity extends HttpMyActBase implements OnClickListener,
		ParallaxScollListView.OnUpRefreshListener,
		ParallaxScollListView.OnDownLoadListener,
		ParallaxScollListView.OnReachEventListener,
		ShowPhotoAdapter.CallmenuListener, GestureDetector.OnGestureListener {

	/**
	 * Feed mode, one of STATE_NOMEL, STATE_BACK or STATE_ME, chosen in onClick. It is sent with
	 * every ShowPhotoRun and passed on to PagerAndListActivity as "state". Because it is static, a
	 * new instance starts in the last mode chosen.
	 */
	public static int STATE_INTENT = 0;
	private final static int STATE_NOMEL = 0;
	private final static int STATE_BACK = 1;
	private final static int STATE_ME = 2;

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	private DBHelper dbHelper;
	private ParallaxScollListView myListView;
	private ImageView headerImage, update_imageview, btn_icon_sixin,
			btn_icon_sixin_news, btn_icon_dynamic, btn_icon_dynamic_news,
			btn_icon_camera, bg_discover_none;
	/**
	 * Feed page numbers start at 1. onLoad raises currentPage, onUpRefresh sets it back to 1, and
	 * a failed page lowers it again.
	 */
	private int currentPage = 1;
	private int pageLimit = 10;
	private ShowPhotoAdapter adapter;
	/**
	 * Set by onUpRefresh until a feed answer arrives. While it is set, showPhotoAction sends the
	 * cursor -1 instead of the date of the last item, and the answer replaces the list instead of
	 * extending it.
	 */
	private boolean isup = false;
	/**
	 * Replaced in onCreate by the intent extra, which falls back to 0 when the extra is absent.
	 */
	private int communityid = 1;
	private Timer timer = new Timer();
	private RelativeLayout backgroundWall, camera_btn_layout;
	private RelativeLayout show_top, show_top_second, show_top_zhongjian;
	private TextView text_username, text_welcome;
	private LinearLayout loading, iconruning;
	private Button button_topnew, button_more, button_aboutme;
	public static int Main_Color;
	/**
	 * topiamgecontext holds the address of the header image that was last applied. ishavenew is a
	 * one-shot flag that lets setcolor load the image only once after it changes.
	 */
	private String topiamgecontext = "";
	private String quote = "";
	private boolean ishavenew = false;
	private RoundedImageView roundedImageView;
	private ProgressBar progressBar;
	/**
	 * tophight is taken from show_top the first time reachtop runs. allCount is the feed total
	 * reported by the last feed answer, and onLoad uses it to bound the paging.
	 */
	public static int tophight, allCount;
	private PopupWindow popWindow_sixin;
	public MessageListAdapter messgeadapter;
	private MyListView list_sixin;
	private RelativeLayout sixin_dongtai;
	/**
	 * Message page number. requestlist resets it to 1, the message pager raises it, and a failed
	 * message request lowers it.
	 */
	private int msg_currentPage = 1;
	private int msg_pageLimit = 10;
	/**
	 * Reset to the current time when the screen is built and on each pull refresh.
	 */
	public static long nowtime;
	public MyAdapter myAdapter;
	/**
	 * One map is reused for every activity-entry click, so each click overwrites "floorid" before
	 * the map goes to PushActivity.
	 */
	HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
	TextView text_parallax_mingyan, text_parallax_name, text_parallax_welcome,
			text_havedongtai;
	private int currentPage_dongtai = 1;
	private int pageLimit_dongtai = 30;
	/**
	 * Kinds of message load accepted by requestlist. DONG_SIXIN also skips the check for a running
	 * feed request.
	 */
	private final int DONG_SIXIN = 0;
	private final int DONG = 1;
	private final int SIXIN = 2;
	private PopupWindow popwinodw_dongtai;
	/**
	 * True once the header has scrolled past its second stop. reachtop uses it to hide the camera
	 * button a single time.
	 */
	boolean iscomsecond = false;
	private LinearLayout shareweixin;
	private TextView search_name, sendsixin;
	private EditText pop_edittext;
	private Button btn_search_ok;
	private View view_search_1, view_zhong, natiaoxian;
	private RelativeLayout fenxiangweixin;
	TextView jiazaitext;
	private DynamicAdapter dynamicadapter;
	private MyListView listview_dongtai;
	private IWXAPI iwxapi;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Totals from the activity and message answers. msgcount bounds the paging of the message
	 * list.
	 */
	private int dyncount;
	private int msgcount;
	private GestureDetector gestureDetector;// 手势监听器
	boolean isopen = false;
	private boolean iscomingsixin = false;// 是否在私聊的页面
	float h, weiyi;
	/**
	 * Time of the last back press that only showed the toast. ExitApp compares it against a 2000
	 * ms window.
	 */
	private long exitTime = 0;
	private DisplayMetrics displayMetrics;
	private static final int REQUEST_CAMERA = 303;
	private String imagename;
	/**
	 * Filled again by MyAdapter.getCount on every call, then indexed by getView. A cell therefore
	 * shows the directory as it was last listed.
	 */
	String[] filenames;

	// 通过Options来设定图片的显示
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_floor_none) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.bg_floor_none) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.bg_floor_none) // 设置图片加载或解码过程中发生错误显示的图片
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		onLowMemory();
		displayMetrics = getResources().getDisplayMetrics();
		// Reads communityid before initview, because the first feed request, sent from initview
		// through request, carries it.
		communityid = getIntent().getIntExtra("communityid", 0);
		regweixin();
		aboutother();
		initview();
		setshowhome();
	}

	private void regweixin() {
		// Registers the app id with the share API. The share button in the message popup needs
		// this registration before it calls sendReq.
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}

	public void aboutother() {
		Config.statisticsInit(this);
		// ----------------------jPush Code----------------------//
		JPushInterface.init(this);
		// ---------------------友盟反馈CODE---------------------//
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		// ----------------------友盟自动更新CODE---------------------//
		UmengUpdateAgent.update(this);
		// 非Wi-Fi网络下也提示更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	@Override
	public void gomain(View view) {
		onBackPressed();
	}

	public void addfloor(View view) {
		// STATE is set to CAMERA while the camera is open. onActivityResult sets it to
		// NORMAL whatever the outcome.
		STATE = CAMERA;
		Intent camera = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is based on the current time in milliseconds, for example "<millis>.jpg".
		// It is kept in a field so that onActivityResult can pass the same name to
		// AddShowPhotoAct.
		imagename = System.currentTimeMillis() + ".jpg";
		camera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(TelmerexFileURI.ImagesPath + "/" + imagename)));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, AddShowPhotoAct.class);
				// The community id is sent here as the String "1", not as the int that this
				// activity reads from its own intent.
				intent.putExtra("communityid", "1");
				intent.putExtra("iscomecamera", true);
				intent.putExtra("show_start_show", "showstartshow");
				intent.putExtra("imagename", imagename);
				startActivity(intent);
				MobclickAgent.onEvent(this, "takecameraok");
			} else {
				MobclickAgent.onEvent(this, "miancameracancel");
			}

		}
		STATE = NORMAL;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// iscomingsixin stays true from the moment the message popup is built until it is
		// dismissed, so every resume in that span reloads message page 1.
		if (iscomingsixin) {
			requestlist(SIXIN);
		}
		// Coming back with the message popup closed hides the middle overlay and the spinning
		// icon, which the camera button turned on.
		if (popWindow_sixin != null && !popWindow_sixin.isShowing()) {
			show_top_zhongjian.setVisibility(View.INVISIBLE);
			seticondis();
		}
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
		// The greeting is rebuilt on each resume, so it follows the time of day while the screen
		// stays open.
		text_welcome.setText(TimeUtil.getwelcometime() + "好" + "，");
		text_parallax_welcome.setText(TimeUtil.getwelcometime() + "好" + "，");
		MobclickAgent.onEvent(this, "showactivity");// umeng 统计
	}

	@SuppressWarnings("deprecation")
	private void initview() {
		btn_icon_sixin_news = (ImageView) findViewById(R.id.btn_icon_sixin_news);
		btn_icon_dynamic_news = (ImageView) findViewById(R.id.btn_icon_dynamic_news);
		show_top_zhongjian = (RelativeLayout) findViewById(R.id.show_top_zhongjian);
		btn_icon_dynamic = (ImageView) findViewById(R.id.btn_icon_dynamic);
		btn_icon_dynamic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_icon_dynamic_news.setVisibility(View.GONE);
				// The activity popup is built on the first tap and reused afterwards. Later taps
				// only clear the list and request it again.
				if (popwinodw_dongtai == null) {
					View view = LayoutInflater.from(ShowActivity.this).inflate(
							R.layout.pop_trends, null);
					text_havedongtai = (TextView) view
							.findViewById(R.id.text_havedongtai);
					listview_dongtai = (MyListView) view
							.findViewById(R.id.trendslistview);
					dynamicadapter = new DynamicAdapter(ShowActivity.this);
					listview_dongtai.setDividerHeight(0);
					listview_dongtai.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The detector only gets touches while the first row is visible, so a
							// downward fling at the top closes the popup. Returning false lets the
							// list go on scrolling as usual.
							if (listview_dongtai.getFirstVisiblePosition() == 0) {
								gestureDetector.onTouchEvent(event);
							}
							return false;
						}
					});
					listview_dongtai.setAdapter(dynamicadapter);
					listview_dongtai
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Reads the entry at position - 1 of the adapter's list and
									// puts its floorid into the shared hashMap.
									hashMap.put("floorid", dynamicadapter
											.getList().get(position - 1).getfloorid());
									Intent i = new Intent(ShowActivity.this,
											PushActivity.class);
									i.putExtra("hash", hashMap);
									startActivity(i);
								}
							});

					// 创建二级窗口
					popwinodw_dongtai = new PopupWindow(view,
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					popwinodw_dongtai
							.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss() {
									// Hides the overlay that was shown when the popup opened,
									// whichever way the popup closes.
									show_top_zhongjian
											.setVisibility(View.GONE);
								}
							});
					// An outside-touchable PopupWindow needs a background drawable to be dismissed
					// by a touch outside it. That dismissal then runs the listener above.
					popwinodw_dongtai.setBackgroundDrawable(new BitmapDrawable());
					popwinodw_dongtai.setOutsideTouchable(true);
					popwinodw_dongtai.setFocusable(true);

				}
				// Clearing before the request makes the id 4 answer fill an empty list, so
				// reopening the popup does not show the entries twice.
				dynamicadapter.clear();
				// Asks for activity page currentPage_dongtai with up to pageLimit_dongtai (30)
				// entries. The answer arrives in onHttpResult under id 4.
				HttpThread.quickHttpRequest(
						4,
						new DynamicRun(ShowActivity.this, PwdDao.getInstance()
								.getToken(), currentPage_dongtai,
								pageLimit_dongtai), ShowActivity.this);
				show_top_zhongjian.setVisibility(View.VISIBLE);
				popwinodw_dongtai.showAsDropDown(btn_icon_dynamic, 0, 0);
			}
		});
		iconruning = (LinearLayout) findViewById(R.id.iconruning);
		roundedImageView = (RoundedImageView) findViewById(R.id.roundedImageView_head);
		gestureDetector = new GestureDetector(this, this);
		jiazaitext = (TextView) findViewById(R.id.jiazaitext);
		natiaoxian = findViewById(R.id.natiaoxian);
		Main_Color = PwdDao.getInstance().getMainColor();
		getPopupWindow_sixin();

		camera_btn_layout = (RelativeLayout) findViewById(R.id.camera_btn_layout);
		btn_icon_sixin = (ImageView) findViewById(R.id.btn_icon_sixin);
		btn_icon_sixin.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_icon_sixin_news.setVisibility(View.GONE);
				// Clears the list, recolours the popup and asks for message page 1, then attaches
				// the adapter again before the popup is shown.
				messgeadapter.clear();
				setbackgroudcolor();
				requestlist(SIXIN);
				list_sixin.setAdapter(messgeadapter);
				popWindow_sixin.showAsDropDown(btn_icon_sixin, 0, 0);
				show_top_zhongjian.setVisibility(View.VISIBLE);
			}
		});
		loading = (LinearLayout) findViewById(R.id.loading);
		btn_icon_camera = (ImageView) findViewById(R.id.btn_icon_camera);
		btn_icon_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinning icon stays visible while CameraActivity is open, and onResume hides
				// it on the way back.
				iconruning.setVisibility(View.VISIBLE);
				MyApplet.CAMERA_STATE = 0;
				CameraActivity.ishoat = true;
				Intent intent = new Intent(ShowActivity.this,
						CameraActivity.class);
				startActivity(intent);
			}
		});
		update_imageview = (ImageView) findViewById(R.id.update_imageview);
		((AnimationDrawable) update_imageview.getDrawable()).start();
		bg_discover_none = (ImageView) findViewById(R.id.bg_discover_none);
		progressBar = (ProgressBar) findViewById(R.id.loading_photo);
		// The progress bar stays up until the first onHttpResult, which hides it whatever the
		// answer.
		progressBar.setVisibility(View.VISIBLE);

		backgroundWall = (RelativeLayout) findViewById(R.id.backgroud_wall);
		show_top = (RelativeLayout) findViewById(R.id.show_top);

		show_top_second = (RelativeLayout) findViewById(R.id.show_top_second);
		text_username = (TextView) findViewById(R.id.text_username);
		text_username.setText(PwdDao.getInstance().getUserName());
		text_welcome = (TextView) findViewById(R.id.text_welcome);
		myListView = (ParallaxScollListView) findViewById(R.id.show_image_listview);
		View header = LayoutInflater.from(this).inflate(
				R.layout.listview_header, null);
		headerImage = (ImageView) header
				.findViewById(R.id.layout_header_image);
		// Fills the header with the stored main colour until setcolor loads the header image.
		headerImage
				.setImageDrawable(new ColorDrawable(PwdDao.getInstance().getMainColor()));
		text_parallax_mingyan = (TextView) header
				.findViewById(R.id.text_parallax_mingyan);
		text_parallax_name = (TextView) header
				.findViewById(R.id.text_parallax_name);
		text_parallax_welcome = (TextView) header
				.findViewById(R.id.text_parallax_welcome);
		text_parallax_name.setText(PwdDao.getInstance().getUserName());
		myListView.setParallaxImageView(headerImage);
		// The header becomes list position 0, which is why the item click ignores position 0 and
		// reads item position - 1.
		myListView.addHeaderView(header);
		// Creates the feed adapter once and registers this activity as its menu listener, so the
		// adapter can reach calliconruning.
		if (adapter == null) {
			adapter = new ShowPhotoAdapter(this);
			adapter.setOnMenuListener(this);
		}
		myListView.setAdapter(adapter);
		myListView.setDividerHeight(0);
		myListView.setonRefreshListener(this);
		myListView.setOnDownLoadListener(this);
		myListView.setOnReachEventListener(this);
		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > 0) {
					Intent intent = new Intent(ShowActivity.this,
							PagerAndListActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<ShowPhotoBean> arrayList = (ArrayList<ShowPhotoBean>) adapter
							.getList();
					System.out.println(arrayList.size() + "数量");
					bundle.putSerializable("budinglist", arrayList);
					intent.putExtras(bundle);
					intent.putExtra("position", position - 1);
					intent.putExtra("state", STATE_INTENT);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_comein_bottom,
							android.R.anim.fade_out);
				}
			}
		});
		// Applies the stored colour and quote before the first answer, then starts loading feed
		// page currentPage.
		setcolor();
		nowtime = System.currentTimeMillis();
		request();
	}

	private void request() {
		// When isCanRequest fails, the user sees a toast and nothing is sent. The feed position
		// and the isup flag stay as they were.
		if (!isCanRequest()) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
			return;
		}
		// HttpRequest is the handle that showPhotoAction stores. While it still runs, another feed
		// request is dropped here instead of starting a second one.
		if (HttpRequest != null && HttpRequest.isRuning()) {
			return;
		}
		stopRequest();
		showPhotoAction();
	}

	/**
	 * Reached through calliconruning, the adapter's callback. It shows the icon layer and starts
	 * the logo_runing animation on the round head image.
	 */
	private void seticonruning() {
		iconruning.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.logo_runing);
		roundedImageView.startAnimation(animation);
	}

	private void seticondis() {
		iconruning.setVisibility(View.INVISIBLE);
	}

	private void requestlist(int which) {
		if (!isCanRequest()) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
			return;
		}
		// A SIXIN load waits on a running feed request and is dropped, but a DONG_SIXIN load goes
		// ahead anyway.
		if (HttpRequest != null && HttpRequest.isRuning() && which != DONG_SIXIN) {
			return;
		}
		stopRequest();
		// A reload of the messages starts again at their first page, which replaces the list.
		msg_currentPage = 1;
		switch (which) {
		case DONG_SIXIN:
			messageAction();
			break;
		case SIXIN:
			messageAction();
			break;
		}

	}

	private void messageAction() {
		// Asks for message page msg_currentPage of size msg_pageLimit. The answer arrives under id
		// 2, and a failed answer undoes the page step.
		HttpThread.quickHttpRequest(2,
				new MessageListRun(this, PwdDao.getInstance().getToken(),
						msg_currentPage, msg_pageLimit, 0), this);
	}

	/**
	 * 加载图片
	 */
	public void showPhotoAction() {
		// Pages after the first send the date of the last loaded item as a cursor. An empty list
		// or a refresh sends -1. For example, after a pull refresh isup is true and currentPage is
		// 1, so the request carries -1.
		if (adapter.getList().size() > 0 && !isup) {
			ShowPhotoBean bean = adapter.getList()
					.get(adapter.getList().size() - 1);
			HttpRequest = HttpThread
					.quickHttpRequest(0,
							new ShowPhotoRun(ShowActivity.this,
									PwdDao.getInstance().getToken(),
									communityid, currentPage, pageLimit,
									STATE_INTENT, bean.getDate()),
							ShowActivity.this);
		} else {
			HttpRequest = HttpThread
					.quickHttpRequest(0,
							new ShowPhotoRun(ShowActivity.this,
									PwdDao.getInstance().getToken(),
									communityid, currentPage, pageLimit,
									STATE_INTENT, -1),
							ShowActivity.this);
		}

	}

	/**
	 * 下载更多
	 */
	@Override
	public void onLoad() {
		// The page count is allCount / pageLimit rounded up. With allCount 25 and pageLimit 10,
		// that gives 25 % 10 = 5, so page = 3, and a currentPage of 2 moves to 3. With allCount 0,
		// page is 0 and nothing loads.
		int page = 0;
		if (allCount % pageLimit == 0) {
			page = allCount / pageLimit;
		} else {
			page = allCount / pageLimit + 1;
		}
		Log.v("TAG", "page===" + page);
		Log.v("TAG", "current===" + currentPage);
		if (currentPage < page) {
			currentPage += 1;
			showPhotoAction();
		}
	}

	/**
	 * 刷新列表信息
	 */
	@Override
	public void onUpRefresh() {
		// Starts again from page 1 with isup set. The answer then replaces the list, and the
		// bottom loading row stays up until that answer or a failure.
		currentPage = 1;
		isup = true;
		nowtime = System.currentTimeMillis();
		request();
		jiazaitext.setText("努力加载中...");
		myListView.setBottomText(ParallaxScollListView.WORKING);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Any click routed here reloads the feed through changnews. A view whose id is not listed
		// reloads it in the current mode.
		switch (v.getId()) {
		case R.id.pop_changstate_newsback:
			STATE_INTENT = STATE_NOMEL;
			break;
		case R.id.pop_changstate_aboutme:
			STATE_INTENT = STATE_ME;
			break;
		case R.id.pop_changstate_moreback:
			STATE_INTENT = STATE_BACK;
			break;

		default:
			break;
		}
		changnews();
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		// The progress bar is hidden for every answer id, including failures.
		progressBar.setVisibility(View.GONE);
		if (obj == null) {
			hideLoading();
			Toast.makeText(this, "网络连接有误!", Toast.LENGTH_SHORT).show();
			// A failed refresh leaves the list as it was, so the next page is appended to it; a
			// page that failed is asked for again.
			if (id == 0) {
				isup = false;
				if (currentPage > 1) {
					currentPage--;
				}
			} else if (id == 2) {
				if (msg_currentPage > 1) {
					msg_currentPage--;
				}
				list_sixin.onLoadComplete();
			}
			return;
		}
		if (id == 0) {
			ShowPhotoRun.ShowPhotoParser parser = (ShowPhotoRun.ShowPhotoParser) obj;

			// Both unread counts come with each feed page, and either badge shows while its count
			// is non-zero.
			if (parser.getUnmessread() != 0) {
				btn_icon_sixin_news.setVisibility(View.VISIBLE);
			} else {
				btn_icon_sixin_news.setVisibility(View.GONE);
			}
			if (parser.getUnlogread() != 0) {
				btn_icon_dynamic_news.setVisibility(View.VISIBLE);
			} else {
				btn_icon_dynamic_news.setVisibility(View.GONE);
			}
			List<ShowPhotoBean> list = parser.getBean();
			// In STATE_ME an empty page gets one placeholder bean, so the list is not empty, and
			// the empty-state image is shown as well.
			if (STATE_INTENT == STATE_ME && list.size() == 0) {
				ShowPhotoBean photoBean = new ShowPhotoBean();
				photoBean.setLoca("哈哈");
				list.add(photoBean);
				bg_discover_none.setVisibility(View.VISIBLE);
			} else {
				bg_discover_none.setVisibility(View.GONE);
			}
			allCount = parser.getCount();
			// On a refresh answer, replaceList(null) runs before the new page is added, so the
			// refreshed page stands in for the old rows. The pull-refresh line and the loading row
			// are hidden too.
			if (isup) {
				adapter.replaceList(null);
				natiaoxian.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.INVISIBLE);
				isup = false;
			}

			// The colour from the server is stored through PwdDao, so the next start paints the
			// header with it before any answer comes.
			Main_Color = Color.rgb(parser.r, parser.g, parser.b);
			PwdDao.getInstance().setMainColor(Main_Color);
			// TextUtils.equals also treats two nulls as equal. The quote only changes together
			// with the header image address, and ishavenew makes setcolor load the new image once.
			if (!TextUtils.equals(topiamgecontext, parser.context)) {
				topiamgecontext = parser.context;
				quote = parser.getText();
				ishavenew = true;
			}
			setcolor();

			adapter.addToListBack(list);
			// When everything is loaded, the list footer switches to its end state.
			if (allCount == adapter.getList().size()) {
				myListView.setBottomText(ParallaxScollListView.END);
			}
			hideLoading();
		} else if (id == 1) {
			DynamicRun.DynamicParser parser = (DynamicRun.DynamicParser) obj;
			// In this branch the list is fetched and dropped. Only the count is kept, in dyncount.
			parser.getList();
			dyncount = parser.getCount();
		} else if (id == 2) {
			MessageListRun.MessageParser parser = (MessageListRun.MessageParser) obj;
			List<PhotoMessage> messages = parser.getList();
			// The message total lands in msgcount, which the message pager reads.
			msgcount = parser.getCount();
			// The first page replaces the whole message list; a later page extends it.
			if (msg_currentPage == 1) {
				messgeadapter.clear();
			}
			messgeadapter.addToListBack(messages);
			list_sixin.onLoadComplete();
		} else if (id == 3) {
			SearchRun.SearchParser parser = (SearchRun.SearchParser) obj;
			// Status code 0 puts a not-found line with the typed name into search_name. Any other
			// code opens LookMsgAct with a PhotoMessage built from the found user's name and id.
			if (parser != null) {
				if (parser.getStatusCode() == 0) {
					search_name.setText("未找到：" + pop_edittext.getText().toString());
				} else {
					Intent intent = new Intent(this, LookMsgAct.class);
					intent.putExtra("them_send_sixin", "them_send_sixin");
					intent.putExtra("isfirst", true);
					PhotoMessage photoMessage = new PhotoMessage();
					photoMessage.setFuserName(parser.getName());
					photoMessage.setFuserID(parser.getUserid());
					intent.putExtra("photoMessage", photoMessage);
					startActivity(intent);
				}
			}
		} else if (id == 4) {
			DynamicRun.DynamicParser parser = (DynamicRun.DynamicParser) obj;
			// The answer is added to the list that was cleared when the popup opened. An empty
			// page shows the "no activity" text in the main colour.
			dynamicadapter.addToListBack(parser.getList());
			if (parser.getList().size() == 0) {
				text_havedongtai.setVisibility(View.VISIBLE);
				text_havedongtai.setTextColor(PwdDao.getInstance().getMainColor());
			} else {
				text_havedongtai.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setcolor() {
		text_parallax_mingyan.setText(quote);
		show_top_second.setBackgroundColor(Main_Color);
		backgroundWall.setBackgroundColor(Main_Color);
		// The image loads only while ishavenew is set, and the flag is cleared right away. Calling
		// setcolor again with the same address does not load the image a second time.
		if (topiamgecontext != null && ishavenew) {
			imageLoader.displayImage(topiamgecontext, headerImage, options);
			ishavenew = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginActivity.isfrist = true;
	}

	@Override
	public void onBackPressed() {
		ExitApp();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (myListView != null) {
			// Runs on every focus change, once the views are laid out, and passes ZOOM_X2 to the
			// list as its zoom bounds.
			myListView.setViewsBounds(ParallaxScollListView.ZOOM_X2);
		}
	}

	/**
	 * 更改图片的状态
	 */
	public void changnews() {
		// Clearing the adapter makes showPhotoAction send the -1 cursor, and the new mode's answer
		// fills the list from empty.
		adapter.clear();
		progressBar.setVisibility(View.VISIBLE);
		request();
	}

	@Override
	public void reachtop() {
		AnimationUtils.loadAnimation(this, R.anim.smile);
		if (iscomsecond) {
			iscomsecond = false;
			btn_icon_camera.setVisibility(View.INVISIBLE);
		}
		show_top_second.setVisibility(View.INVISIBLE);

		// tophight is static, so it keeps the first measured height for later instances as well.
		if (tophight == 0) {
			tophight = show_top.getHeight();
		}
		text_username.setVisibility(View.INVISIBLE);
		text_welcome.setVisibility(View.INVISIBLE);

	}

	@Override
	public void reachsecond() {
		// Scrolling back down to the second stop shows the top bar, the user name, the greeting
		// and the camera button again.
		if (!iscomsecond) {
			iscomsecond = true;
		}
		loading.setVisibility(View.INVISIBLE);
		show_top_second.setVisibility(View.VISIBLE);
		text_username.setVisibility(View.VISIBLE);
		text_welcome.setVisibility(View.VISIBLE);
		if (btn_icon_camera.getVisibility() == View.INVISIBLE) {
			btn_icon_camera.setVisibility(View.VISIBLE);
		}
	}

	private String buildTransaction(final String type) {
		// For example, "webpage" becomes "webpage" followed by the current milliseconds, which
		// gives each share request its own transaction string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public void getPopupWindow_sixin() {
		// Set here so that onResume reloads messages until the popup's dismiss listener clears the
		// flag.
		iscomingsixin = true;
		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_sixin,
				null);
		fenxiangweixin = (RelativeLayout) view
				.findViewById(R.id.fenxiangweixin);

		view_zhong = (View) view.findViewById(R.id.view_zhong);
		fenxiangweixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WXWebpageObject webpage = new WXWebpageObject();
				// The shared page link carries the current user's id as the userid query value.
				webpage.webpageUrl ="www.photoshare.example?userid="
						+PwdDao.getInstance().getuserid();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "我给你发一张私拍";
				msg.description = "如果你尚未安装私拍，猛击这里，下载，然后就可以和我发私拍了";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_144);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Sends the link card to a single chat session with the title, description and a
				// thumbnail made from icon_144.
				req.scene = SendMessageToWX.Req.WXSceneSession;

				iwxapi.sendReq(req);
			}
		});
		shareweixin = (LinearLayout) view.findViewById(R.id.shareweixin);
		search_name = (TextView) view.findViewById(R.id.search_name);
		sendsixin = (TextView) view.findViewById(R.id.sendsixin);
		view_search_1 = (View) view.findViewById(R.id.view_search_1);
		sendsixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check uses the text mirrored into search_name by afterTextChanged; the search
				// sends the typed name, since a failed search writes its answer into search_name.
				if (!search_name.getText().toString().equals("")) {
					
					HttpThread.quickHttpRequest(
							3,
							new SearchRun(ShowActivity.this,PwdDao.getInstance().getToken(), pop_edittext.getText()
											.toString()), ShowActivity.this);
				} else {
					Toast.makeText(ShowActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		pop_edittext = (EditText) view.findViewById(R.id.edt_pop_search);
		pop_edittext.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing in the search field switches the popup to search mode: the share row
				// and the OK button show, and the message block hides.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shareweixin.setVisibility(View.VISIBLE);
					sixin_dongtai.setVisibility(View.INVISIBLE);
					btn_search_ok.setVisibility(View.VISIBLE);
					pop_edittext.setHint("输入对方昵称");
				}

				// Returning false lets the EditText take focus and place its cursor as usual.
				return false;
			}
		});
		pop_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button shows only while the field has text, and every edit copies the
				// text into search_name.
				if (pop_edittext.getText().toString().equals("")) {
					sendsixin.setVisibility(View.INVISIBLE);
				} else {
					sendsixin.setVisibility(View.VISIBLE);
				}
				search_name.setText(pop_edittext.getText().toString());
			}
		});
		btn_search_ok = (Button) view.findViewById(R.id.btn_search_ok);
		btn_search_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves search mode: it brings back the message block, recolours it and hides the
				// keyboard for the search field.
				pop_edittext.setHint("搜索好友");
				shareweixin.setVisibility(View.INVISIBLE);
				sixin_dongtai.setVisibility(View.VISIBLE);
				setbackgroudcolor();
				btn_search_ok.setVisibility(View.INVISIBLE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pop_edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		sixin_dongtai = (RelativeLayout) view.findViewById(R.id.sixin_dongtai);
		list_sixin = (MyListView) view.findViewById(R.id.list_sixin);
		list_sixin.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Like the activity list, this list passes touches to the fling detector only at
				// its top, so a downward fling there closes the popup.
				if (list_sixin.getFirstVisiblePosition() == 0) {
					gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});
		list_sixin.setDividerHeight(0);
		list_sixin.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked message is the adapter item at position - 1, and its sender id is
				// passed as a String under "userid".
				PhotoMessage photoMessage = messgeadapter
						.getItem(position - 1);
				Intent intent = new Intent(ShowActivity.this, LookMsgAct.class);
				intent.putExtra("photoMessage", photoMessage);
				intent.putExtra("userid",
						String.valueOf(photoMessage.getFuserID()));
				startActivity(intent);
			}
		});
		list_sixin.setOnDownLoadListener(new MyListView.OnDownLoadListener() {

			@Override
			public void onLoad() {
				// The page count is msgcount / msg_pageLimit rounded up. With msgcount 23 and
				// msg_pageLimit 10 there are 3 pages. On the last page, onLoadComplete stops the
				// footer without a request.
				int page = 0;
				if (msgcount % msg_pageLimit == 0) {
					page = msgcount / msg_pageLimit;
				} else {
					page = msgcount / msg_pageLimit + 1;
				}
				Log.v("TAG", "page===" + page);
				Log.v("TAG", "current===" + currentPage);
				if (msg_currentPage < page) {
					msg_currentPage += 1;
					messageAction();
				} else {
					list_sixin.onLoadComplete();
				}
			}
		});
		// The adapter is created before the first message request, so the id 2 answer always has
		// an adapter to fill.
		messgeadapter = new MessageListAdapter(this);
		requestlist(SIXIN);
		// 创建二级窗口
		popWindow_sixin = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Closing the popup hides the overlay and clears iscomingsixin, which stops the message
		// reload on resume.
		popWindow_sixin.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				show_top_zhongjian.setVisibility(View.INVISIBLE);
				iscomingsixin = false;
			}
		});
		// The popup must be focusable so the search EditText inside it can take keyboard input.
		popWindow_sixin.setFocusable(true);
		popWindow_sixin.setBackgroundDrawable(new BitmapDrawable());
		popWindow_sixin.setOutsideTouchable(true);
	}

	public void ExitApp() {

		// A second press within 2000 ms exits. For example, presses at t and t + 1500 ms close the
		// app, while a press at t + 2500 ms only shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// Exiting finishes this activity, each one in the activitys list and, when it is set,
			// BaseFragmentActivity.baseFragmentActivity.
			for (int i = 0; i < activitys.size(); i++) {
				activitys.get(i).finish();
			}
			if (BaseFragmentActivity.baseFragmentActivity != null) {
				BaseFragmentActivity.baseFragmentActivity.finish();
			}
		}
	}

	@Override
	public void callmenu() {
	}

	@SuppressLint("NewApi")
	public void setbackgroudcolor() {
		// Repaints the message popup in the current Main_Color: the list divider, the middle and
		// search lines, and the send button's background and text.
		list_sixin.setDivider(new ColorDrawable(Main_Color));
		// These two results are discarded. Only background is applied.
		BackGroudColor.getRoundDrawable(Main_Color,
				Color.WHITE);
		BackGroudColor.getRoundDrawable(Main_Color,
				Main_Color);
		Drawable background = BackGroudColor.setbg(Main_Color, 0, 0);

		view_zhong.setBackgroundColor(Main_Color);
		sendsixin.setBackground(background);
		sendsixin.setTextColor(Main_Color);	
		view_search_1.setBackgroundColor(Main_Color);

	}

	@Override
	public void onShowlin() {

		// The "release to refresh" line only shows while the welcome text has not come under the
		// loading row, which onDisslin records in isreachtop.
		if (natiaoxian.getVisibility() == View.INVISIBLE && !isreachtop) {
			jiazaitext.setText("松开刷新");
			natiaoxian.setVisibility(View.VISIBLE);
			loading.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set by onDisslin when the loading row comes within 40 px of the welcome text. While it is
	 * set, onShowlin stays idle.
	 */
	boolean isreachtop;

	@Override
	public void onDisslin() {
		// Each header text fades by 1% per pixel that the point 40 px below the loading row goes
		// past it. For example, with y = 300 and y_text = 310 the overlap is 30, so the alpha is
		// 0.7. Past an overlap of 100 the alpha is left as it was.
		int[] location = new int[2];
		loading.getLocationOnScreen(location);
		int y = location[1];
		text_parallax_welcome.getLocationOnScreen(location);
		int y_text = location[1];
		if (y + 40 > y_text) {
			isreachtop = true;
			natiaoxian.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.INVISIBLE);
			if ((y + 40 - y_text) * 0.01 <= 1) {
				text_parallax_welcome.setAlpha((float) (1 - (y + 40 - y_text)
						* 0.01));
			}
		} else {
			isreachtop = false;
			text_parallax_welcome.setAlpha(1.0f);
		}
		text_parallax_name.getLocationOnScreen(location);
		int y_name = location[1];
		if (y + 40 > y_name) {
			if ((y + 40 - y_name) * 0.01 <= 1) {
				text_parallax_name
						.setAlpha((float) (1 - (y + 40 - y_name) * 0.01));
			}
		} else {
			text_parallax_name.setAlpha(1.0f);
		}

		text_parallax_mingyan.getLocationOnScreen(location);
		int y_ming = location[1];
		if (y + 40 > y_ming) {
			if ((y + 40 - y_ming) * 0.01 <= 1) {
				text_parallax_mingyan
						.setAlpha((float) (1 - (y + 40 - y_ming) * 0.01));
			}
		} else {
			text_parallax_mingyan.setAlpha(1.0f);
		}

	}

	@Override
	public void onShowText() {
		// Puts a header text back to full opacity once it is more than 40 px below the loading
		// row.
		int[] location = new int[2];
		loading.getLocationOnScreen(location);
		int y = location[1];
		text_parallax_welcome.getLocationOnScreen(location);
		int y_text = location[1];
		if (y + 40 < y_text) {
			text_parallax_welcome.setAlpha(1.0f);
		}
		text_parallax_name.getLocationOnScreen(location);
		int y_name = location[1];
		if (y + 40 < y_name) {
			text_parallax_name.setAlpha(1.0f);
		}
		text_parallax_mingyan.getLocationOnScreen(location);
		int y_ming = location[1];
		if (y + 40 < y_ming) {
			text_parallax_mingyan.setAlpha(1.0f);
		}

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
		// Only a fling that moves more than 10 px along its main axis counts. For example, dx = 5
		// and dy = 50 makes a downward fling, which dismisses whichever popups are showing.
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();

		float x_limit = 10;
		float y_limit = 10;

		float x_abs = Math.abs(x);
		float y_abs = Math.abs(y);
		if (x_abs >= y_abs) {
			if (x > x_limit || x < -x_limit) {
				// 向右
				if (x > 0) {
					System.out.println("右");

				} else {
					// 向左
					System.out.println("左");

				}
			}

		} else {
			if (y > y_limit || y < -y_limit) {

				if (y > 0) {
					if (popWindow_sixin != null && popWindow_sixin.isShowing()) {
						popWindow_sixin.dismiss();// 取消
					}
					if (popwinodw_dongtai != null
							&& popwinodw_dongtai.isShowing()) {
						popwinodw_dongtai.dismiss();// 取消
					}
					// 向下
					System.out.println("下");

				} else {
					// 向上
					System.out.println("上");

				}
			}
		}
		// Returning false leaves the touch to the list that passed it in.
		return false;
	}

	@Override
	public void calliconruning() {
		seticonruning();

	}

	/**
	 * Photo grid. Cell 0 is a camera tile. The cells after it map to the files in
	 * Directories.getRootCacheDir().
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The directory is listed again on every call. When list() returns null, the count is
			// 1, which is just the camera tile.
			File file = new File(Directories.getRootCacheDir());
			filenames = file.list();
			return null != filenames ? filenames.length + 1 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			if (convertView == null) {
				convertView = LayoutInflater.from(ShowActivity.this).inflate(
						R.layout.pop_grid_item, null);
				holdView = new HoldView(convertView);
				holdView.imageView
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(displayMetrics.widthPixels / 4 - 20),
								(displayMetrics.widthPixels / 4 - 20)));
				convertView.setTag(holdView);
			}
			holdView = (HoldView) convertView.getTag();
			if (position == 0) {
				// Padding is set in both branches, because a recycled view may have been the
				// padded camera cell before.
				holdView.imageView.setPadding(20, 20, 20, 20);
				holdView.imageView.setBackgroundColor(Main_Color);
				holdView.imageView.setImageResource(R.drawable.album_camera);
			} else {
				holdView.imageView.setPadding(0, 0, 0, 0);
				imageLoader.displayImage("file://" + Directories.getRootCacheDir()
						+ "/" + filenames[position - 1], holdView.imageView,
						options);
			}

			return convertView;
		}

		/**
		 * Holds the cell's ImageView so that recycled views skip findViewById.
		 */
		public class HoldView {
			private ImageView imageView;

			public HoldView(View convertView) {
				imageView = (ImageView) convertView
						.findViewById(R.id.pop_grid_item);
			}
		}
	}
}
