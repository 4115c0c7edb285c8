/*
 * Runs a filtered live camera screen: it opens a camera, streams preview frames into a GL view
 * that draws the chosen live filter, captures a JPEG, then filters, annotates or beautifies it and
 * hands the result on. onCreate opens the back camera, falling back to the front, and
 * surfaceCreated feeds preview buffers to the GL view and starts the preview. A shutter release
 * calls capture, which picks a delayed, fill-light or immediate shot; the picture callback leads
 * to filterImage or showDefaultFaceEffect, and saveBitmapAndFinish passes the bitmap to a service
 * or the brush editor, chosen by MyApplet.CAMERA_STATE and the current filter page. onPause
 * releases mCamera and sets it to null, and onResume reopens it through retake, so every camera
 * call assumes an open camera between those two points.
 */
package com.android.telmerex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.garrilix.lib.camera.CameraOrientationListener;
import cn.garrilix.lib.camera.CameraUtils;
import cn.garrilix.lib.camera.DelayCap;
import cn.garrilix.lib.camera.DelayCap.DelayLevel;
import cn.garrilix.lib.camera.DelayCap.OnDelayCapListener;
import cn.garrilix.lib.camera.FillLightCap;
import cn.garrilix.lib.camera.FillLightCap.OnFillLightCapListener;
import cn.garrilix.lib.camera.HDRHelper;
import cn.garrilix.lib.camera.TouchCap;
import cn.garrilix.lib.camera.TouchCap.OnTouchCapListener;
import cn.garrilix.lib.camera.WonderCam;
import cn.garrilix.lib.file.ExifInfo;
import cn.garrilix.lib.file.ExifUtils;
import cn.garrilix.lib.file.ImageFile;
import cn.garrilix.lib.file.OtherException;
import cn.garrilix.lib.file.SDCardFullException;
import cn.garrilix.lib.filters.FilterFactory;
import cn.garrilix.lib.filters.detection.FaceDetectionStatus;
import cn.garrilix.lib.filters.detection.FaceDetectorResults;
import cn.garrilix.lib.filters.global.EffectSmoothSkin;
import cn.garrilix.lib.filters.onekey.CameraSelf2;
import cn.garrilix.lib.livefilter.AbsCameraRender;
import cn.garrilix.lib.livefilter.CameraGLSurfaceView;
import cn.garrilix.lib.livefilter.CameraPreview;
import cn.garrilix.lib.livefilter.GLImageViewportHelper;
import cn.garrilix.lib.livefilter.LiveFilterInfo;
import cn.garrilix.lib.utils.ArraysUtil;
import cn.garrilix.lib.utils.LogUtils;
import cn.garrilix.lib.utils.ToastUtils;
import cn.garrilix.sdkdemo.utils.BitmapUtil;
import cn.garrilix.sdkdemo.utils.CustomShapeImageView;
import cn.garrilix.sdkdemo.utils.Directories;
import cn.garrilix.sdkdemo.utils.HorizontalPicker;
import cn.garrilix.sdkdemo.utils.LiveFilterInterface;
import cn.garrilix.sdkdemo.utils.MyEditTextView;
import cn.garrilix.sdkdemo.widgets.CountDownView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telmerex.fragment.CameraFragment;
import com.telmerex.fragment.CameraFragment.AutocameraListion;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for the preview surface, clicks, the fill-light, delay and
 * touch capture helpers, filter page changes and fragment autofocus requests; each callback leads
 * back into capture or a direct camera call in this class.
 */
