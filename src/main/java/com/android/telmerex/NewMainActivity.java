/*
 * Runs the app's home screen: a background image, a welcome line, buttons that open other screens,
 * a camera shortcut, and two popups, one for searching users and sharing an invite link and one
 * for choosing a wallpaper. Three requests go through HttpThread.quickHttpRequest with ids 0
 * (messages and activity log, sent on every resume), 1 (user search) and 2 (wallpaper list), and
 * onHttpResult dispatches on that id to update the views. Worker threads sleep and then post
 * messages to the handler, so the search panel's fade-in and close happen on the UI thread after a
 * delay. Back presses close any open layer first, and the app exits only on a second back press
 * within two seconds.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.adapter.WallAdater;
import cn.com.telmerex.base.BackGroundUtil;
import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.cache.AsyncImgLoader.OnImageListener;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.MsgAndUlogRun;
import cn.com.telmerex.protocol.MsgAndUlogRun.MsgAndUlogParser;
import cn.com.telmerex.protocol.SearchRun;
import cn.com.telmerex.protocol.SearchRun.SearchParser;
import cn.com.telmerex.protocol.WallpaperRun;
import cn.com.telmerex.protocol.WallpaperRun.WallpaperParser;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.HorizontalListView;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.com.telmerex.util.TimeUtil;
import cn.garrilix.lib.statistics.Config;
import cn.jpush.android.api.JPushInterface;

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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WallAdater.CallmainTextNum so the wallpaper adapter can push a count string into the
 * popup's text_num through changnum.
 */
