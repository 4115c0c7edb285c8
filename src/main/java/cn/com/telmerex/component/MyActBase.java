/*
 * Base activity that builds a shared frame from form_base: a NavigationBar title, a content area,
 * a bottom area and a loading overlay. Subclasses put their content into mRootViewGroup through
 * addViewFillInRoot and configure title buttons through the setNav methods. onCreate registers a
 * receiver for ACTION_EXIT that onDestroy unregisters. onResume and onPause report the activity to
 * MyActMgr and MobclickAgent.
 */
package cn.com.telmerex.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.telmerex.BaseActivity;
import com.android.telmerex.NewMainActivity;
import com.android.telmerex.R;
import com.umeng.analytics.MobclickAgent;

public class MyActBase extends BaseActivity implements BroadcastAction{
	private Button btn_gomain;
	protected ViewGroup mRootViewGroup = null;// 负责contentView
	protected NavigationBar mTitleGroup = null;// title area
	protected ViewGroup mBottomGroup = null;
	private LayoutInflater mInflater = null;  //LayoutInflater容器

	private View mLoading = null;
	/**
	 * Counts outstanding showLoading calls so the overlay stays up until every one is matched by
	 * hideLoading.
	 */
	private int mLoadingCount = 0;// loading对话框

	/**
	 * Inflated once in onCreate and reused by each setNavLeftButton call.
	 */
	private TextView mLeftButton = null;              //左边按钮
	private TextView mRightButton = null;             //右边按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this activity is embedded in a parent activity, the parent's inflater service is
		// used.
		Context root = getParent() != null ? getParent() : this;
		mInflater = (LayoutInflater) root.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Paired with unregisterReceiver in onDestroy, so each created instance listens for
		// ACTION_EXIT until it is destroyed.
		registerReceiver(exitRev, new IntentFilter(ACTION_EXIT));

