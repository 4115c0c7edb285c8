/*
 * Runs a three-page intro pager that ends in a new user's registration. onCreate starts the shared
 * location client and wires the pager to AnimFragmentPagerAdapter and the circle indicator. Each
 * page selection plays that page's animations: page 0 resets the figure, page 1 runs the timed
 * chain in settwoanim, and page 2 runs setthreeanim, which also finds the name field and button. A
 * click calls registerUser, which builds a token from the device id and random hex and sends
 * RegisterRun with the stored location. onHttpResult then saves the user in PwdDao, sets the push
 * alias and opens ShowActivity.
 */
package com.android.telmerex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.tipsanim.OneFragment;
import cn.com.telmerex.tipsanim.ThreeFrament;
import cn.com.telmerex.tipsanim.TwoFragment;
import cn.com.telmerex.util.PwdDao;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.viewpagerindicator.CirclePageIndicator;
import com.way.locus.LoginActivity;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Set;

public class TipsStartAct extends FragmentActivity implements View.OnClickListener,HttpThread.HttpListener{
   
	 
	 ImageView imageView_pepple ;
	 /**
	  * The views from here through imageView_second_feiren are found only in setthreeanim, so they
	  * stay null until page 2 has been selected once; setthreeinvisiable depends on that.
	  */
	 ImageView imageView_floor_big;
	 ImageView  imageView_senling_smile;
	 ImageView  imageView_floor_smile;
	 ImageView  imageView_senling_big;
	 Animation  animation_lift;
	 Animation  animation_top;
	 Animation  animation_bottom;
	 RelativeLayout  relative_right_anim;
	 RelativeLayout relativeLayout_lift;
	 ImageView imageView_connect_1;
	 ImageView imageView_connect_2;
	 ImageView imageView_connect_3;
	 ImageView imageView_connect_4;
	 ImageView imageView_connect_5;
	 ImageView imageView_erath_yun;
	 ImageView imageView_title;
	 ImageView imageView_second_yun;
	 ImageView imageView_second_feiren;
	 /**
	  * 定位
	  */
	private LocationClient mLocClient;
	
	private boolean mIsStart;
	
	/**
	 * 震动
	 */
	private Vibrator mVibrator = null;
	
	DisplayMetrics displayMetrics;
	int t=0;
	
	/**
	 * fragmnetps
	 */
	ViewPager viewPager;
	FragmentManager fragmentManager;
	AnimFragmentPagerAdapter fragmentPagerAdapter;
	private boolean looked_num2;
	private boolean looked_num3;
	
	/**
	 * indicate
	 */
	private CirclePageIndicator circleTitlePager;
	
	/**
	 * Found in setthreeanim; registerUser reads it, and it is reachable only through the button
	 * found there as well.
	 */
	EditText editText;
	Button button;
	private static int count=1;
	
	/**
	 * name and token keep the values sent by registerUser, so onHttpResult can store the same pair
	 * once the server accepts them.
	 */
	String name;
	String token;
	public static String TAG = "LocTestDemo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_tipsstart);
		mIsStart = false;
		
		// The client is owned by the application object, which must be a MyApplet. This activity
		// starts the client here and stops it in onDestroy, and the vibrator is handed back to the
		// same application object.
		mLocClient = ((MyApplet) getApplication()).mLocationClient;
    	mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
    	((MyApplet) getApplication()).mVibrator = mVibrator;
		// Options are applied before start() so the client starts with them.
		setLocationOption();
    	mLocClient.start();	
		
		imageView_pepple = (ImageView) findViewById(R.id.imageView_pepple);		
		animation_lift = AnimationUtils.loadAnimation(this,R.anim.one_comin);
		animation_top=AnimationUtils.loadAnimation(this,R.anim.two_comin_top);
		animation_bottom=AnimationUtils.loadAnimation(this,R.anim.two_comin_bottom);
		imageView_pepple.startAnimation(animation_lift);
		
		
		displayMetrics=getResources().getDisplayMetrics();
		/**
		 *  viewpager
		 */
		viewPager=(ViewPager) findViewById(R.id.animpager);
		