public class NewMainActivity extends HttpMyActBase implements
		WallAdater.CallmainTextNum {
	
	/**
	 * Shared by the wallpaper popup list, the id 2 result, which replaces its contents, and item
	 * clicks, which read its URL list by position.
	 */
	public WallAdater adater;
	LayoutInflater inflater;
	private TextView text_num;
	/**
	 * Read from the launching intent in onCreate and reset at once; it only decides whether
	 * isActive is cleared.
	 */
	private boolean iscomeout = false;
	/**
	 * Loads the wallpaper image for a clicked item and may answer either by return value or later
	 * through its listener.
	 */
	private AsyncImgLoader asyncImgLoader = new AsyncImgLoader();

	private TextView new_main_welcome;

	private Button newmain_mind;
	private Button newmain_gallery;
	private Button newmain_sixin;

	private ImageView xiangce_icon;
	private ImageView find_icon;
	private TextView xiangce_text;
	private TextView find_text;
	private ImageView button_search;
	private TextView text_newmain_sixin;
	private TextView text_newmain_num;

	private TextView username;

	private LinearLayout ll_dyanll;
	private RelativeLayout dyan_ll,relativeLayout_top;
	/**
	 * Must be filled before initpopwall runs, because the wallpaper list is sized from
	 * widthPixels.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private ImageView imageView;
	private RelativeLayout search_util;

	private RelativeLayout relativeLayout;

	private RelativeLayout pop_back;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmainactivity);
		Config.statisticsInit(this);

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		aboutother();
		// mkdirs also creates any missing parent folders; its result is ignored, so a failure here
		// only shows up later when files are written.
		File file = new File(TelmerexFileURI.ImageFilePath+"/"+ TelmerexFileURI.filename);
		if (!file.exists()) {
			file.mkdirs();
		}
		// When the extra is true, isActive is set false and the flag is reset, so the value does
		// not carry into later logic.
		iscomeout = getIntent().getBooleanExtra("iscomeout", false);
		if (iscomeout) {
			isActive = false;
			iscomeout = false;
		}
		initview();

	}

	public static final String APP_ID = "";

	private IWXAPI iwxapi;

	/**
	 * Sets up the third-party SDKs at startup: WeChat registration, push, a feedback sync and an
	 * update check that also runs on mobile data.
	 */
	public void aboutother()  {
		regweixin();
		JPushInterface.init(this);
		FeedbackAgent agent = new FeedbackAgent(this);

		agent.sync();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false); //netgprs也是自动更新

	}

	/**
	 * Creates iwxapi, which the share_weixin click uses later to send; the field stays null until
	 * this has run.
	 */
	private void regweixin() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将應用的appId注册到微信
		iwxapi.registerApp(APP_ID);
	}

	/**
	 * Request code that ties the camera result back to takephoto in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 111;
	// 拍照时系统所保存图片的文件名
	private String imagename;

	public void takephoto(View v) {
		MobclickAgent.onEvent(this, "takephotomain");
		// 使用系统自带的相机
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		// The photo name is the current time in milliseconds plus ".jpg". It is kept in a field so
		// onActivityResult can pass the same name on once the camera returns.
		imagename = System.currentTimeMillis() + ".jpg";
		// 系统会根据你指定的路径,来进行保存
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				TelmerexFileURI.ImagesPath + "/" + imagename)));
		// STATE is set to CAMERA while the camera is open and set back to NORMAL when any
		// REQUEST_CAMERA result arrives, whether the user saved or cancelled.
		STATE = CAMERA;
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照返回跳转到 拍照界面
		if (requestCode == REQUEST_CAMERA) {
			STATE = NORMAL;
			if (resultCode == RESULT_OK) {
				// Only a saved photo leads to AddShowPhotoAct, which gets the file name under
				// "imagename" and locates the file in ImagesPath by that name.
				Intent intent = new Intent(this, AddShowPhotoAct.class);
				intent.putExtra("communityid", "1");
				intent.putExtra("iscomecamera", true);
				intent.putExtra("show_start_show", "showstartshow");
				// 把图片文件名传入给addshowact 页面
				intent.putExtra("imagename", imagename);
				startActivity(intent);
				MobclickAgent.onEvent(this, "takecameraok");
			} else {
				MobclickAgent.onEvent(this, "miancameracancel");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new_main_welcome.setText(TimeUtil.getwelcometime()+"");
		// The rows are cleared before the id 0 request because onHttpResult appends one row per
		// log entry; without this every resume would add duplicate rows.
		ll_dyanll.removeAllViews();
		/** 获取动运的消息 私信 通知 */
		HttpThread.quickHttpRequest(0, new MsgAndUlogRun(this,PwdDao.getInstance().getToken()),
				this);
	}

	/**
	 * Builds both popups first, then binds the main views and their click handlers; onKeyDown and
	 * the handler depend on fields that both steps set.
	 */
	private void initview() {
		initpopserach();
		initpopwall();

		new_main_welcome=(TextView) findViewById(R.id.new_main_welcome);
		text_newmain_sixin=(TextView) findViewById(R.id.text_newmain_sixin);
		text_newmain_num=(TextView) findViewById(R.id.text_newmain_num);
		// 获取小图标 小动画
		imageView = (ImageView) findViewById(R.id.newmain_sixin_anim);
		username = (TextView) findViewById(R.id.new_main_user_name);
		username.setText(PwdDao.getInstance().getUserName());
		
		
		//mind
		newmain_mind=(Button) findViewById(R.id.newmain_mind);
		newmain_mind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, "newshowactivity");
				Intent intent=new Intent(NewMainActivity.this,ShowActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.danru, android.R.anim.fade_out);
			}
		});
		
		//gallery
		newmain_gallery=(Button) findViewById(R.id.newmain_gallery);
		newmain_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, "newgoodgallery");
				Intent intent=new Intent(NewMainActivity.this,GoodGalleryAct.class);
				startActivity(intent);
				overridePendingTransition(R.anim.danru, android.R.anim.fade_out);
			}
		});
		
		//sixin
		newmain_sixin=(Button) findViewById(R.id.newmain_sixin);
		newmain_sixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, "newcominsixin");
				Intent intent=new Intent(NewMainActivity.this,FindAct.class);
				intent.putExtra("sixin", true);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_comein_bottom, android.R.anim.fade_out);
			}
		});
		
		//最顶部的界面 置灰
		relativeLayout_top=(RelativeLayout) findViewById(R.id.newmain_front);
		// Tapping the dimmed top layer closes the wallpaper popup if it is open and hides the
		// layer, reversing what the ceter_my click shows.
		relativeLayout_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow_wall.isShowing()){
					popupWindow_wall.dismiss();
				}
				setfrontinvisible();
			}
		});
		
		
		
		// 背景布局
		relativeLayout = (RelativeLayout) findViewById(R.id.back_main);
		// A shared background bitmap, if one exists, replaces the layout's default background;
		// with null the layout keeps what it has.
		Bitmap bitmap = BackGroundUtil.getBitmap();
		if (bitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			relativeLayout.setBackgroundDrawable(bd);
		}
		
		//搜索
		button_search = (ImageView) findViewById(R.id.search);
		
		// 动态的消息 最上面那个消息布局视图
		ll_dyanll = (LinearLayout) findViewById(R.id.ll_dyanll);
		dyan_ll = (RelativeLayout) findViewById(R.id.dyan_ll);
		dyan_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, "newcomindong");
				Intent intent=new Intent(NewMainActivity.this,FindAct.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_comein_bottom,
						android.R.anim.fade_out);
			}
		});

		
		ImageView ceter_my=(ImageView) findViewById(R.id.ceter_my);
		ceter_my.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the wallpaper request (id 2) and shows the popup at once; the list fills
				// only when the result reaches onHttpResult.
				HttpThread.quickHttpRequest(2, new WallpaperRun(NewMainActivity.this, PwdDao.getInstance().getToken(), 3), 
						NewMainActivity.this);
				popupWindow_wall.showAtLocation(button_search, Gravity.TOP, 0, 0);
			
				//中心layout显示
				setfrontvisible();
			}
		});
		
	}
	
	//最顶部的界面可见
	public void setfrontvisible(){
		// Shows the dimming layer with a fade-in; setfrontinvisible hides it again with the
		// reverse animation.
		relativeLayout_top.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.alpha_come_in);
		relativeLayout_top.setAnimation(animation);
	}
	
	
	// 封面选择 popupwindow
	private PopupWindow popupWindow_wall;
	
	/**
	 * Builds the wallpaper popup. Picking an item sets that image as the screen background, stores
	 * it in BackGroundUtil.bitmap and saves it through PwdDao.
	 */
	private void initpopwall(){
		View v = LayoutInflater.from(this).inflate(R.layout.popwindow_wallpager, null);
		popupWindow_wall=new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_wall.setAnimationStyle(R.style.popoupwindow);
		final HorizontalListView listView=(HorizontalListView) v.findViewById(R.id.pop_listview);
		text_num = (TextView) v.findViewById(R.id.pop_num);
		// The horizontal list fills the screen width and is half as tall. For example, a 1080 px
		// wide screen gives a 1080 by 540 list.
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width=displayMetrics.widthPixels;
		params.height=displayMetrics.widthPixels/2;
		listView.setLayoutParams(params);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// loadImg is given the URL at the clicked position. A bitmap returned at once is
				// applied below; otherwise the listener applies it when it arrives, and a null
				// bitmap changes nothing.
				Bitmap	bitmap = asyncImgLoader.loadImg(new OnImageListener() {
					@Override
					public void onImageLoaded(Bitmap bit, String imageUrl) {
						if (bit != null) {
							BitmapDrawable bd = new BitmapDrawable(bit);
							BackGroundUtil.bitmap = bit;
							relativeLayout.setBackgroundDrawable(bd);
							PwdDao.getInstance().setbackwall(bit);
						}
					}
				}, adater.getList().get(position));
				if(bitmap != null){
					BackGroundUtil.bitmap = bitmap;
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					relativeLayout.setBackgroundDrawable(bd);
					PwdDao.getInstance().setbackwall(bitmap);
				}
					
			}
		});
		// The adapter is created after the click listener; this works because the listener reads
		// adater only when a click happens.
		adater = new WallAdater(this);
		listView.setAdapter(adater);
	}
	
	/** 初始化搜索界面 */
	private PopupWindow popupWindow_serch;
	private TextView pop_name;
	private EditText pop_edittext;
	private TextView sendsixin;
	private TextView yaoqinglianjie;

	/**
	 * Builds the search popup. Typing mirrors the text into pop_name, the send button starts a
	 * user search (id 1), the OK button fades the panel out and closes it, and two buttons share
	 * an invite link by WeChat or by the clipboard.
	 */
	@SuppressLint("NewApi")
	public void initpopserach() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.popwindow_search_user, null);
		// 获取布局
		pop_back = (RelativeLayout) v.findViewById(R.id.pop_back);
		search_util = (RelativeLayout) v.findViewById(R.id.seach_util);
		// 获取输入框
		pop_edittext = (EditText) v.findViewById(R.id.edt_pop_search);
		yaoqinglianjie = (TextView) v.findViewById(R.id.yaoqinglianjie);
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
				// The send button shows only while the box holds text. pop_name and sendsixin are
				// assigned just below, which is early enough because no text can change before the
				// popup is shown.
				if (pop_edittext.getText().toString().equals("")) {
					sendsixin.setVisibility(View.INVISIBLE);
				} else {
					sendsixin.setVisibility(View.VISIBLE);
				}
				pop_name.setText(pop_edittext.getText().toString());
			}
		});
		
		pop_name = (TextView) v.findViewById(R.id.text_search_name);
		sendsixin = (TextView) v.findViewById(R.id.btn_pop_send);
		sendsixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, "newsousuoname");
				// The search uses the mirrored pop_name text rather than reading the box again;
				// when it is empty a toast is shown instead of a request.
				if (!pop_name.getText().toString().equals("")) {
					HttpThread.quickHttpRequest(1,
							new SearchRun(NewMainActivity.this, PwdDao
									.getInstance().getToken(), pop_name
									.getText().toString()),
							NewMainActivity.this);
				} else {
					Toast.makeText(NewMainActivity.this,
							"", Toast.LENGTH_SHORT).show();
				}
			}
		});
		v.findViewById(R.id.btn_search_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same fade-out runs on both panels; the thread waits 300 ms for it to
						// finish, then message 5 hides the panels and dismisses the popup on the
						// UI thread.
						Animation animation = AnimationUtils
								.loadAnimation(NewMainActivity.this,
										R.anim.danchu);
						pop_back.startAnimation(animation);
						search_util.startAnimation(animation);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message message = handler.obtainMessage();
								message.arg1 = 5;
								handler.sendMessage(message);
							}
						}).start();
					}
				});
		// 分享到微信
		v.findViewById(R.id.share_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(NewMainActivity.this, "newweixin");
						WXWebpageObject webpage = new WXWebpageObject();
						// The shared link is the host with the user's id added as the userid query
						// parameter; the clipboard button builds the same link.
						webpage.webpageUrl = "www.invite-host.example"
								+ "?userid=" + PwdDao.getInstance().getuserid();
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = "";
						msg.description = "";

						Bitmap thumb = BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_144);
						// The app icon is decoded and converted to bytes for the thumbnail; the
						// true argument asks Util to recycle the bitmap once it has been
						// converted.
						msg.thumbData = Util.bmpToByteArray(thumb, true); // 设置缩略图

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						// WXSceneSession sends the link to a chat rather than to a timeline.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						iwxapi.sendReq(req);
					}
				});

		v.findViewById(R.id.share_http_url).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(NewMainActivity.this, "");
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// 设置剪贴板的内容
						cm.setText("www.invite-host.example" + "?userid="
								+ PwdDao.getInstance().getuserid());
						yaoqinglianjie.setText("");
					}
				});

		// Tapping the panel background only hides the keyboard; the popup stays open.
		v.findViewById(R.id.pop_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(pop_edittext.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		// An empty background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it, and focusable lets the EditText take keyboard input.
		popupWindow_serch = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow_serch.setAnimationStyle(R.style.popoupwindow);
		// just for clcik outside
		popupWindow_serch.setBackgroundDrawable(new BitmapDrawable());
		// click outside to dismiss popupwindow
		popupWindow_serch.setOutsideTouchable(true);
		popupWindow_serch.setFocusable(true);
		// 如果外面没有背景的话，无法响应touch事件
	}

	/** 发送到微信 */
	private String buildTransaction(String type) {
		// Makes a transaction tag from the type and the current millis, for example "webpage"
		// followed by the millisecond count; a null type gives the millis alone.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 显示搜索界面并弹出键盘
	public void search(View v) {
		// Shows the search popup, then uses two delays: the keyboard is requested after 300 ms and
		// the panels fade in after 500 ms through message 4.
		popupWindow_serch.showAtLocation(button_search, Gravity.TOP, 0, 0);
		yaoqinglianjie.setText("");
		// The timer's thread ends once the keyboard is shown.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				inputManager.showSoftInput(pop_edittext, 0);
				timer.cancel();
			}
		}, 300);
		// The sleep runs on a worker thread, and the view change is posted to the handler so it
		// runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.arg1 = 4;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created in a field initializer on the UI thread, so its messages run there. arg1 4 shows the
	 * panels and fades them in, arg1 5 hides them and dismisses the popup, and any other value is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 4) {
				Animation animation = AnimationUtils.loadAnimation(
						NewMainActivity.this, R.anim.danru);
				pop_back.setVisibility(View.VISIBLE);
				search_util.setVisibility(View.VISIBLE);
				pop_back.startAnimation(animation);
				search_util.startAnimation(animation);
			} else if (msg.arg1 == 5) {
				pop_back.setVisibility(View.GONE);
				search_util.setVisibility(View.GONE);
				popupWindow_serch.dismiss();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key that closes the front layer, the search or the wallpapers does only that.
		boolean closed = false;
		// Each open layer is closed on its own, so one key press can close several layers and
		// closed stays true.
		if(relativeLayout_top.getVisibility()==View.VISIBLE){
			setfrontinvisible();
			closed = true;
		}
		
		if (pop_back.getVisibility() == View.VISIBLE) {
			pop_back.setVisibility(View.GONE);
			search_util.setVisibility(View.GONE);
			closed = true;
		}
		if(popupWindow_wall.isShowing()){
			popupWindow_wall.dismiss();
			closed = true;
		}
		// Only a back press with nothing to close reaches ExitApp, which needs a second press to
		// exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && !closed) { 
			ExitApp();
		}
		
		return false;
	}
	
	/** 让中心layout不可见 */
	public void setfrontinvisible(){
		// Unlike setfrontvisible, this sets GONE, so the layer stops taking taps.
		relativeLayout_top.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_come_back);
		relativeLayout_top.setAnimation(animation);
	}
	
	// 再次点击退出的时间
	private long exitTime = 0;

	/**
	 * Exits on a second call within 2000 ms of the first. exitTime starts at 0, so the first press
	 * always shows the toast; for example, presses 1500 ms apart finish the app, while presses
	 * 2500 ms apart only show the toast again and restart the window.
	 */
	public void ExitApp() {
		if ((System.currentTimeMillis() - exitTime) <= 2000) {
			finish();
			// Along with this screen it finishes every activity in the base's activitys list and
			// the static BaseFragmentActivity instance, if one is set.
			for (int i = 0; i < activitys.size(); i++) {
				activitys.get(i).finish();
			}
			if (BaseFragmentActivity.baseFragmentActivity != null) {
				BaseFragmentActivity.baseFragmentActivity.finish();
			}

		} else {
			Toast.makeText(NewMainActivity.this, "", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		}
	}

	/**
	 * Hold the name and id from the last successful search; they are copied into the PhotoMessage
	 * sent to LookMsgAct.
	 */
	private String name;
	private int userid;

	@Override
	public void onHttpResult(int id, Object obj) {
		// Result of the request from onResume. A null parser is ignored; a non-zero status counts
		// as success here, and any other status shows a toast.
		if (id == 0) {
			MsgAndUlogParser parser = (MsgAndUlogParser) obj;
			if(parser==null) return;
			if (parser.getStatusCode() != 0) {
				List<DynamicBen> dynamiclist = parser.getDynamiclist();
				final List<PhotoMessage> msglist = parser.getMsglist();
				// With messages waiting, the icon spins and the label fades out; once the fade-out
				// ends, the count fades in. For example, three messages show "3". onPause puts the
				// label back so the next resume can run this again.
				if (msglist.size() > 0) {
					Animation anim = AnimationUtils.loadAnimation(this,
							R.anim.rotate_anim);
					imageView.setVisibility(View.INVISIBLE);
					imageView.startAnimation(anim);

					anim.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							imageView.setVisibility(View.INVISIBLE);
						}
					});

					// text_main_sixin 消失动画
					Animation anim_sixin = AnimationUtils.loadAnimation(
							this, R.anim.danchu);
					text_newmain_sixin.startAnimation(anim_sixin);
					anim_sixin.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							text_newmain_sixin.setVisibility(View.INVISIBLE);
							// 显示私信的数目
							text_newmain_num.setVisibility(View.VISIBLE);
							text_newmain_num.setText(msglist.size()+"");
							
							Animation anim_sixin_num = AnimationUtils.loadAnimation(
									NewMainActivity.this, R.anim.danru);
							text_newmain_num.startAnimation(anim_sixin_num);

						}
					});
				}
				
				// Each log entry inflates a 60 px tall row and appends it to ll_dyanll, which
				// onResume cleared; the list then slides up as a whole.
				for (final DynamicBen bean : dynamiclist) {
					RelativeLayout ll = (RelativeLayout) LayoutInflater.from(
							this).inflate(R.layout.dyna_msg_content, null);
					ll.setLayoutParams(new LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 60));
					TextView dyanmsgcontent = (TextView) ll
							.findViewById(R.id.dyan_msg_content);
					TextView linTime = (TextView) ll.findViewById(R.id.lin_time);
					ll_dyanll.addView(ll);
				}
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.translate_up);
				ll_dyanll.startAnimation(anim);

			} else {
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
			}

		}

		if (id == 1) {
			SearchParser parser = (SearchParser) obj;
			if(parser==null) return;
			// A status of 0 leaves the user on the search popup; any other status opens LookMsgAct
			// with a PhotoMessage holding the found user's name and id, so a message can be sent
			// to them.
			if (parser.getStatusCode() == 0) {
				pop_name.setText(""+pop_name.getText().toString());
			} else {
				name = parser.getName();
				userid = parser.getUserid();
				Intent intent = new Intent(this, LookMsgAct.class);

				intent.putExtra("them_send_sixin", "them_send_sixin");
				intent.putExtra("isfirst", true);
				PhotoMessage photoMessage = new PhotoMessage();
				photoMessage.setFuserName(name);
				photoMessage.setFuserID(userid);
				intent.putExtra("photoMessage", photoMessage);
				startActivity(intent);
			}
		}
		

		// A null result hides the loading indicator and shows a toast; otherwise the adapter's
		// list is cleared and then refilled, so repeat opens of the popup do not add duplicates.
		if (id == 2) {
			WallpaperParser wallpaperParser= (WallpaperParser) obj;
			if(wallpaperParser==null) {
				hideLoading();
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}else{
				List<String> list = wallpaperParser.getlist();
				adater.clear();
				adater.addToListBack(list);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Puts the message count label back to hidden and the sixin label back to visible, so the
		// animation in onHttpResult starts from the same state on each resume.
		text_newmain_num.setVisibility(View.GONE);
		text_newmain_sixin.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both popups are dismissed when returning from another screen, so neither is still open
		// over the home screen.
		popupWindow_serch.dismiss();
		popupWindow_wall.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginActivity.isfrist = true;
	}

	@Override
	public void changnum(String num) {
		// Called by WallAdater through CallmainTextNum; the string is shown in the wallpaper popup
		// as given.
		text_num.setText(num);
	}

}
