/*
 * Shows the image files listed by TelmerexFileURI.getpaths() one per page in a ViewPager, starting
 * at the index given in the "image_position" extra. The filenames array and imagePosition are
 * shared: the adapter, the page counter and the delete and edit handlers all index filenames with
 * them. Each page decodes its file through BitmapUtil.compress into the single bitmap field, which
 * onDestroy recycles. onResume and onPause report to MobclickAgent.
 */
package com.android.telmerex;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telmerex.diyimageview.GestureImageView;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.garrilix.sdkdemo.utils.Directories;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Full-screen pager over the files listed by TelmerexFileURI.getpaths(); the delete button removes
 * the current image and the pager rebuilds from a fresh listing.
 */
public class Look_Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private TextView pageText;
	MyPageradapter myPageradapter;
	Bitmap bitmap;
	int imagePosition;
	String[] filenames;
	ImageView image_del,image_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_look);
		// Defaults to the first page when the launching intent carries no position.
		imagePosition = getIntent().getIntExtra("image_position", 0);
		// Must be filled before the adapter is set, because getCount and instantiateItem index
		// this array.
		filenames = TelmerexFileURI.getpaths();
		initview();
		image_del.setOnClickListener(this);
		image_edit.setOnClickListener(this);
		myPageradapter = new MyPageradapter();
		viewPager.setAdapter(myPageradapter);
		viewPager.setCurrentItem(imagePosition);
		viewPager.setOnPageChangeListener(this);
		// The listener is registered after setCurrentItem, so it was not told about the first
		// page; calling onPageSelected directly fills in the counter.
		onPageSelected(imagePosition);
		viewPager.setEnabled(false);
	}

	public void initview() {
		pageText = (TextView) this.findViewById(R.id.page_text);
		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		 image_edit = (ImageView) findViewById(R.id.look_edit);
		 image_del = (ImageView) findViewById(R.id.look_delete);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "lookactivity");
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
	public void onPageSelected(int arg0) {
		imagePosition = arg0;
		// Positions are zero-based, so page 0 of 5 files reads "1/5".
		pageText.setText(arg0 + 1 + "/" + filenames.length);
	}

	class MyPageradapter extends PagerAdapter {

		@Override
		public int getCount() {
			return filenames.length;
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

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every instantiated page overwrites this one field, so it holds only the most
			// recently decoded image; 720 is the size argument handed to BitmapUtil.compress.
			bitmap = BitmapUtil.compress(Look_Activity.this,
					TelmerexFileURI.ImageFilePath + "/" + TelmerexFileURI.filename
							+ "/" + filenames[position], 720);
			// Inflated without a parent because container.addView attaches it below.
			View view = LayoutInflater.from(Look_Activity.this).inflate(
					R.layout.look_image_item, null);
			GestureImageView zoomImageView = (GestureImageView) view
					.findViewById(R.id.zoom_image_view);
			zoomImageView.setImageBitmap(bitmap);
			zoomImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture still shows while the screen fades out; onDestroy recycles it.
					finish();
					overridePendingTransition(R.anim.activity_come_in,
							android.R.anim.fade_out);
				}
			});
			container.addView(view);
			// The view itself is the page key, which is why isViewFromObject can compare with ==.
			return view;
		}

		// Forces every page to be rebuilt after notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmap is still null if no page was ever instantiated.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_delete:
			// Removes the stored image, then the file of the same name in the root cache
			// directory.
			File file = new File(TelmerexFileURI.ImageFilePath + "/"
					+ TelmerexFileURI.filename+"/"+filenames[imagePosition]);
			file.delete();
			
			File file_cacle = new File(
					Directories.getRootCacheDir()+"/"+filenames[imagePosition]);
			file_cacle.delete();

			// Relisting after deletion makes getCount and the counter reflect the smaller set.
			filenames = TelmerexFileURI.getpaths();
			
			// imagePosition is left unchanged, so deleting page 2 of 5 shows "2/4".
			pageText.setText(imagePosition + 1 + "/" + filenames.length);
			myPageradapter.notifyDataSetChanged();
			
			// With no files left there is nothing to page through, so the viewer closes.
			if(filenames.length==0){
				finish();
			}
			break;
		case R.id.look_edit:
			// Edit_Activity receives a path built from TelmerexFileURI.ImagesPath and the current
			// file name as the "photoname" extra.
			startActivity(new Intent(this, Edit_Activity.class).putExtra("photoname", TelmerexFileURI.ImagesPath + "/" + filenames[imagePosition]));
			break;
		default:
			break;
		}
	}
}