		fragmentManager = getSupportFragmentManager();
		fragmentPagerAdapter = new AnimFragmentPagerAdapter(fragmentManager);
		viewPager.setAdapter(fragmentPagerAdapter);
		
		circleTitlePager = (CirclePageIndicator) findViewById(R.id.circlepageindicator);
		circleTitlePager.setViewPager(viewPager);
		
		// Each selection replays that page's animation. Pages 1 and 2 rerun their setup every time
		// they are chosen, so their views are looked up and their listeners set again on each
		// visit.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					// Returning to page 0 restores the first figure image, since settwoanim swaps
					// imageView_pepple to another drawable.
					imageView_pepple.setImageResource(R.drawable.num1);
					break;
				case 1:
					settwoanim(arg0);	
					break;
				case 2:
					
					setthreeanim(arg0);					
					break;

				default:
					break;
				}
				
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void setLocationOption(){		
			// Turns GPS on, requests bd09ll coordinates with address and nearby-place details for
			// up to 10 places, and disables cached fixes.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setPoiExtraInfo(true);
			option.setAddrType("all");
			option.setPriority(1);
			option.setPoiNumber(10);
			option.disableCache(true);
			mLocClient.setLocOption(option);
	
			
	
		}
	private void registerUser(){		
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
		// The device id from TelephonyManager forms the first part of the token.
		String szImei = TelephonyMgr.getDeviceId(); 
		name=editText.getText().toString();
		
		// An empty name only shows a short toast asking for one; nothing is sent.
		if (name.equals("")) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else {
			// Example: device id 123 gives 123- followed by 32 hex digits from randomTokenPart.
			token = szImei + "-" + randomTokenPart();
			
			
			// This activity is the listener, so the parsed reply arrives in onHttpResult. The
			// place text and coordinates come from values PwdDao already holds, with longitude and
			// latitude parsed from strings.
			HttpThread.quickHttpRequest(
					0,
					new RegisterRun(this, token, 0, name,0L,"",PwdDao.getInstance().getlocation(),
							PwdDao.getInstance().getmorelocation(), Double.parseDouble(PwdDao.getInstance().getlng()),
							Double.parseDouble(PwdDao.getInstance().getlat())), this);
		}
	}
	
	
	/**
	 * Makes 32 lowercase hex characters from 16 SecureRandom bytes. Masking with 0xff turns a
	 * signed byte such as -1 into 255, written ff. The %02x format pads small values, so 5 becomes
	 * 05 and the length stays fixed.
	 */
	private static String randomTokenPart() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	/**
	 * Hides page 2's views. The null check on relative_right_anim skips the whole block when
	 * setthreeanim has never run and the fields are still unset.
	 */
	public  void setthreeinvisiable(){
		System.out.println("+++++"+relative_right_anim);
		if (relative_right_anim!=null) {
			System.out.println("+++++yinc nag");
			relative_right_anim.setVisibility(View.INVISIBLE);
			relativeLayout_lift.setVisibility(View.INVISIBLE);
			imageView_erath_yun.setVisibility(View.INVISIBLE);
			imageView_connect_1.setVisibility(View.INVISIBLE);
			imageView_connect_2.setVisibility(View.INVISIBLE);
			imageView_connect_3.setVisibility(View.INVISIBLE);
			imageView_connect_4.setVisibility(View.INVISIBLE);
			imageView_connect_5.setVisibility(View.INVISIBLE);
			
			imageView_title.setVisibility(View.INVISIBLE);
			
			imageView_second_yun.setVisibility(View.INVISIBLE);
			imageView_second_feiren.setVisibility(View.INVISIBLE);
			editText.setVisibility(View.INVISIBLE);
			button.setVisibility(View.INVISIBLE);
		
		}
	}
	private void setthreeanim(final int arg0) {
		relative_right_anim = (RelativeLayout) findViewById(R.id.relative_right_anim);
		relativeLayout_lift = (RelativeLayout) findViewById(R.id.relative_lift_anim);
		
		imageView_floor_big = (ImageView) findViewById(R.id.imageView_floor_big);
		imageView_senling_smile = (ImageView) findViewById(R.id.imageView_senling_smile);
		imageView_floor_smile = (ImageView) findViewById(R.id.imageView_floor_smile);
		imageView_senling_big = (ImageView) findViewById(R.id.imageView_senling_big);
		
		
		imageView_erath_yun = (ImageView) findViewById(R.id.imageView_erath_yun);
		imageView_connect_1 = (ImageView) findViewById(R.id.imageView_connect_1);
		imageView_connect_2 = (ImageView) findViewById(R.id.imageView_connect_2);
		imageView_connect_3 = (ImageView) findViewById(R.id.imageView_connect_3);
		imageView_connect_4 = (ImageView) findViewById(R.id.imageView_connect_4);
		imageView_connect_5 = (ImageView) findViewById(R.id.imageView_connect_5);
		imageView_title = (ImageView) findViewById(R.id.imageView_title);
		
		imageView_second_yun = (ImageView) findViewById(R.id.imageView_second_yun);
		imageView_second_feiren = (ImageView) findViewById(R.id.imageView_second_feiren);
		
		// The name field and button live in page 2's layout, and this is the only place the click
		// listener is attached.
		editText=(EditText) findViewById(R.id.editText);
		button=(Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		
		ImageView imageView_erath = (ImageView) findViewById(R.id.imageView_erath);
		
		final Animation earth_rotate_lift = AnimationUtils.loadAnimation(this,R.anim.earth_rotate_lift);
		final Animation earth_rotate_right = AnimationUtils.loadAnimation(this,R.anim.earth_rotate_right);
		final Animation  animation_danru=AnimationUtils.loadAnimation(this,R.anim.danru);
		final Animation  animation_danchu=AnimationUtils.loadAnimation(this,R.anim.danchu);
		final Animation  animation_earthbig=AnimationUtils.loadAnimation(this,R.anim.earth_big);		
		// The figure fades out while the earth grows; everything else on the page waits for the
		// earth animation to end.
		imageView_pepple.startAnimation(animation_danchu);
		imageView_erath.startAnimation(animation_earthbig);			
		
		animation_earthbig.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Second stage: the two side groups rotate in, and the four floor and figure views
				// fade in together.
				relativeLayout_lift.startAnimation(earth_rotate_lift);
				relative_right_anim.startAnimation(earth_rotate_right);
				
				imageView_floor_big.startAnimation(animation_danru);
				
				
				// The listener is set on the shared fade-in before three more views start it. Its
				// end callback makes all four views visible, because a view animation alone does
				// not change visibility.
				animation_danru.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						imageView_floor_big.setVisibility(View.VISIBLE);
						imageView_senling_smile.setVisibility(View.VISIBLE);
						imageView_floor_smile.setVisibility(View.VISIBLE);
						imageView_senling_big.setVisibility(View.VISIBLE);
						
						// A fresh earth_big instance drives the connector lines, cloud and title
						// together, and its end starts the last stage.
						final Animation animation_temp_earthbig=AnimationUtils.loadAnimation(TipsStartAct.this,R.anim.earth_big);
						animation_temp_earthbig.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								imageView_connect_1.setVisibility(View.VISIBLE);
								imageView_connect_2.setVisibility(View.VISIBLE);
								imageView_connect_3.setVisibility(View.VISIBLE);
								imageView_connect_4.setVisibility(View.VISIBLE);
								imageView_connect_5.setVisibility(View.VISIBLE);
								
								imageView_title.setVisibility(View.VISIBLE);
								
								imageView_erath_yun.setVisibility(View.VISIBLE);
								
								// This one earth_big instance is shared by the cloud, the title
								// and, on the first pass, the button and name field.
								final Animation animation_second_earthbig=AnimationUtils.loadAnimation(TipsStartAct.this,R.anim.earth_big);
								imageView_second_yun.startAnimation(animation_second_earthbig);
								final Animation animation_flyinglift = AnimationUtils.loadAnimation(TipsStartAct.this,R.anim.flying_lift);
								imageView_second_feiren.startAnimation(animation_flyinglift);
								
								// When the flying figure finishes, the last views are marked
								// visible so they stay on screen after their animations.
								animation_flyinglift.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
										
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
										
									}
									@Override
									public void onAnimationEnd(Animation animation) {
										imageView_second_feiren.setVisibility(View.VISIBLE);
										imageView_second_yun.setVisibility(View.VISIBLE);
										button.setVisibility(View.VISIBLE);
										editText.setVisibility(View.VISIBLE);									}
								});
								// The title swaps to its second image before growing in again.
								imageView_title.setImageResource(R.drawable.three_second_title);
								imageView_title.startAnimation(animation_second_earthbig);
								
								// On the first pass the button is not yet visible, so it and the
								// name field grow in. Once the flying animation has shown them,
								// later passes leave them alone.
								if (button.getVisibility()!=View.VISIBLE) {
									
									button.startAnimation(animation_second_earthbig);
									editText.startAnimation(animation_second_earthbig);
								} 

							}
						});
						
						// All seven views share one animation instance, so they grow in together.
						imageView_connect_1.startAnimation(animation_temp_earthbig);
						imageView_connect_2.startAnimation(animation_temp_earthbig);
						imageView_connect_3.startAnimation(animation_temp_earthbig);
						imageView_connect_4.startAnimation(animation_temp_earthbig);
						imageView_connect_5.startAnimation(animation_temp_earthbig);
						
						imageView_erath_yun.startAnimation(animation_temp_earthbig);
						imageView_title.startAnimation(animation_temp_earthbig);
					
					}
				});
				
				
				
				imageView_senling_smile.startAnimation(animation_danru);
				imageView_floor_smile.startAnimation(animation_danru);
				imageView_senling_big.startAnimation(animation_danru);
				
			}	
		});
		
}

	private void settwoanim(final int arg0) {
		final ImageView imageView_two_qipao = (ImageView) findViewById(R.id.imageView_two_qipao);

		imageView_pepple.setVisibility(View.VISIBLE);

		// These steps start view animations, so they run on the main thread; the 400 ms and 200 ms
		// delays stagger the page 1 elements.
		Handler timer = new Handler();
		// After 400 ms the clock drops in from the top. Its end fades the figure out, swaps it to
		// the twoep image, fades it back in, then plays the two bubble animations in turn.
		timer.postDelayed(new Runnable() {
			public void run() {
				final Animation animation_temp_tp = AnimationUtils.loadAnimation(
						TipsStartAct.this, R.anim.two_comin_top);
				final ImageView imageView_two_naozhong = (ImageView) findViewById(R.id.imageView_two_naozhong);
				imageView_two_naozhong.startAnimation(animation_temp_tp);

				animation_temp_tp.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						imageView_two_naozhong.setVisibility(View.VISIBLE);

						final Animation animation_danchu = AnimationUtils
								.loadAnimation(TipsStartAct.this, R.anim.danchu);

						imageView_pepple.startAnimation(animation_danchu);

						animation_danchu
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {

										// The drawable changes between the fade-out and the
										// fade-in.
										imageView_pepple
												.setImageResource(R.drawable.twoep);

										final Animation animation_danru = AnimationUtils
												.loadAnimation(
														TipsStartAct.this,
														R.anim.danru);

										imageView_pepple
												.startAnimation(animation_danru);

										animation_danru
												.setAnimationListener(new Animation.AnimationListener() {

													@Override
													public void onAnimationStart(
															Animation animation) {

													}

													@Override
													public void onAnimationRepeat(
															Animation animation) {

													}

													@Override
													public void onAnimationEnd(
															Animation animation) {

														final Animation animation_qipao = AnimationUtils
																.loadAnimation(
																		TipsStartAct.this,
																		R.anim.one_qipao);
														imageView_two_qipao
																.startAnimation(animation_qipao);

														animation_qipao
																.setAnimationListener(new Animation.AnimationListener() {

																	@Override
																	public void onAnimationStart(
																			Animation animation) {
																	}

																	@Override
																	public void onAnimationRepeat(
																			Animation animation) {

																	}

																	@Override
																	public void onAnimationEnd(
																			Animation animation) {
																		final Animation animation_qipao_1 = AnimationUtils
																				.loadAnimation(
																						TipsStartAct.this,
																						R.anim.one_qipao_1);
																		// The second bubble animation starts as the bubble
																		// is made visible, so the bubble stays shown after
																		// the first one ends.
																		imageView_two_qipao
																				.startAnimation(animation_qipao_1);
																		imageView_two_qipao
																				.setVisibility(View.VISIBLE);
																	}
																});
													}
												});

									}
								});

					}
				});

			}
		}, 400);

		Handler timer_pat = new Handler();
		// After 200 ms the pat view slides in, using the same animation resource as the first
		// figure.
		timer_pat.postDelayed(new Runnable() {
			public void run() {
				final ImageView imageView_two_pat = (ImageView) findViewById(R.id.imageView_two_pat);
				final Animation animation_temp_lift = AnimationUtils.loadAnimation(
						TipsStartAct.this, R.anim.one_comin);
				imageView_two_pat.startAnimation(animation_temp_lift);

				animation_temp_lift.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageView_two_pat.setVisibility(View.VISIBLE);

					}
				});

			}
		}, 200);
		// The table view starts without delay, so the order is table first, pat at 200 ms, then
		// clock at 400 ms.
		final ImageView imageView_two_zhuozi = (ImageView) findViewById(R.id.imageView_two_zhuozi);

		final Animation animation_temp_bottom = AnimationUtils
				.loadAnimation(TipsStartAct.this, R.anim.two_comin_bottom);
		imageView_two_zhuozi.startAnimation(animation_temp_bottom);

		animation_temp_bottom.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				imageView_two_zhuozi.setVisibility(View.VISIBLE);

			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Supplies the three intro fragments. getCount fixes the page count at 3, so the default
	 * branch only returns a page-two fragment for an index outside 0 to 2.
	 */
	public class AnimFragmentPagerAdapter extends FragmentPagerAdapter {

		public AnimFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment;
			switch (arg0) {
			case 0:
				fragment = OneFragment.newItemFragment();

				break;
			case 1:
				fragment = TwoFragment.newItemFragment();

				break;
			case 2:
				fragment = ThreeFrament.newItemFragment();

				break;
			default:
				fragment = TwoFragment.newItemFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	@Override
	public void onClick(View v) {
		registerUser();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client ends the location updates started in onCreate. The LoginActivity
		// flag is reset whenever this activity is destroyed, including after the finish that
		// follows a successful registration.
		super.onDestroy();	
			mLocClient.stop();
			LoginActivity.isfrist=true;
		
	}

	@Override
	public void onHttpResult(int id, Object obj) {
		RegisterRun.RegisterParser parser = (RegisterRun.RegisterParser) obj;
		if (parser != null) {			
			// A status code of 0 shows a name-taken toast and keeps the user on this screen to try
			// another; any other code is treated as success.
			if (parser.getStatusCode() == 0) {
				Toast.makeText(this, "名字已存在", Toast.LENGTH_LONG).show();			
			} else {
				Toast.makeText(this, "恭喜你，注册成功", Toast.LENGTH_LONG).show();
				// On success the stored flags, the token sent in the request and the name are
				// saved, and the push alias from the reply is set. ShowActivity then replaces this
				// one. A null reply does nothing.
				PwdDao dao = PwdDao.getInstance();
				dao.setlookedonly();
				dao = PwdDao.getInstance();
				dao.setregok();
				dao.setToken(token);
				
				JPushInterface.setAliasAndTags(this.getApplicationContext(), parser.alias, null, mAliasCallback);
				
				dao.setUserName(name);

				Intent intent = new Intent(this, ShowActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Only logs the push library's result: 0 is success, 6002 is a timeout that the message says
	 * to retry after 60 seconds, and anything else is logged as an error code.
	 */
	public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
		    switch (code) {
		    case 0:
		        logs = "Set tag and alias success";
		        Log.i(TAG, logs);
		        break;		    
		    case 6002:
		        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
		        Log.i(TAG, logs);
		        break;
		    default:
		        logs = "Failed with errorCode = " + code;
		        Log.e(TAG, logs);
		    }
		}					
		
	};

}
