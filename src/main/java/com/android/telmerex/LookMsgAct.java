/*
 * Shows the photo messages exchanged with one other user as a horizontal pager, with one extra
 * last page for sending a new photo. onCreate reads the user id and a PhotoMessage from the
 * launching intent, or the user id from a VIEW link's query, and loads that user's messages from
 * the local database in send-time order. When the passed message reports new messages, it requests
 * them from the server through HttpThread. onHttpResult stores them, reloads the database and
 * posts the list to the handler, which refreshes the pager and labels. The list field is shared by
 * the adapter, page listener and footer code, so it is replaced before each notifyDataSetChanged.
 */
package com.android.telmerex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgFileLoader;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.protocol.FindMsgBySRRun;
import cn.com.telmerex.protocol.GetUserNameRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.com.telmerex.util.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own page listener, HTTP callback and gesture listener; the gesture detector is fed
 * by touch listeners set on each page in instantiateItem.
 */
public class LookMsgAct extends HttpMyActBase implements ViewPager.OnPageChangeListener,
		HttpThread.HttpListener, GestureDetector.OnGestureListener {
	private DBHelper db;
	List<PhotoMessage> list;
	private ViewPager viewPager;
	MyPageradapter myPageradapter;
	private TextView pageText;
	RelativeLayout relativeLayout;
	/**
	 * 1-based server page index; onHttpResult advances it until it reaches the page count derived
	 * from allCount.
	 */
	private int currentPage = 1;
	/**
	 * Messages asked for per server request, and the divisor used to turn allCount into a page
	 * count.
	 */
	private int pageLimit = 10;
	private GestureDetector gestureDetector;
	int imagePosition;
	TextView textView_name;
	/**
	 * When true the header widgets are hidden, and a return from the camera (request 134) closes
	 * this screen.
	 */
	private boolean isfirst = false;
	/**
	 * Set only when opened by a VIEW link; after the camera returns it makes the screen open
	 * NewMainActivity.
	 */
	private boolean iscomeinternet = false;
	private TextView lookmsgTitle;
	private TextView lookmsgTime;
	ImageView lookmsg_back;
	String userid, name;
	/**
	 * The other user's message from the intent, or a fresh one for links; its name and id go into
	 * messages built on the send page.
	 */
	private PhotoMessage photomessage;
	public static AsyncImgLoader imgLoader = new AsyncImgLoader();
	// 缓存对象
	public static AsyncImgFileLoader asyncImgFileLoader = new AsyncImgFileLoader(
			true);
	/**
	 * Total message count reported by the server, used to compute how many pages to request.
	 */
	private int allCount;
	private final int OK = 1;
	private LinearLayout iconruning;// 回复图标的动画
	private RoundedImageView roundedImageView;
	LinearLayout floor_bottom;
	private TextView sendstate;
	private TextView loca;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	// 收到消息列表后刷新界面
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
				// Nothing to show once back has closed the screen.
				if (myPageradapter == null) {
					break;
				}
				// The list is swapped before notifying because getCount and instantiateItem read
				// it directly.
				list = (List<PhotoMessage>) msg.obj;
				myPageradapter.notifyDataSetChanged();
				// With 3 messages this reads "3/4": the newest message out of 4 pages counting the
				// send page.
				pageText.setText(String.valueOf(list.size()) + "/"
						+ String.valueOf(list.size() + 1));
				if (list.size() > 0) {
					lookmsgTitle.setText(list.get(list.size() - 1).getFuserName());
				}
				// Jumps without animation to the newest message; an empty list leaves only the
				// send page at index 0.
				viewPager.setCurrentItem(list.size() == 0 ? 0 : list.size() - 1, false);
				setcurrentshow();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity receives the events that page touch listeners pass to the detector, so
		// onFling sees flings on any page.
		gestureDetector = new GestureDetector(this, this);
		if (db == null)
			db = new DBHelper(this);
		if (list == null)
			list = new ArrayList<PhotoMessage>();

		setContentView(R.layout.look_msg_activity);
		iconruning = (LinearLayout) findViewById(R.id.iconruning);
		roundedImageView = (RoundedImageView) findViewById(R.id.roundedImageView_head);
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// RGB_565 uses 2 bytes per pixel instead of 4, the disc cache keeps downloaded images, and
		// EXACTLY scales to the view size.
		options = new DisplayImageOptions.Builder().showImageOnLoading(null)
				.showImageForEmptyUri(null).showImageOnFail(null)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		userid = getIntent().getStringExtra("userid");
		isfirst = getIntent().getBooleanExtra("isfirst", false);
		photomessage=(PhotoMessage) getIntent().getSerializableExtra("photoMessage");
		String action = getIntent().getAction();
		// A VIEW link supplies the user id as the "userid" query parameter instead of an extra.
		if (Intent.ACTION_VIEW.equals(action)) {
			MobclickAgent.onEvent(LookMsgAct.this, "newcomerower");
			Uri uri = getIntent().getData();
			if (uri != null) {
				iscomeinternet = true;
				userid = uri.getQueryParameter("userid");
				// The id "-1" sends the user to the splash screen when no token is stored, else to
				// the main screen, and this screen is finished.
				if (userid.equals("-1")) {
					if (PwdDao.getInstance().getToken().equals("")) {
						Intent intent = new Intent(LookMsgAct.this,
								SplashAct.class);
						intent.putExtra("iscomeout", true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(LookMsgAct.this,
								NewMainActivity.class);
						intent.putExtra("iscomeout", true);
						startActivity(intent);
					}
					finish();
				}
				isfirst = true;
				photomessage = new PhotoMessage();
				if (!userid.equals("-1")) {
					// Request 1 fetches the user's name; onHttpResult writes it into photomessage
					// and the send page title.
					HttpThread.quickHttpRequest(1, new GetUserNameRun(
							PwdDao.getInstance().getToken(), userid),
							LookMsgAct.this);
					photomessage.setFuserID(Integer.parseInt(userid));
				}
			}
		}

		initview();

		// Replaces the list with the local conversation sorted oldest first, so the newest message
		// is the last index.
		if (userid != null && !userid.equals("")) {
			list = db.query("m_userid=?", new String[] { String.valueOf(userid) }, "m_sendtime asc ", null);
		}
		for (int i = 0; i < list.size(); i++) {
			System.out.println(list.get(i).getContext());
		}
		if (isfirst) {
			lookmsgTime.setVisibility(View.INVISIBLE);
			pageText.setVisibility(View.INVISIBLE);
			lookmsgTime.setVisibility(View.INVISIBLE);
			lookmsg_back.setVisibility(View.INVISIBLE);
			lookmsgTitle.setVisibility(View.INVISIBLE);
		}
		// With new messages waiting, labels are set later by the handler once the server fetch
		// completes; otherwise they come from local data now.
		if (photomessage.getNewCount()>0) {
			lookMsgAction();
		} else {// 不是从推送过来的，而是本地数据库
			pageText.setText(String.valueOf(list.size()) + "/"
					+ String.valueOf(list.size() + 1));
			if (list.size() > 0) {
				lookmsgTitle.setText(list.get(list.size() - 1).getFuserName());
			}

		}
		if (myPageradapter == null)
			myPageradapter = new MyPageradapter();
		if (viewPager == null)
			viewPager = (ViewPager) findViewById(R.id.lookmsg_view_pager);
		viewPager.setAdapter(myPageradapter);
		// Opens on the newest message; for an empty list the index is -1, which ViewPager clamps
		// to 0, the send page.
		viewPager.setCurrentItem(list.size() - 1);
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
		setcurrentshow();
	}

	
	/**
	 * Shows the overlay and spins the head image while the camera opens; onResume hides it again.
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
	/**
	 * Fills the footer from the current page; an index equal to list.size() is the send page, so
	 * the footer is hidden there.
	 */
	public void setcurrentshow() {
		if(list.size()>viewPager.getCurrentItem()){
			floor_bottom.setVisibility(View.VISIBLE);	
			PhotoMessage photomessage = 	list.get(viewPager.getCurrentItem());
			if(photomessage!=null){
				lookmsgTitle.setText(photomessage.getFuserName());
				lookmsgTime.setText(TimeUtil.getTimes(photomessage.getSendtime()));
				String locaString=	photomessage.getLoca();
				// A stored unknown-address value is replaced by fixed display text.
				if(locaString.equals("未知地址")){
					loca.setText("来自星星的我");
				}else {
					loca.setText(locaString);	
				}
				// A message counts as sent when its sender name equals the logged-in user's name,
				// otherwise as received.
				if(photomessage.getFuserName().equals(PwdDao.getInstance().getUserName())){
					sendstate.setText("已发送");
				}else {
					sendstate.setText("已接收");	
				}
			}			
		}else {
			floor_bottom.setVisibility(View.INVISIBLE);	
		}
	}

	@Override
	public void onBackPressed() {
		// The handler checks myPageradapter for null, so clearing it here makes late server
		// results skip the view update.
		viewPager = null;
		myPageradapter = null;
		relativeLayout.removeAllViews();
		super.onBackPressed();
		overridePendingTransition(R.anim.danru, android.R.anim.fade_out);
	}

	public void initview() {
		loca=(TextView) findViewById(R.id.loca);
		floor_bottom=(LinearLayout) findViewById(R.id.floor_bottom);
		sendstate=(TextView) findViewById(R.id.sendstate);
		pageText = (TextView) findViewById(R.id.lookmsg_page_text);
		lookmsgTitle = (TextView) findViewById(R.id.lookmsg_title);
		lookmsgTime = (TextView) findViewById(R.id.lookmsg_time);
		lookmsg_back = (ImageView) findViewById(R.id.lookmsg_back);
		relativeLayout = (RelativeLayout) findViewById(R.id.lookmsg);
	}

	/**
	 * Request 0 asks for page currentPage of pageLimit messages; the result arrives in
	 * onHttpResult.
	 */
	public void lookMsgAction() {
		HttpThread.quickHttpRequest(0, new FindMsgBySRRun(this,
				PwdDao.getInstance().getToken(), userid, currentPage,
				pageLimit, 0L), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the overlay started by the send page's camera button once the user comes back.
		seticondis();
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(LookMsgAct.this, "lookmsgact");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		STATE = NORMAL;
		// Request 134 is the camera started from the send page; the conversation is reloaded from
		// the database and the newest shown.
		if (requestCode == 134) {
			list = db.query("m_userid=?",
					new String[] { String.valueOf(userid) }, "m_sendtime asc ",
					null);
			myPageradapter.notifyDataSetChanged();
			viewPager.setCurrentItem(list.size() - 1, false);
			// A first view closes after sending; link openings then go to the main screen so back
			// does not return here.
			if (isfirst) {
				finish();
				if (iscomeinternet) {
					Intent intent = new Intent(LookMsgAct.this,
							NewMainActivity.class);
					startActivity(intent);
				}
				isfirst = false;
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int postion) {
		// Position 0 of 3 messages reads "1/4", counting the send page.
		pageText.setText(String.valueOf(postion + 1) + "/"
				+ String.valueOf(list.size() + 1));
		// The index just past the last message is the send page.
		if (postion==list.size() ) {// 拍照的那页不要显示
			floor_bottom.setVisibility(View.GONE);
		} else {
			floor_bottom.setVisibility(View.VISIBLE);
			if(postion<list.size()){
				lookmsgTitle.setText(list.get(postion).getFuserName());
				lookmsgTime.setText(TimeUtil.getTimes(list.get(postion)
						.getSendtime()));
				loca.setText(list.get(postion).getLoca());
				if(list.get(postion).getFuserName().equals(PwdDao.getInstance().getUserName())){
					sendstate.setText("已发送");
				}else {
					sendstate.setText("已接收");	
				}
			}
		}
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		// Id 0 answers lookMsgAction, id 1 the name lookup from onCreate.
		if (id == 0) {
			FindMsgBySRRun.FindMsgBySRParser parser = (FindMsgBySRRun.FindMsgBySRParser) obj;
			List<PhotoMessage> fetched = new ArrayList<PhotoMessage>();
			hideLoading();
			// A null parser means the request failed; the handler still receives the database list
			// below.
			if (parser == null) {
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
			} else if (parser != null) {
				fetched = parser.getList();
				// Appended in place so the adapter sees the new messages immediately.
				list.addAll(fetched);
				if (myPageradapter != null) {
					myPageradapter.notifyDataSetChanged();
				}
				allCount = parser.getCount();
				// 插入数据库
				for (PhotoMessage message : fetched) {
					db.add(message);
					// Page count is the ceiling of allCount / pageLimit: 25 messages at 10 per
					// page gives 25 % 10 = 5, so 2 + 1 = 3 pages.
					int page;
					if ((allCount % pageLimit) == 0)
						page = allCount / pageLimit;
					else
						page = allCount / pageLimit + 1;
					// Requests every remaining page at once; with 3 pages and currentPage 1 it
					// asks for pages 2 and 3, and later results find currentPage equal to page and
					// request nothing more.
					while (currentPage < page) {
						currentPage++;
						lookMsgAction();
					}
				}
			}
			// Reads the stored conversation again so the handler gets every message, sorted by
			// send time, not only this page.
			List<PhotoMessage> messagelist = db.query("m_userid=?",
					new String[] { String.valueOf(userid) }, "m_sendtime asc ",
					null);
			// Passes the list to the main-thread handler, which replaces list and refreshes the
			// pager.
			handler.obtainMessage(OK, messagelist).sendToTarget();

		} else if (id == 1) {
			GetUserNameRun.GetUserNameParser getUserNameParser = (GetUserNameRun.GetUserNameParser) obj;
			if (getUserNameParser == null) {
				Toast.makeText(this, "联网失败", Toast.LENGTH_SHORT).show();
			} else {// 访问成功
				photomessage.setFuserName(getUserNameParser.getUsername());
				if(textView_name!=null){
					textView_name.setText(getUserNameParser.getUsername());
				}
			}

		}

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Compares the fling's displacement on both axes; only movements over 10 pixels on the
		// dominant axis count.
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		float x_limit = 10.0f;
		float y_limit = 10.0f;
		float x_abs = Math.abs(x);
		float y_abs = Math.abs(y);
		// Equal displacement counts as horizontal, and horizontal flings only log a direction.
		if (x_abs >= y_abs) {
			if (x > x_limit || x < -x_limit) {
				if (x > 0.0f) {
					System.out.println("右");
				} else {
					System.out.println("左");
				}
			}
		} else {
			if (y > y_limit || y < -y_limit) {
				if (y > 0.0f) {
					// A downward fling closes the screen with a slide-out to the bottom.
					finish();
					overridePendingTransition(android.R.anim.fade_in,
							R.anim.activity_come_out_bottom);
					System.out.println("下");
				} else {
					System.out.println("上");
				}
			}
		}
		return false;
	}

	/**
	 * Positions 0 to list.size() - 1 are message pages and position list.size() is the send page.
	 */
	class MyPageradapter extends PagerAdapter {
		private View mCurrentView;

		public View getmCurrentView() {
			return mCurrentView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Records the primary page's view so it can be read through getmCurrentView.
			mCurrentView = (View) object;
		}

		@Override
		public int getCount() {
			return list.size() + 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		// 数据变化时让所有页面重新创建
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and rebuild every page on
			// notifyDataSetChanged, so pages match the newly swapped list.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View view;
			if (list.size() > 0 && position < list.size()) {
				final PhotoMessage photomessage = list.get(position);
					view = LayoutInflater.from(LookMsgAct.this).inflate(
							R.layout.zoom_image_layout, null);
					ImageView zoomImageView = (ImageView) view
							.findViewById(R.id.image_view);

					// Returning true consumes ACTION_DOWN so the view keeps receiving the rest of
					// the gesture for the detector.
					zoomImageView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							gestureDetector.onTouchEvent(event);
							return true;
						}
					});

					final android.widget.ProgressBar spinner = (android.widget.ProgressBar) view
							.findViewById(R.id.loading);
					if (photomessage.getContext().contains("http:")) {
						imageLoader.displayImage(photomessage.getContext(),
								zoomImageView, options,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										spinner.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										String message = null;
										// Only out-of-memory failures show a toast here; other
										// failures just hide the spinner.
										switch (failReason.getType()) {
										case OUT_OF_MEMORY:
											message = "内存不足：要么清理内存,要么更换爱机";
											Toast.makeText(LookMsgAct.this,
													message, Toast.LENGTH_SHORT)
													.show();
											break;
										}
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										spinner.setVisibility(View.GONE);
									}
								});
					} else {
						imageLoader.displayImage("file://"
								+ TelmerexFileURI.ImagesPath + "/"
								+ photomessage.getContext(), zoomImageView,
								options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										spinner.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										String message = null;
										// Local file failures show a toast naming the failure
										// type.
										switch (failReason.getType()) {
										case IO_ERROR:
											message = "Input/Output error";
											break;
										case DECODING_ERROR:
											message = "Image can't be decoded";
											break;
										case NETWORK_DENIED:
											message = "Downloads are denied";
											break;
										case OUT_OF_MEMORY:
											message = "Out Of Memory error";
											break;
										case UNKNOWN:
											message = "Unknown error";
											break;
										}
										Toast.makeText(LookMsgAct.this,
												message, Toast.LENGTH_SHORT)
												.show();
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										spinner.setVisibility(View.GONE);
									}
								});
					}
					// The shared edit button gets a new listener for each message page built; the
					// message passed names only the other user, the same on every page, and the
					// edit URL is read from the current page at click time.
					lookmsg_back
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The send page has no picture to edit.
									if (viewPager.getCurrentItem() >= list.size()) {
										return;
									}
									MyApplet.CAMERA_STATE = 2;
									Intent intent = new Intent(
											LookMsgAct.this,
											BrushEditActivity.class);
									PhotoMessage photoMessage_new = new PhotoMessage();
									photoMessage_new.setFuserName(photomessage.getFuserName());
									photoMessage_new.setFuserID(photomessage.getFuserID());
									intent.putExtra("photoMessage",
											photoMessage_new);
									intent.putExtra("editurl", list
											.get(viewPager.getCurrentItem())
											.getContext());
									startActivity(intent);
								}
							});
				container.addView(view);
			}else {
				// The send page: title and camera button for the other user.
				view = LayoutInflater.from(LookMsgAct.this).inflate(
						R.layout.look_msg_send, null);
				RelativeLayout send_backgroud=(RelativeLayout) view.findViewById(R.id.send_backgroud);
				send_backgroud.setBackgroundColor(ShowActivity.Main_Color);
				send_backgroud.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				
				// Kept in a field so a name lookup that finishes after this page is built can
				// still update the title.
				textView_name=(TextView) view.findViewById(R.id.look_msg_send_title);
				textView_name.setText("发照片给："+photomessage.getFuserName());
				Button button=(Button) view.findViewById(R.id.look_msg_goto_camera);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplet.CAMERA_STATE = 2;
						Intent intent = new Intent(
								LookMsgAct.this,
								CameraActivity.class);
						// The overlay stays visible until onResume runs after the camera activity
						// returns.
						seticonruning();
						PhotoMessage photoMessage_new = new PhotoMessage();
						photoMessage_new.setFuserName(photomessage.getFuserName());
						photoMessage_new.setFuserID(photomessage.getFuserID());
						intent.putExtra("photoMessage",
								photomessage);
						// Request 134: on return the conversation reloads (onActivityResult).
						startActivityForResult(intent, 134);
					}
				});
				container.addView(view);
			}
			return view;
		}
	}
}