		// The findViewById calls below depend on this layout having been set first.
		setContentView(R.layout.form_base);
		btn_gomain = (Button) findViewById(R.id.gomain);
		mRootViewGroup = (ViewGroup) findViewById(R.id.my_form_base_context);
		mTitleGroup = (NavigationBar) findViewById(R.id.my_form_base_title);
		mBottomGroup = (ViewGroup) findViewById(R.id.my_form_base_bottom);
		mLeftButton = (TextView) inflateLayout(R.layout.nav_back_button);
		mRightButton = (TextView) inflateLayout(R.layout.nav_normal_button);
		mLoading = findViewById(R.id.my_form_base_loading);
	}

	/**
	 * btn_gomain only becomes visible through this call.
	 */
	public void setshowhome() {
		btn_gomain.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a View argument, matching the signature of a view click handler.
	 */
	public void gomain(View view) {
		Intent intent = new Intent(this, NewMainActivity.class);//返回主页面
		startActivity(intent);
		overridePendingTransition(R.anim.danru, android.R.anim.fade_out);//渐隐渐现动画
	}


    // 将view添加到contentView中
	protected void addViewFillInRoot(View v)
	{
		// Both width and height fill the content area.
		mRootViewGroup.addView(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * w and h are passed as the width and height layout values.
	 */
	protected void addViewFillInRoot(View v, int w, int h)
	{
		mRootViewGroup.addView(v, w, h);
	}

	// 将xml添加到contentView中
	protected void addViewFillInRoot(int nRes)
	{
		View v = inflateLayout(nRes);
		mRootViewGroup.addView(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	protected void addViewFillInRoot(int nRes, int w, int h)
	{
		View v = inflateLayout(nRes);
		mRootViewGroup.addView(v, w, h);
	}

	protected NavigationBar getTitleView()
	{
		return mTitleGroup;
	}

	/**
	 * Applies the background resource to the NavigationBar itself.
	 */
	protected void setNavBackgroundRes(int nRes)
	{
		getTitleView().setBackgroundResource(nRes);
	}

	protected void hideNavigationBar()
	{
		mTitleGroup.setVisibility(View.GONE);
	}

	/**
	 * A null view hides the bottom area; each non-null view is added to it, so repeated calls
	 * accumulate children.
	 */
	protected void addBottom(View v)
	{
		if (v != null)
		{
			mBottomGroup.setVisibility(View.VISIBLE);
			mBottomGroup.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT)
			);
		} else
			mBottomGroup.setVisibility(View.GONE);
	}

	protected void hideNav() {
		mTitleGroup.setVisibility(View.GONE);
	}

	protected void setNavTitleText(String text) {
		setNavTitleText(text, Color.WHITE);    //默认文字颜色为白色
	}
	//编辑标题
	protected void setNavTitleText(String text, int textColor) {
		// A new TextView is built on each call and passed to AddCenter; the title bar is made
		// visible in case hideNav had hidden it.
		TextView txt = new TextView(this);       //新建文本控件
		txt.setGravity(Gravity.CENTER);          //设置文字居中
		txt.setTextColor(textColor);
		txt.setText(text);
		txt.setTextSize(20);                    //设置文字大小
		mTitleGroup.setVisibility(View.VISIBLE);
		mTitleGroup.AddCenter(txt);
	}

	//返回按钮
	protected void setNavBackButton(View.OnClickListener l, int id) {
		// Passes -1 so no background resource is applied to the shared left button.
		setNavLeftButton(l, id, "\ufffd\ufffd\ufffd\ufffd",-1);
	}

	protected void setNavLeftButtonBackground(int resID) {
		mLeftButton.setBackgroundResource(resID);
	}

	protected void setNavRightButtonBackground(int resID) {
		mRightButton.setBackgroundResource(resID);
	}

	//默认无背景的左按钮
	protected void setNavLeftButton(View.OnClickListener l, int id, String txt) {
		setNavLeftButton(l, id, txt, -1);
	}

	//自定义左按钮
	protected void setNavLeftButton(View.OnClickListener l, int id, String txt,
			int resID) {
		// The id lets a listener shared by several views tell this button apart.
		mLeftButton.setId(id);
		mLeftButton.setText(txt);
		mLeftButton.setTextSize(16);
		mLeftButton.setTextColor(Color.WHITE);                   //设置文本颜色
		if (resID != -1)
			mLeftButton.setBackgroundResource(resID);
		getTitleView().AddLeft(mLeftButton);
		mLeftButton.setOnClickListener(l);
	}

	// 自定义左按钮
	protected void setNavLeftButton(View v, int id, String txt,	int resID) {
		getTitleView().AddLeft(v);
	}

	/**
	 * With null text the shared right button is first hidden, then made visible only if
	 * bitmapResID is not -1.
	 */
	protected void setNavRightButton(View.OnClickListener l, int id, int bitmapResID) {
		setNavRightButton(l, id, null, bitmapResID);
	}

	//默认无背景的右按钮
	protected void setNavRightButton(View.OnClickListener l, int id, String txt) {
		setNavRightButton(l, id, txt, -1);
	}

	/**
	 * Builds a fresh ImageView rather than reusing the shared right button, with nSrcResID as the
	 * image and nBgResID as the background.
	 */
	protected void setNavRightButton(View.OnClickListener l, int id, int nSrcResID, int nBgResID) {
		ImageView img = new ImageView(this);
		img.setId(id);
		img.setBackgroundResource(nBgResID);
		img.setImageResource(nSrcResID);
		getTitleView().AddRight(img);
		img.setOnClickListener(l);
	}

	//自定义右按钮
	protected void setNavRightButton(View.OnClickListener l, int id, String txt,
			int bitmapResID/* 背景图 */) {
		mRightButton.setId(id);
		// Visibility is settled by the text first and then by the background: text "Save" with -1
		// shows a text-only button, while null text with -1 leaves it hidden.
		if (!TextUtils.isEmpty(txt)) {
			mRightButton.setText(txt);
			mRightButton.setTextSize(16);
			mRightButton.setTextColor(Color.WHITE);
			mRightButton.setVisibility(View.VISIBLE);
		} else {
			mRightButton.setVisibility(View.GONE);
		}
		if (bitmapResID != -1) {
			mRightButton.setBackgroundResource(bitmapResID);
			mRightButton.setVisibility(View.VISIBLE);
		}
		getTitleView().AddRight(mRightButton);
		mRightButton.setOnClickListener(l);
	}

	protected void setNavRightButtonVisibility(int visibility) {
		mRightButton.setVisibility(visibility);
	}

	/**
	 * Any live MyActBase holds such a receiver, so one ACTION_EXIT broadcast reaches each of them.
	 */
	private BroadcastReceiver exitRev = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_EXIT))
				((Activity) context).finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, balancing the registration in onCreate.
		unregisterReceiver(exitRev);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MyActMgr counts this activity as visible and cancels any pending background
		// notification.
		MyActMgr.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MyActMgr starts its delay toward a background notification.
		MyActMgr.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try
		{
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
			}
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{

			}
		}
		catch (Exception e)
		{
		}
	}

	// 获取app配置的View
	protected View inflateLayout(int nRes)
	{
		// Inflating with no parent means the root layout's own size attributes are not applied;
		// the addView calls supply the sizes.
		return mInflater.inflate(nRes, null);
	}

	protected void setNavBackButton()
	{
		// Hides the keyboard before finishing; the button gets id 0.
		setNavBackButton( new View.OnClickListener( )
		{
			
			@Override
			public void onClick(View v)
			{
				hideSoftInputFromWindow();
				finish( );
			}
		}, 0);
	}
	
	/**
	 * Acts only when a decor view exists and a focused view has a window token; any exception is
	 * swallowed.
	 */
	protected void hideSoftInputFromWindow( )
	{
		try
		{
			View view = this.getWindow( ).peekDecorView( );
			if ( view != null && getCurrentFocus( ) != null
					&& getCurrentFocus( ).getApplicationWindowToken( ) != null )
			{
				InputMethodManager im = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
				im.hideSoftInputFromWindow( getCurrentFocus( ).getApplicationWindowToken( ),
						InputMethodManager.HIDE_NOT_ALWAYS );
			}
		}
		catch ( Exception e )
		{
		}
	}

	protected void showSoftInputFromWindow( )
	{
		try
		{
			View view = this.getWindow( ).peekDecorView( );
			if ( view != null && getCurrentFocus( ) != null
					&& getCurrentFocus( ).getApplicationWindowToken( ) != null )
			{
				InputMethodManager im = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
				// toggleSoftInput flips the keyboard state, so it hides a keyboard that is already
				// showing.
				im.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
			}
		}
		catch ( Exception e )
		{
		}
	}
	
	protected void showToast(String text)
	{
		Toast.makeText( this, text, Toast.LENGTH_LONG ).show( );
	}
	
	
	// 显示loading对话框
	protected void showLoading()
	{
		// Two showLoading calls need two hideLoading calls: after one hide the count is 1 and the
		// overlay stays; after the second it is 0 and hides.
		mLoadingCount++;
		mLoading.setVisibility(View.VISIBLE);
	}
	
	// 隐藏loading对话框
	protected void hideLoading()
	{
		mLoadingCount--;
		if (mLoadingCount <= 0)
			mLoading.setVisibility(View.GONE);
	}
	
	// 退出应用程序，响应ACTION_EXIT广播
	protected void exit()
	{
		// The broadcast reaches every registered activity, this one included.
		sendBroadcast(new Intent(ACTION_EXIT));
	}
	
	/**
	 * 隐藏输入法控件
	 */
	protected void hideInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {// 如果开启
			// Uses the decor view's token, so no focused view is needed.
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getApplicationWindowToken(), 0);// 关闭软键盘

		}
	}
	
	protected void activeInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, then asks it to show for v with the implicit flag.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);//Activity中的控件输入焦点
	}
}