@SuppressLint("NewApi")
public class CameraActivity extends FragmentActivity implements
		SurfaceHolder.Callback, OnClickListener, OnFillLightCapListener,
		OnDelayCapListener, OnTouchCapListener, LiveFilterInterface,
		OnPageChangeListener, AutocameraListion {
	public static final String TAG = "CameraActivity";
	/**
	 * Advanced by toggleMode; takePictureImmediately reads it to choose between the filter path
	 * and the face-effect path.
	 */
	private int mMode = MODE_PORTRAIT;
	private int mCameraId;
	/**
	 * Set by getCameraId whenever a camera of the asked facing is found; it drives the GL render
	 * direction, the JPEG rotation and which facing switchCamera and retake open.
	 */
	private boolean mFrontCamera = false;
	private ImageView close_camera;
	/**
	 * Null between a release (onPause, retake, switchCamera) and the next openCamera; onResume
	 * uses that null to know it must reopen.
	 */
	private Camera mCamera;
	private CustomShapeImageView shutter_back, shutter_midle, shutter_front;
	private CameraGLSurfaceView mGLSurfaceView;
	private CountDownView mCountDownView;
	private ImageView mImageView;
	private Button mBtnOk;
	private Button mBtnRetake;
	private Button mBtnFillLight;
	private RelativeLayout mBtnCapture;
	private Button mBtnDelayCap;
	private Button mBtnTouchCap;
	private TextView mModeView;
	private Button mBtnSwitch;
	private LinearLayout mbtn_flash;
	private TextView btn_flash_text;
	private LinearLayout mFilterView;
	private LinearLayout mSelfieSwitchView;
	/**
	 * Flags flipped by the fill-light, touch and delay buttons; capture, the touch handlers and
	 * the picture callback read them to pick a capture route.
	 */
	private PhotoNavigationHolder mPhotoNavHolder = new PhotoNavigationHolder();
	private TouchCap mTouchCap;
	private DelayCap mDelayCap;
	private FillLightCap mFillLightCap;
	private CameraPreview mCameraPreview;
	private RelativeLayout front_backgroud;
	private CameraOrientationListener mOrientationEventListener;
	/**
	 * Filled by setDisplayOrientation each time a camera opens; mDisplayOrientation later feeds
	 * the JPEG rotation in updateRotation.
	 */
	private int mDisplayRotation;
	private int mDisplayOrientation;
	/**
	 * Computed for an unrotated display and passed to Camera.setDisplayOrientation and
	 * getGLRenderDirection.
	 */
	private int mCameraDisplayOrientation;
	private int mJpegRotation;
	private Camera.Size mPreviewSize;
	private DisplayMetrics displayMetrics;
	/**
	 * Filter labels for the pager; onPageSelected indexes it by page and the startup timer applies
	 * entry 0.
	 */
	private String[] filtername;
	/**
	 * Refilled by GridAdapter.getCount on every call; getView indexes the listing from the most
	 * recent count.
	 */
	String[] filenames;
	String filename;
	private ViewPager viewPager;
	private MyEditTextView myEditTextView;

	HorizontalPicker horizontalPicker;
	private AbsoluteLayout absoluteLayout;
	/**
	 * Static so other classes can read the last processed capture; the hand-off services also
	 * receive it through their own static bitmap fields.
	 */
	public static Bitmap mBitmap;
	/**
	 * Unfiltered selfie shot; every face effect starts from it so choosing effects one after
	 * another does not stack them.
	 */
	private Bitmap mOriginalBitmap;
	/**
	 * Detection status and results are passed back into each beautify call so later calls on the
	 * same photo can reuse earlier detection.
	 */
	private FaceDetectionStatus mFaceDetectionStatus = FaceDetectionStatus.UNKNOWN;
	private FaceDetectorResults mFaceDetectorResults;
	private Bitmap mFilterBitmap;
	private int[] mBeautifyValues;
	public static boolean ishoat = false;
	// 定位相关
	private LocationClient mLocClient;
	private Vibrator mVibrator = null;
	// 加载相关
	ProgressDialog mProgressDialog;
	/**
	 * Written by surfaceCreated and cleared by surfaceDestroyed; startPreview hands it to the
	 * camera, so preview can only start while a surface exists.
	 */
	private volatile SurfaceHolder mCameraSurfaceHolder;
	/**
	 * True means flash is off; the flash button flips it and updatePreviewAndPictureSize reapplies
	 * it whenever a camera is opened.
	 */
	boolean isclose = true;

	private GridAdapter gridAdapter;
	JazzyGridView gridView;
	PopupWindow popupWindow_gallery;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		onLowMemory();
		fragmentManager = getSupportFragmentManager();
		cameraActivity = this;
		Directories.init();// 初始化文件目录
		// Display options for the gallery grid: one placeholder for loading, empty and failed
		// images, RGB_565 to halve bitmap memory against ARGB_8888, and disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_floor_none) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.bg_floor_none) // 没有图片资源时的图片
				.showImageOnFail(R.drawable.bg_floor_none) // 加载失败时的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();// 构建完成

		displayMetrics = getResources().getDisplayMetrics();

		ToastUtils.init(this);
		// The adapter must exist before toggleMode runs below, because makeFilters notifies it and
		// installs it on the pager.
		adapter = new CameraPagerAdapter(fragmentManager);
		front_backgroud = (RelativeLayout) findViewById(R.id.front_backgroud);
		close_camera = (ImageView) findViewById(R.id.close_camera);
		shutter_back = (CustomShapeImageView) findViewById(R.id.shutter_back);
		shutter_midle = (CustomShapeImageView) findViewById(R.id.shutter_midle);
		shutter_front = (CustomShapeImageView) findViewById(R.id.shutter_front);
		mGLSurfaceView = (CameraGLSurfaceView) findViewById(R.id.surface);
		mCameraPreview = (CameraPreview) findViewById(R.id.preview);
		mFilterView = (LinearLayout) findViewById(R.id.filters);
		mCountDownView = (CountDownView) findViewById(R.id.countdown);
		mImageView = (ImageView) findViewById(R.id.image);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mBtnRetake = (Button) findViewById(R.id.btn_retake);
		mBtnFillLight = (Button) findViewById(R.id.btn_filllight);
		mBtnCapture = (RelativeLayout) findViewById(R.id.btn_capture);
		mBtnDelayCap = (Button) findViewById(R.id.btn_delaycap);
		mBtnTouchCap = (Button) findViewById(R.id.btn_touchcap);
		mModeView = (TextView) findViewById(R.id.mode);
		mBtnSwitch = (Button) findViewById(R.id.btn_switch);
		mSelfieSwitchView = (LinearLayout) findViewById(R.id.selfie_switch);
		mbtn_flash = (LinearLayout) findViewById(R.id.btn_flash);
		btn_flash_text = (TextView) findViewById(R.id.btn_flash_text);
		myEditTextView = (MyEditTextView) findViewById(R.id.drawEdit);
		myEditTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Consuming the long click means the view's default long-press handling never runs.
		myEditTextView.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		horizontalPicker = (HorizontalPicker) findViewById(R.id.horizontalPicker);
		// Every touch is swallowed, so the picker cannot be scrolled by hand; it only moves when
		// onPageSelected sets its item.
		horizontalPicker.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		horizontalPicker.animate();

		// Because mMode starts at MODE_PORTRAIT, this first call moves to mode 0 and builds the
		// filter pager.
		toggleMode();
		// Preview only starts in surfaceCreated, which comes after this registration and after the
		// camera below is opened.
		mCameraPreview.getHolder().addCallback(this);

		mGLSurfaceView.createRender(true);

		// Back camera first, then front; with neither the activity finishes and none of the
		// listeners below are set up.
		boolean openResult = openCamera(false);
		if (!openResult) {
			openResult = openCamera(true);
		}
		if (!openResult) {
			ToastUtils.show("找不到相机");
			finish();
		} else {
			mGLSurfaceView
					.setOnFpsListener(new AbsCameraRender.OnFpsListener() {
						@Override
						public void onFpsUpdate(final int fps) {
							CameraActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					});

			// Besides the click and touch handlers this creates mOrientationEventListener, which
			// onResume and onPause enable and disable.
			addListener();

			showCaptureUI();
			gridAdapter = new GridAdapter();

			setcamerabuttoncolor();
			// The first filter label is applied 300 ms later from the Timer's own thread instead
			// of immediately.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					mGLSurfaceView.setFilter(filtername[0]);

				}
			}, 300);
			startLocation();

		}

	}

	/**
	 * The location client and vibrator live on the application object; options are set before
	 * start so the first request uses them.
	 */
	public void startLocation() {

		// 定位相关

		mLocClient = ((MyApplet) getApplication()).mLocationClient;
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		((MyApplet) getApplication()).mVibrator = mVibrator;
		// 设置定位的相关参数
		setLocationOption();
		// 开始定位
		mLocClient.start();

	}

	// 设置各个定位参数
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 返回的定位结果是百度经纬度，默认值gcj02
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		// 不设置，就不获取地址信息了。
		option.setAddrType("all");
		// 返回的定位结果包含地址信息
		option.setPriority(1);
		option.setPoiNumber(10);
		// 设置需要几个地址信息
		option.disableCache(true);
		// 不缓存定位
		mLocClient.setLocOption(option);
	}

	/**
	 * Resting shutter look: outer and inner rings white, middle ring in the app's main colour; the
	 * touch-down handler swaps these for the pressed look.
	 */
	public void setcamerabuttoncolor() {
		ColorDrawable colorDrawable = new ColorDrawable(ShowActivity.Main_Color);
		shutter_back.setImageResource(R.color.white);
		shutter_midle.setImageDrawable(colorDrawable);
		shutter_front.setImageResource(R.color.white);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A camera released in onPause is reopened through retake, which also resets the screen to
		// capture mode, dropping any still shot on show.
		if (mCamera == null) {
			retake();
		}
		if (mCameraPreview != null) {
			mCameraPreview.setVisibility(View.VISIBLE);
		}
		// Orientation tracking is only active while the activity is in the foreground, matching
		// the disable in onPause.
		mOrientationEventListener.enable();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mOrientationEventListener.disable();
		LogUtils.d(TAG, "1 onPause start" + System.currentTimeMillis());
		LogUtils.d(TAG, "2 onPause  " + System.currentTimeMillis());
		// The camera is released on every pause and set to null so onResume knows to reopen it.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		// Hiding the preview view releases its surface; showing it again in onResume or retake
		// brings surfaceCreated, which restarts the preview.
		if (mCameraPreview != null) {
			mCameraPreview.setVisibility(View.GONE);
		}
		mGLSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未找到相机时定位尚未初始化
		if (mLocClient != null) {
			mLocClient.stop();
		}
		WonderCam.destroy(this);
		// Only clears the static pointer when it still refers to this instance, so a newer
		// instance that already replaced it keeps its reference.
		if (cameraActivity == this) {
			cameraActivity = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("FIT_CENTER");
		menu.add("CENTER_CROP");
		menu.add("FIT_TOP");
		menu.add("FIT_BOTTOM");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A title that matches none of the four options keeps FIT_CENTER.
		GLImageViewportHelper.ImageType type = GLImageViewportHelper.ImageType.FIT_CENTER;
		if (item.getTitle().equals("FIT_CENTER")) {
			type = GLImageViewportHelper.ImageType.FIT_CENTER;
		} else if (item.getTitle().equals("CENTER_CROP")) {
			type = GLImageViewportHelper.ImageType.CENTER_CROP;
		} else if (item.getTitle().equals("FIT_TOP")) {
			type = GLImageViewportHelper.ImageType.FIT_TOP;
		} else if (item.getTitle().equals("FIT_BOTTOM")) {
			type = GLImageViewportHelper.ImageType.FIT_BOTTOM;
		}

		mGLSurfaceView.setImageType(type);

		return true;
	}

	private void addListener() {
		mbtn_flash.setOnClickListener(this);
		mOrientationEventListener = new CameraOrientationListener(this);
		mBtnCapture.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event keeps the gesture, so ACTION_UP reaches this
				// listener; DOWN shows the pressed colours, UP restores them and shoots.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ColorDrawable colorDrawable = new ColorDrawable(
							ShowActivity.Main_Color);
					shutter_back.setImageDrawable(colorDrawable);
					shutter_midle.setImageResource(R.color.white);
					shutter_front.setImageDrawable(colorDrawable);
					break;
				case MotionEvent.ACTION_UP:
					setcamerabuttoncolor();
					capture();
					break;
				default:
					break;
				}
				return true;
			}

		});
		close_camera.setOnClickListener(this);
		mBtnFillLight.setOnClickListener(this);
		mBtnTouchCap.setOnClickListener(this);
		mBtnDelayCap.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnRetake.setOnClickListener(this);
		mModeView.setOnClickListener(this);
		mBtnSwitch.setOnClickListener(this);
		mGLSurfaceView.setOnClickListener(this);
		// Events go to the touch-capture helper only while touch capture is on; the && keeps
		// mTouchCap, created only when that mode is first enabled, from being touched before then,
		// and returning false lets the click listener focus.
		mGLSurfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.d(TAG,
						"ontouch touch cap is "
								+ mPhotoNavHolder.touchCap);
				return mPhotoNavHolder.touchCap
						&& mTouchCap.onTouchEvent(event);// 可以继续拦截
			}
		});

	}

	/**
	 * Opens the camera of the asked facing, sets its display orientation and sizes; returns false
	 * without touching mCamera when no such camera exists.
	 */
	private boolean openCamera(boolean front) {
		boolean result = false;
		mCameraId = getCameraId(front);
		if (-1 != mCameraId) {
			mCamera = Camera.open(mCameraId);
			// Must come after mCameraId is set, since the orientations are derived from that
			// camera's id.
			setDisplayOrientation();// 更新角度等信息
			Log.d("xxxx", "mCameraDisplayOrientation = "
					+ mCameraDisplayOrientation);
			mCamera.setDisplayOrientation(mCameraDisplayOrientation);
			updatePreviewAndPictureSize();
			result = true;
		}
		return result;
	}

	/**
	 * Returns the id of the first camera with the asked facing, or -1. With cameras [back, front],
	 * asking for the front returns 1 and sets mFrontCamera true; a failed lookup leaves
	 * mFrontCamera as it was.
	 */
	private int getCameraId(boolean front) {
		int result = -1;
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo[] info = new Camera.CameraInfo[cameraCount];
		for (int i = 0; i < cameraCount; i++) {
			info[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info[i]);
		}

		int backCameraId = -1;
		int frontCameraId = -1;
		for (int i = 0; i < cameraCount; i++) {
			if (backCameraId == -1 && info[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backCameraId = i;
			} else if (frontCameraId == -1 && info[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCameraId = i;
			}
		}
		if (frontCameraId != -1 && front) {
			mFrontCamera = true;
			result = frontCameraId;
		} else if (backCameraId != -1 && !front) {
			mFrontCamera = false;
			result = backCameraId;
		}
		return result;
	}

	// 设置滤镜列表并初始化滤镜翻页
	private void makeFilters(final String[] labels) {
		filtername = labels;
		adapter.notifyDataSetChanged();
		if (viewPager == null) {
			viewPager = (ViewPager) findViewById(R.id.horizontal_camea_filter);
			viewPager.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCamera.autoFocus(null);
				}
			});
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
		}
		mFilterView.invalidate();
	}

	/**
	 * Needs an open camera and a laid-out GL view, since the renderer is sized from both the view
	 * and the preview size.
	 */
	private void initCameraGLSurfaceView() {
		Camera.Parameters params = mCamera.getParameters();
		mPreviewSize = params.getPreviewSize();

		mGLSurfaceView.initRender(mGLSurfaceView.getWidth(),
				mGLSurfaceView.getHeight(), mPreviewSize.width,
				mPreviewSize.height, getGLRenderDirection(),
				ImageFormat.NV21, mFrontCamera);

		// One buffer sized for a whole frame: width * height * bits per pixel / 8; for a 640x480
		// NV21 preview at 12 bits per pixel that is 460800 bytes.
		mCamera.addCallbackBuffer(new byte[mPreviewSize.width
				* mPreviewSize.height
				* ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8]);
		mCamera.setPreviewCallbackWithBuffer(new PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				mGLSurfaceView.setFrame(data);
				mGLSurfaceView.requestRender();
				// The buffer is given back after the frame is handed to the GL view; without this
				// the single buffer is never reused and frames stop arriving.
				camera.addCallbackBuffer(data);
			}
		});
		mGLSurfaceView.setImageType(GLImageViewportHelper.ImageType.CENTER_CROP);
	}

	/**
	 * Maps the camera display orientation and facing to a direction code for the renderer. Facing
	 * only matters at 90 (front 2, back 0) and 270 (front 0, back 2); 0 gives 3, 180 gives 1 and
	 * any other value gives 0.
	 */
	private int getGLRenderDirection() {
		int ret = 0;

		switch (mCameraDisplayOrientation) {
		case 0:
			if (mFrontCamera) {
				ret = 3;
			} else {
				ret = 3;
			}
			break;
		case 90:
			if (mFrontCamera) {
				ret = 2;
			} else {
				ret = 0;
			}
			break;
		case 180:
			if (mFrontCamera) {
				ret = 1;
			} else {
				ret = 1;
			}
			break;
		case 270:
			if (mFrontCamera) {
				ret = 0;
			} else {
				ret = 2;
			}
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * The fill-light helper is created once and then kept; its listener callback is
	 * onFillLightCapturing.
	 */
	private void openFillLightMode() {
		if (null == mFillLightCap) {
			mFillLightCap = (FillLightCap) WonderCam.get(this)
					.getWonderCameraCap(0);
			mFillLightCap.setFillLightView(findViewById(R.id.filllight));
			mFillLightCap.setOnFillLightCapListener(this);
		}
	}

	/**
	 * Returns to capture mode and reopens the camera with the current facing; the preview itself
	 * starts again from surfaceCreated when the preview view becomes visible.
	 */
	private void retake() {
		showCaptureUI();
		if (mCamera != null) {
			// The preview callback is cleared before release so no frame is delivered for a
			// released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		boolean openResult = openCamera(mFrontCamera);
		LogUtils.d(TAG, "retake open camera " + openResult);
		if (mCameraPreview != null) {
			mCameraPreview.setVisibility(View.VISIBLE);
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mCameraSurfaceHolder);
			mCamera.startPreview();
			// Exposure is cleared only after the preview has started; an IOException from
			// setPreviewDisplay skips both steps and is only logged.
			HDRHelper.clearExposure(mCamera);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps through portrait, scenery, food, intell, selfie switch and back to portrait. Every
	 * step but one loads the same labels into the filter pager; the step into selfie switch builds
	 * the effect buttons instead and hides the filter row.
	 */
	private void toggleMode() {
		mFilterView.setVisibility(View.VISIBLE);
		if (mMode == MODE_PORTRAIT) {
			mMode = MODE_SCENERY;
			makeFilters(REALTIME_PORTRAIT_LABELS);
			mModeView.setText("Scenery");
		} else if (mMode == MODE_SELFIE_SWITCH) {
			mMode = MODE_PORTRAIT;
			makeFilters(REALTIME_PORTRAIT_LABELS);
			mModeView.setText("Portrait");
		} else if (mMode == MODE_SCENERY) {
			mMode = MODE_FOOD;
			makeFilters(REALTIME_PORTRAIT_LABELS);
			mModeView.setText("Food");
		} else if (mMode == MODE_FOOD) {
			mMode = MODE_INTELL;
			makeFilters(REALTIME_PORTRAIT_LABELS);
			mModeView.setText("Intell");
		} else if (mMode == MODE_INTELL) {
			mMode = MODE_SELFIE_SWITCH;
			makeSelfieSwitch(REALTIME_PORTRAIT_LABELS);
			mModeView.setText("Selfie_switch");
			mFilterView.setVisibility(View.GONE);
		}
	}

	private void showCaptureUI() {
		mImageView.setVisibility(View.GONE);
		mBtnOk.setVisibility(View.GONE);
		mBtnRetake.setVisibility(View.GONE);
		mBtnCapture.setVisibility(View.VISIBLE);
		mBtnDelayCap.setVisibility(View.GONE);
		mBtnFillLight.setVisibility(View.GONE);
		mBtnTouchCap.setVisibility(View.GONE);
		mGLSurfaceView.setVisibility(View.VISIBLE);
		mFilterView.setVisibility(View.VISIBLE);
		// The still view hides the mode button; a retake shows it again.
		mModeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Still-shot layout: the captured image with ok and retake buttons, with every capture control
	 * and both previews hidden.
	 */
	private void showStillUI() {
		mImageView.setVisibility(View.VISIBLE);
		mBtnOk.setVisibility(View.VISIBLE);
		mBtnRetake.setVisibility(View.VISIBLE);
		mBtnCapture.setVisibility(View.GONE);
		mBtnDelayCap.setVisibility(View.GONE);
		mBtnFillLight.setVisibility(View.GONE);
		mBtnTouchCap.setVisibility(View.GONE);
		mGLSurfaceView.setVisibility(View.GONE);
		mFilterView.setVisibility(View.GONE);
		mModeView.setVisibility(View.GONE);
		if (mCameraPreview != null) {
			mCameraPreview.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the JPEG, reloads it at screen size, applies smoothing and the live filter's one-key
	 * filter, draws the edit text onto it, shows it and hands it on. Nothing happens when the save
	 * returns no uri.
	 */
	private void filterImage(byte[] data) {
		Uri uri = saveCapturePic(data);
		if (null != uri) {
			try {
				mBitmap = ImageFile.loadImage(this, uri,
						displayMetrics.widthPixels,
						displayMetrics.heightPixels);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OtherException e) {
				e.printStackTrace();
			}

			// A mutable copy is needed because the smoothing and filter steps below write into the
			// bitmap.
			mBitmap = mBitmap.copy(mBitmap.getConfig(), true);
			LiveFilterInfo info = mGLSurfaceView.getFitlerInfo();
			if (info.smooth()) {
				EffectSmoothSkin ess = new EffectSmoothSkin();
				ess.setup(this, mBitmap);
				// Smoothing runs at strength 100 when the live filter asks for it, and its
				// resources are released right after.
				mBitmap = ess.apply(this, 100);
				ess.release();
			}
			// Labels "justsmooth" and "original" have no one-key filter, so only other labels
			// reach FilterFactory.
			if (!info.getLabel().equals("justsmooth")
					&& !info.getLabel().equals("original")) {
				mBitmap = FilterFactory.createOneKeyFilter(this,
						info.getLabel()).apply(this, mBitmap);

			}

			mBitmap = BitmapUtil.getStandBitmap(mBitmap);
			// Ratio of bitmap width to screen width, used to scale the drawn text; a 1080-wide
			// bitmap on a 720-pixel screen gives 1.5.
			float scale = (float) mBitmap.getWidth()
					/ (float) displayMetrics.widthPixels;

			if (viewPager.getCurrentItem() == 1) {

				mBitmap = BitmapUtil.doodle(mBitmap, null, null, null,
						myEditTextView, null, scale,
						displayMetrics.widthPixels, displayMetrics.heightPixels);
			} else {
				mBitmap = BitmapUtil.doodle(mBitmap, null, null, null,
						myEditTextView, null, scale,
						displayMetrics.widthPixels, displayMetrics.heightPixels);
			}

			mImageView.setImageBitmap(mBitmap);
			saveBitmapAndFinish();
		}
	}

	/**
	 * Converts degrees to the EXIF orientation constants; anything other than 90, 180 or 270, such
	 * as 0 or -90, becomes normal.
	 */
	private int imageRotationToExifRotation(int imageRotation) {
		int ret;
		switch (imageRotation) {
		case 90:
			ret = ExifInterface.ORIENTATION_ROTATE_90;
			break;
		case 180:
			ret = ExifInterface.ORIENTATION_ROTATE_180;
			break;
		case 270:
			ret = ExifInterface.ORIENTATION_ROTATE_270;
			break;
		default:
			ret = ExifInterface.ORIENTATION_NORMAL;
			break;
		}
		return ret;
	}

	/**
	 * Writes the JPEG under a millisecond timestamp name, decodes it into mBitmap, reads its EXIF
	 * info and saves it again through ImageFile with that info. Returns null after a toast when
	 * the write fails.
	 */
	private Uri saveCapturePic(byte[] data) {
		Uri uri = null;
		File outputFile = new File(Directories.getRootBasic(), String.valueOf(
				System.currentTimeMillis()).toString()
				+ ".jpg");

		boolean ret = writeFile(outputFile.getPath(), data);

		if (!ret) {
			ToastUtils.show("write file on sdcard fail,please check sd card");
		} else {
			mBitmap = BitmapFactory.decodeFile(outputFile.getPath());
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(outputFile.getPath());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				exif.saveAttributes();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			ExifInfo picExifInfo = ExifUtils.getFileExifInfo(outputFile
					.getPath());
			LogUtils.d("save capture pic ",
					"save pic, the oritation is " + picExifInfo.orientation);
			if (ret) {
				try {
					uri = ImageFile.saveImage(this, mBitmap,
							outputFile.getPath(), 0, 90, picExifInfo, false);
				} catch (OtherException e) {
					e.printStackTrace();
				} catch (SDCardFullException e) {
					e.printStackTrace();
				}
			}
		}

		return uri;
	}

	/**
	 * Reports success only when the write and flush both finish; a failure while closing turns the
	 * result back to false.
	 */
	private boolean writeFile(String fileName, byte[] data) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			fos.write(data);
			fos.flush();
			result = true;
		} catch (Exception e) {
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	private void takePictureImmediately() {
		final Camera.ShutterCallback scb = new Camera.ShutterCallback() {
			public void onShutter() {
			}
		};
		// Both preview callbacks are cleared so the GL view stops receiving frames while the
		// picture is taken.
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.setPreviewCallback(null);
		// The JPEG rotation must be set before takePicture so the returned data carries it.
		updateRotation();
		mCamera.takePicture(scb, null, null, new PictureCallback() {
			public void onPictureTaken(final byte[] data, final Camera camera) {
				// After the shot the fill light is closed if that mode is on.
				if (mFillLightCap != null && mPhotoNavHolder.fillLight) {
					mFillLightCap.close();
				}
				if (mMode == MODE_SELFIE_SWITCH) {
					showDefaultFaceEffect(data);
				} else {
					filterImage(data);
				}
			}
		});
	}

	/**
	 * Releases the current camera and opens the other facing, then rebuilds the renderer for the
	 * new preview size and facing and restarts the preview on the existing surface.
	 */
	private void switchCamera() {
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		boolean openResult;
		if (mFrontCamera) {
			openResult = openCamera(false);
			mFrontCamera = false;
		} else {
			openResult = openCamera(true);
			mFrontCamera = true;
		}
		if (!openResult) {
			ToastUtils.show("找不到相机");
			finish();
		} else {
			initCameraGLSurfaceView();
			startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.d(TAG, "surfaceCreated");
		mCameraSurfaceHolder = holder;
		initCameraGLSurfaceView();
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.d(TAG, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The holder is cleared so nothing uses the released surface until it is created again.
		if (mCameraSurfaceHolder != null) {
			mCameraSurfaceHolder.getSurface().release();
			mCameraSurfaceHolder = null;
		}
		LogUtils.d(TAG, "surfaceDestroyed");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surface:
			mCamera.autoFocus(null);
			break;
		case R.id.btn_ok:
			saveBitmapAndFinish();
			break;
		case R.id.btn_retake:
			retake();
			break;
		case R.id.mode:
			toggleMode();
			break;
		case R.id.btn_filllight:
			// Each mode button flips its flag and creates its helper the first time it is turned
			// on; turning it off keeps the helper.
			mPhotoNavHolder.fillLight = !mPhotoNavHolder.fillLight;
			if (mPhotoNavHolder.fillLight) {
				openFillLightMode();
			}
			break;
		case R.id.btn_touchcap:
			mPhotoNavHolder.touchCap = !mPhotoNavHolder.touchCap;
			if (mPhotoNavHolder.touchCap) {
				openTouchCapMode();
			}
			break;
		case R.id.btn_delaycap:
			mPhotoNavHolder.delayCap = !mPhotoNavHolder.delayCap;
			if (mPhotoNavHolder.delayCap) {
				openDelayCapMode();
			}
			break;
		case R.id.btn_switch:
			switchCamera();
			break;
		case R.id.btn_flash:
			if (mCamera != null) {
				// The text and flash mode change together and isclose flips, so the next press
				// does the reverse; updatePreviewAndPictureSize reads the same flag on reopen.
				if (isclose) {
					btn_flash_text.setText("关闭");
					Camera.Parameters params = mCamera.getParameters();
					setFlashMode(params, Camera.Parameters.FLASH_MODE_ON);
					mCamera.setParameters(params);
					isclose = isclose ? false : true;
				} else {
					btn_flash_text.setText("打开");
					Camera.Parameters params = mCamera.getParameters();
					setFlashMode(params, Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(params);
					isclose = isclose ? false : true;
				}

			}

			break;
		case R.id.close_camera:
			finish();
			break;
		}
	}

	@Override
	public void onFillLightCapturing() {
		takePictureImmediately();
	}

	@Override
	public void onDelayCapturing() {
		mCountDownView.cancelCountDown();
		if (mPhotoNavHolder.fillLight) {
			mFillLightCap.takePicture();
		} else {
			takePictureImmediately();
		}
	}

	@Override
	public void onTouchCapturing() {
		capture();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.d(TAG, "ontouch touch cap is "
				+ mPhotoNavHolder.touchCap);
		return mPhotoNavHolder.touchCap ? (mTouchCap.onTouchEvent(event) ? true
				: super.onTouchEvent(event)) : super.onTouchEvent(event);
	}

	/**
	 * Priority order: delay first, then fill light, then an immediate shot. The view counts down
	 * from 3 while the real delay comes from the level set in openDelayCapMode.
	 */
	private void capture() {
		if (mPhotoNavHolder.delayCap) {
			mCountDownView.startCountDown(3);
			mDelayCap.takePicture();
		} else if (mPhotoNavHolder.fillLight) {
			mFillLightCap.takePicture();
		} else {
			takePictureImmediately();
		}
	}

	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	private void selfieSwitchSetSelected(int pos) {

	}

	/**
	 * Inner-class flags read and written only from the activity's own handlers.
	 */
	class PhotoNavigationHolder {
		boolean fillLight;
		boolean touchCap;
		boolean eyeBlink;
		boolean delayCap;
	}

	/**
	 * Selfie-mode path: resets detection state and the beautify engine for the new photo, saves
	 * and reloads it at 960x640 (960 * 2 / 3 = 640), keeps it as the original and shows it.
	 */
	private void showDefaultFaceEffect(byte[] data) {
		mFaceDetectionStatus = FaceDetectionStatus.UNKNOWN;
		mFaceDetectorResults = new FaceDetectorResults();
		CameraSelf2.release();
		Uri uri = saveCapturePic(data);

		if (null != uri) {
			try {
				mBitmap = ImageFile.loadImage(this, uri, 960,
						(int) (960 * 2 / 3.0f));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OtherException e) {
				e.printStackTrace();
			}
			mBitmap = mBitmap.copy(mBitmap.getConfig(), true);
			mOriginalBitmap = mBitmap;
			mImageView.setImageBitmap(mBitmap);
			if (mMode == MODE_SELFIE_SWITCH) {
				// The shot is shown with ok and retake; the stopped preview takes no new shot.
				showStillUI();
				mSelfieSwitchView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Position 0 shows the original; position n uses row n - 1 of BEAUTIFY_DEGREE, copied so the
	 * table stays unchanged. mFilterBitmap is copied from the original once and then reused as the
	 * output. Runs on FaceEffectTask's worker thread.
	 */
	private void applyFaceEffect(int pos, boolean force) {
		if (pos == 0) {
			mFilterBitmap = mOriginalBitmap;
		} else {
			mBeautifyValues = ArraysUtil.copyOf(BEAUTIFY_DEGREE[pos - 1]);
			if (!force) {
				// Without force the third beautify value is zeroed.
				mBeautifyValues[2] = 0;
			}
			if (mFilterBitmap == null || mFilterBitmap == mOriginalBitmap) {
				mFilterBitmap = mOriginalBitmap.copy(
						mOriginalBitmap.getConfig(), true);
			}
			mFaceDetectionStatus = CameraSelf2.applyBeautify(this,
					mOriginalBitmap, mFilterBitmap, mBeautifyValues,
					mFaceDetectionStatus, mFaceDetectorResults);
		}
	}

	private void selfieSwitchOnclick(int id) {
		FaceEffectTask task = new FaceEffectTask();
		task.execute(id);
	}

	/**
	 * One button per label, tagged with its index; a click runs the face effect for that index, so
	 * button 0 restores the original.
	 */
	private void makeSelfieSwitch(String[] labels) {
		mSelfieSwitchView.removeAllViews();

		for (int i = 0; i < labels.length; i++) {
			final Button b = new Button(this);
			b.setText(labels[i]);
			b.setTag(i);
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					selfieSwitchOnclick(id);
				}
			});
			mSelfieSwitchView.addView(b);
		}
		mSelfieSwitchView.invalidate();
	}

	private void showProgressDialog() {
		try {
			// A dialog is created only when none exists; hideProgressDialog sets it back to null
			// so the next task shows a new one.
			if (mProgressDialog == null) {
				mProgressDialog = ProgressDialog.show(this, null, "照片美化");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDisplayOrientation() {
		mDisplayRotation = CameraUtils.getDisplayRotation(this);
		mDisplayOrientation = CameraUtils.getDisplayOrientation(
				mDisplayRotation, mCameraId);
		// The camera display orientation uses rotation 0, as for an unrotated display, while
		// mDisplayOrientation above uses the actual display rotation.
		mCameraDisplayOrientation = CameraUtils.getDisplayOrientation(0,
				mCameraId);
	}

	/**
	 * The dialog is shown before and hidden after the effect; the effect runs off the UI thread
	 * and the image view is updated back on it.
	 */
	private class FaceEffectTask extends AsyncTask<Object, Void, Void> {
		boolean executeNothing = false;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Object... params) {
			int pos = (Integer) params[0];
			applyFaceEffect(pos, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hideProgressDialog();
			if (!executeNothing) {
				mImageView.setImageBitmap(mFilterBitmap);
			}
		}
	}

	private void saveBitmapAndFinish() {

		// A millisecond timestamp name passed to the editor or stored in the outgoing photo
		// message.
		filename = String.valueOf(System.currentTimeMillis()).toString() + ".jpg";
		
		try {

			// On filter page 0 the bitmap goes to a service through its static field and the
			// activity finishes. State 0 sends the typed message, 1 sends the launch intent's ids
			// (-1 when missing), 2 sends the launch intent's photo message with its context set to
			// the file name, and 3 or any other value just finishes.
			if (viewPager.getCurrentItem() == 0) {
				switch (MyApplet.CAMERA_STATE) {
				case 0:
					AddShowPhotoService.bitmap_temp = mBitmap;
					Intent intent_baonew = new Intent(CameraActivity.this,
							AddShowPhotoService.class);
					intent_baonew.putExtra("state", AddShowPhotoService.STATE_ADD_SHOW_PHOTO);
					intent_baonew.putExtra("msg", myEditTextView.getText()
							.toString());
					startService(intent_baonew);
					break;
				case 1:
					AddShowPhotoService.bitmap_temp = mBitmap;

					Intent intent_answer = new Intent(CameraActivity.this,
							AddShowPhotoService.class);
					intent_answer.putExtra("state", AddShowPhotoService.STATE_ADD_PHOTO_FLOOR);
					intent_answer.putExtra("budingid",
							CameraActivity.this.getIntent().getIntExtra("budingid", -1));
					intent_answer.putExtra("userid",
							CameraActivity.this.getIntent().getIntExtra("userid", -1));
					intent_answer.putExtra("floorid",
							CameraActivity.this.getIntent().getIntExtra("floorid", -1));
					startService(intent_answer);

					break;
				case 2:
					SendMessgeService.bitmap_temp = mBitmap;
					Intent intent_sixin = new Intent(CameraActivity.this,
							SendMessgeService.class);
					PhotoMessage photoMessage = (PhotoMessage) CameraActivity.this
							.getIntent().getSerializableExtra("photoMessage");
					
					photoMessage.setContext(filename);
					intent_sixin.putExtra("photoMessage", photoMessage);
					startService(intent_sixin);

					break;
				case 3:

					finish();
					break;
				}

				BrushEditActivity.iscomegallery = false;

				finish();

			} else {

				// On the other page the brush editor is opened with the file name and the same
				// per-state extras, and this activity stays open.
				Intent intent_go = new Intent(CameraActivity.this,
						BrushEditActivity.class);
				intent_go.putExtra("filename", filename);

				switch (MyApplet.CAMERA_STATE) {
				case 0:
					intent_go.putExtra("msg", myEditTextView.getText()
							.toString());
					break;
				case 1:
					intent_go.putExtra("budingid",
							CameraActivity.this.getIntent().getIntExtra("budingid", -1));
					intent_go.putExtra("userid",
							CameraActivity.this.getIntent().getIntExtra("userid", -1));
					intent_go.putExtra("floorid",
							CameraActivity.this.getIntent().getIntExtra("floorid", -1));
					break;
				case 2:
					intent_go.putExtra("photoMessage", CameraActivity.this
							.getIntent().getSerializableExtra("photoMessage"));
					break;
				
				}
				startActivity(intent_go);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The JPEG rotation comes from the facing, the device orientation reported by the listener and
	 * the display orientation, and is set on the camera before each shot.
	 */
	private void updateRotation() {
		mJpegRotation = CameraUtils.getPictureRotation(this, mFrontCamera,
				mOrientationEventListener.getOrientation(),
				mDisplayOrientation);
		Camera.Parameters cp = mCamera.getParameters();
		cp.setRotation(mJpegRotation);
		mCamera.setParameters(cp);
	}

	private void updatePreviewAndPictureSize() {
		Camera.Parameters parameters = mCamera.getParameters();
		// A freshly opened camera has default parameters, so the flash state from isclose is
		// applied again here.
		if (isclose) {
			setFlashMode(parameters, Camera.Parameters.FLASH_MODE_OFF);
		} else {
			setFlashMode(parameters, Camera.Parameters.FLASH_MODE_ON);
		}
		// The preview size is the supported one nearest 640 * 960 = 614400 pixels.
		Camera.Size optimalSize = CameraUtils.getOptimalSize(
				parameters.getSupportedPreviewSizes(), 640 * 960);
		parameters.setPreviewSize(optimalSize.width, optimalSize.height);

		// The picture size is the supported size nearest 1280*960; a camera refuses any other.
		optimalSize = CameraUtils.getOptimalSize(
				parameters.getSupportedPictureSizes(), 1280 * 960);
		parameters.setPictureSize(optimalSize.width, optimalSize.height);

		mCamera.setParameters(parameters);
	}

	/** A camera without that flash mode, as a front camera often has no flash, refuses it. */
	private static void setFlashMode(Camera.Parameters parameters, String mode) {
		// A null list means the camera reports no flash modes; in that case, or when the mode is
		// missing, the parameters stay unchanged.
		if (parameters.getSupportedFlashModes() != null
				&& parameters.getSupportedFlashModes().contains(mode)) {
			parameters.setFlashMode(mode);
		}
	}

	/**
	 * The touch-capture helper is created once; its callback, onTouchCapturing, runs the normal
	 * capture route.
	 */
	private void openTouchCapMode() {
		if (null == mTouchCap) {
			mTouchCap = (TouchCap) WonderCam.get(this).getWonderCameraCap(2);
			mTouchCap.setOnTouchCapListener(this);
		}
	}

	private void openDelayCapMode() {
		if (null == mDelayCap) {
			mDelayCap = (DelayCap) WonderCam.get(this).getWonderCameraCap(3);
			mDelayCap.setOnDelayCapListener(this);
			// The delay level set here decides the real delay before onDelayCapturing fires.
			mDelayCap.setDelayLevel(DelayLevel.SHORT);
		}
	}

	private CameraPagerAdapter adapter;

	/**
	 * Always two pages; each fragment is made with its page index and reports autofocus requests
	 * back to this activity.
	 */
	public class CameraPagerAdapter extends FragmentPagerAdapter {

		public CameraPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			CameraFragment mCameraFragment = CameraFragment.newInstance(index);
			return mCameraFragment.setOnAutocameraListion(CameraActivity.this);
		}

		/**
		 * 获取要展现Fragment的总和
		 */
		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 翻滚图片
	 */

	@Override
	public void onPageSelected(int arg0) {
		// The page index picks the live filter label; the picker is only moved for pages below 5.
		mGLSurfaceView.setFilter(filtername[arg0]);
		if (arg0 < 5) {
			horizontalPicker.setSelectedItem(arg0);
		}

	}

	public static CameraActivity cameraActivity;

	/**
	 * Grid of cached image files, each shown through the image loader with the options from
	 * onCreate.
	 */
	public class GridAdapter extends BaseAdapter {
		public class HoldView {
			ImageView imageView;
			public HoldView(View view) {
				imageView = (ImageView) view.findViewById(R.id.pop_grid_item);
			}
		}

		@Override
		public int getCount() {
			// The directory is listed again on every call, so the grid follows files added or
			// removed; a missing directory gives null and a count of 0.
			File file = new File(Directories.getRootCacheDir());
			filenames = file.list();
			return filenames != null ? filenames.length : 0;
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			HoldView holdView = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pop_grid_item, null);
				holdView = new HoldView(convertView);
				// Each cell is a quarter of the screen width minus 20 pixels, square; a 720-pixel
				// screen gives 160x160.
				holdView.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
						displayMetrics.widthPixels / 4-20, displayMetrics.widthPixels / 4-20));
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			imageLoader.displayImage("file://"+Directories.getRootCacheDir() + "/"
					+ filenames[position], holdView.imageView, options);
			return convertView;
		}
	}

	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	@Override
	public void autocamera() {
		if (mCamera != null) {
			mCamera.autoFocus(null);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(myEditTextView.getWindowToken(), 0);
		}

	}
}
