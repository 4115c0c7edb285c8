/*
 * Shows a server-side list of photo items one per page in a ViewPager, fetching them in pages of
 * ten and drawing each image with Universal Image Loader. showPhotoAction starts a GetFloorListRun
 * request. onHttpResult stores the total count and title, then posts the fetched beans to the
 * handler, which appends them (or replaces the list after a seek) and sets the adapter again.
 * onPageSelected refreshes the caption, stores through DBHelper the seconds spent on the item
 * being left, and asks for the next page once the first position without data is reached. A
 * checkbox reveals a seek bar for jumping to any position, an upward fling widens the pages from a
 * third of the screen to full width, and a bottom popup offers report, reply, comment and message
 * actions for the item on screen.
 */
package com.android.telmerex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.diyimageview.GestureImageView;
import cn.com.telmerex.protocol.AddReportRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.PwdDao;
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
 * Acts as its own page-change listener for the pager and as the gesture listener behind the
 * detector that each page's image feeds touches to.
 */
public class ShowPhtotWellAct extends HttpMyActBase implements
        ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {
    private AsyncImgLoader imgLoader = new AsyncImgLoader();
    private ViewPager viewPager;
    /**
     * One-based page number sent with each list request. onPageSelected raises it before loading
     * more, a failed request lowers it again, and the seek path sets it to 0.
     */
    private int currentPage = 1;
    private int pageLimit = 10;
    List<PhotoFloorBean> list = new ArrayList<PhotoFloorBean>();
    /**
     * Index of the item whose viewing time is being measured from time_start. onPageSelected moves
     * it to the newly selected position after storing the time.
     */
    private int front = 0;
    private TextView pageText;
    private TextView photousername;
    private TextView photoTime;
    /**
     * Total item count reported by the server, not the number loaded. The adapter uses it as its
     * count, so the pager has positions that have no bean yet.
     */
    private int allCount;
    private String title = "";
    private TextView photowall_back;
    private TextView photowall_camera;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private GestureDetector gestureDetector;
    MyPageradapter myPageradapter;
    /**
     * STATE_NOMOL makes the next OK result append to the list. STATE_SEEK, set when the seek bar
     * is released, makes it replace the list, and the handler then switches back to STATE_NOMOL.
     */
    private int STATE = STATE_NOMOL;
    public static final int STATE_NOMOL = 0;
    public static final int STATE_SEEK = 1;
    /**
     * Last progress value from the seek bar. It is a zero-based pager position because the seek
     * bar's max is allCount - 1.
     */
    int seekPosition = 0;
    /**
     * The first progress change leaves the page counter white, and every later one turns it green.
     */
    boolean isfirstcomein = true;
    private CheckBox text_checkbox;
    ProgressBar progressBar;

    /**
     * 接收消息，当从后台取完数据之后，将数据返回所在的Act
     */
    private final int OK = 1;
    private final int BITMAP_OK = 2;
    private final int RESET = 3;

    /**
     * Created in a field initializer on the activity's thread, so every branch runs there. OK
     * comes from onHttpResult, BITMAP_OK from BoxBlurThread, and 25 from the fling animation
     * thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OK:
                    List<PhotoFloorBean> photolist = (List<PhotoFloorBean>) msg.obj;
                    if (STATE == STATE_NOMOL) {
                        list.addAll(photolist);
                    } else {
                        list.clear();
                        list.addAll(photolist);
                    }
                    if (myPageradapter != null) {
                        myPageradapter.notifyDataSetChanged();
                    }
                    if (viewPager == null) {
                        viewPager = (ViewPager) findViewById(R.id.photowall_view_pager);
                    }
                    // Setting the adapter again builds every page anew, so pages created blank
                    // before their data arrived now get images. It also resets the pager, which is
                    // why the next lines restore the page at positon without animation.
                    viewPager.setAdapter(myPageradapter);
                    Log.v("TAG", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd===" + list.size());
                    // 为viewpager绑定listener
                    viewPager.setOnPageChangeListener(ShowPhtotWellAct.this);
                    viewPager.setEnabled(false);
                    viewPager.setCurrentItem(positon, false);
                    // positon is zero-based, so it is shown plus one. For example, page 0 is shown
                    // as "1", followed by "/" and the total.
                    photo_page_curent_postion.setText(positon + 1 + "");
                    pageText.setText("/" + allCount);
                    PhotoFloorBean photobean = list.get(positon);
                    photousername.setText(photobean.getUsername());
                    photoTime.setText(TimeUtil.getTimes(photobean.getDate()));
                    text_seenum.setText(photobean.getSeeCount() + "");
                    text_seetime.setText(photobean.getSeeSumTime() + "");
                    // A location stored as "0" is replaced by a fixed label; any other value is
                    // shown as is.
                    if (photobean.getLoca().equals("0")) {
                        text_user_adress.setText("\ufffd\ufffd\ufffd\ufffd");
                    } else {
                        text_user_adress.setText(photobean.getLoca());
                    }
                    // Seek mode lasts for one result, so later loads append again.
                    if (STATE == STATE_SEEK) {
                        STATE = STATE_NOMOL;
                    }
                    break;

                // Puts the blurred bitmap from BoxBlurThread into the view it was paired with,
                // which must be a GestureImageView for this cast.
                case BITMAP_OK:
                    ImageViewService imageService = (ImageViewService) msg.obj;
                    GestureImageView imageView = (GestureImageView) imageService
                            .getZoomImageView();
                    imageView.setImageBitmap(imageService.getBitmap());
                    if (myPageradapter != null) {
                        myPageradapter.notifyDataSetChanged();
                    }
                    break;
                // Starts again from page 1 with an empty list and the pager at the first position.
                case RESET:
                    currentPage = 1;
                    list.clear();
                    myPageradapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                    showPhotoAction(pageLimit);
                    break;
                // Sent on each step of the fling animation, so the pager lays out again and reads
                // the grown page width from getPageWidth.
                case 25:
                    if (myPageradapter != null) {
                        myPageradapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    };
    Bitmap bitmap = null;
    RelativeLayout reseekbar_back;
    private TextView photo_page_curent_postion;
    SeekBar seekBar;
    /**
     * Taken from the intent, or -1 when absent. It is sent with the list request and passed to
     * AddShowPhotoAct, which also gets isphotowell set to true when it is -1.
     */
    private int budingid;
    private TextView text_seenum;
    private TextView text_seetime;
    private TextView text_user_adress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNav();
        this.addViewFillInRoot(R.layout.photo_wall_activity);
        budingid = this.getIntent().getIntExtra("budingid", -1);
        // Screen metrics must be read before initview, because the seek bar width and page sizes
        // are computed from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        gestureDetector = new GestureDetector(this, this);
        initview();
        // Starts timing the first item shown, which front points to.
        time_start = System.currentTimeMillis();
        // No placeholder images are set for loading, empty or failed loads. RGB_565 uses two bytes
        // per pixel instead of four, and results are kept in both the disk and memory caches.
        options = new DisplayImageOptions.Builder().showImageOnLoading(null)
                .showImageForEmptyUri(null).showImageOnFail(null)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    DisplayImageOptions options;
    /**
     * Static, so it is shared by every instance of this activity, and initview replaces it each
     * time it runs.
     */
    public static PopupWindow popupWindow;
    TextView textView_reply;

    View view;

    /**
     * Must run after the layout is added in onCreate, since it looks up views in it. It builds the
     * popup, wires the seek bar, checkbox and buttons, creates the adapter once, and finally asks
     * for the first page.
     */
    public void initview() {
        if (view == null) {
            view = LayoutInflater.from(this).inflate(
                    R.layout.bottom_popowindow, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.report);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // `item` is set by showPopup; it is null on a page whose data is not loaded yet.
                if (item != null) {
                    addReportAction(item.getId());
                }
                popupWindow.dismiss();
            }
        });
        textView_reply = (TextView) view.findViewById(R.id.send_reply);
        textView_reply.setVisibility(View.VISIBLE);
        textView_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowPhtotWellAct.this,
                        AddShowPhotoAct.class);
                intent.putExtra("budingid", budingid);
                // True only when no budingid came with the intent.
                intent.putExtra("isphotowell", budingid == -1);
                intent.putExtra("title", title);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.cannel_send).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }

                });
        view.findViewById(R.id.send_telmerex).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(ShowPhtotWellAct.this,
                                "themsendsixinin"); // umeng
                        popupWindow.dismiss();
                        Intent intent = new Intent(ShowPhtotWellAct.this,
                                LookMsgAct.class);
                        intent.putExtra("them_send_sixin",
                                "them_send_sixin");
                        intent.putExtra("isfirst", true);
                        PhotoMessage photoMessage = new PhotoMessage();
                        // Without an item for the current page, a toast is shown instead of
                        // opening LookMsgAct.
                        if (item != null) {
                            photoMessage.setFuserName(item.getUsername());
                            photoMessage.setFuserID(item.getUserid());
                            intent.putExtra("photoMessage", photoMessage);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ShowPhtotWellAct.this,
                                    "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u077b\ufffd\u0221\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
                        }

                        popupWindow.dismiss();
                    }
                });
        TextView send_comment = (TextView) view.findViewById(R.id.send_comment);
        send_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowPhtotWellAct.this,
                        AddShowPhotoAct.class);
                intent.putExtra("budingid", budingid);
                // Uses the page shown now, not `item`; a page not loaded yet has no floor to answer.
                int position = viewPager.getCurrentItem();
                if (position >= list.size()) {
                    popupWindow.dismiss();
                    return;
                }
                intent.putExtra("userid", list.get(position).getUserid());
                intent.putExtra("title", list.get(position).getUsername());
                intent.putExtra("floorid", list.get(position).getId());
                intent.putExtra("floornum", list.get(position).getFloorno());
                startActivity(intent);
                popupWindow.dismiss();
            }

        });
        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.show_popoupwindow);
        // Without a background drawable, setOutsideTouchable would not dismiss the popup on
        // outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        reseekbar_back = (RelativeLayout) findViewById(R.id.reseekbar_back);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The bar takes three fifths of the screen width, for example 648 pixels on a
        // 1080-pixel-wide screen.
        seekBar.getLayoutParams().width = (displayMetrics.widthPixels) * 3 / 5;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The state is set before the page changes so that onPageSelected takes the seek
                // branch and loads the missing items when the target lies past the loaded list.
                STATE = STATE_SEEK;
                viewPager.setCurrentItem(seekPosition);
                photo_page_curent_postion.setTextColor(getResources()
                        .getColor(R.color.white));
                seekBar.setVisibility(View.INVISIBLE);
                reseekbar_back.setVisibility(View.INVISIBLE);
                // Unchecking the box also runs the checkbox listener, which hides the bar and sets
                // the counter back to white at size 18.
                text_checkbox.setChecked(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                seekPosition = progress;
                if (isfirstcomein) {
                    photo_page_curent_postion.setTextColor(getResources()
                            .getColor(R.color.white));
                    isfirstcomein = false;
                } else {
                    photo_page_curent_postion.setTextColor(getResources()
                            .getColor(R.color.green));
                }
                // Previews the target position while dragging. For example, progress 4 shows "5"
                // out of allCount.
                photo_page_curent_postion.setText(progress + 1 + "");
                pageText.setText("/" + allCount);
            }
        });

        text_checkbox = (CheckBox) findViewById(R.id.text_checkbox);
        text_checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // When checked, fades in the seek bar and its background and enlarges the
                        // page counter. When unchecked, hides them and restores the counter's
                        // color and size.
                        if (isChecked) {
                            Animation animation = AnimationUtils.loadAnimation(
                                    ShowPhtotWellAct.this, R.anim.danru);
                            seekBar.setVisibility(View.VISIBLE);
                            seekBar.startAnimation(animation);
                            reseekbar_back.setVisibility(View.VISIBLE);
                            reseekbar_back.startAnimation(animation);
                            photo_page_curent_postion.setTextColor(getResources().getColor(R.color.green));
                            photo_page_curent_postion.setTextSize(24);
                        } else {
                            seekBar.setVisibility(View.GONE);
                            reseekbar_back.setVisibility(View.INVISIBLE);
                            photo_page_curent_postion.setTextColor(getResources().getColor(R.color.white));
                            photo_page_curent_postion.setTextSize(18);
                        }
                    }
                });
        progressBar = (ProgressBar) findViewById(R.id.loading_photo);
        progressBar.setVisibility(View.VISIBLE);
        text_seenum = (TextView) findViewById(R.id.look_pepole_num);
        text_seetime = (TextView) findViewById(R.id.look_pepole_alltime);
        photo_page_curent_postion = (TextView) findViewById(R.id.photo_page_curent_postion);
        photowall_back = (TextView) findViewById(R.id.photowall_back);
        text_user_adress = (TextView) findViewById(R.id.show_user_adress);
        photowall_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photowall_camera = (TextView) findViewById(R.id.photowall_camera);
        rr_bottom = (RelativeLayout) findViewById(R.id.rr_bottom);
        rr_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup needs loaded data; until the first result arrives, a toast is shown
                // instead.
                if (list.size() > 0) {
                    showPopup();
                } else {
                    Toast.makeText(ShowPhtotWellAct.this, "\ufffd\ufffd\ufffd\u7d26\ufffd\ufffd\ufffd\ufffd...\ufffd\ufffd\ufffd\u053a\ufffd", Toast.LENGTH_SHORT).show();
                }
            }
        });
        photowall_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.size() > 0) {
                    showPopup();
                } else {
                    Toast.makeText(ShowPhtotWellAct.this, "\ufffd\ufffd\ufffd\u7d26\ufffd\ufffd\ufffd\ufffd...\ufffd\ufffd\ufffd\u053a\ufffd", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pageText = (TextView) findViewById(R.id.photo_page_text);
        photousername = (TextView) findViewById(R.id.photo_username);
        photoTime = (TextView) findViewById(R.id.photo_time);
        if (myPageradapter == null) {
            myPageradapter = new MyPageradapter();
        }
        // Starts the first request with page size pageLimit and currentPage 1.
        showPhotoAction(pageLimit);
    }

    private RelativeLayout rr_bottom;
    // 用于点击热点的时候传送数据
    PhotoFloorBean item;

    @Override
    public void onBackPressed() {
        // After the adapter is cleared, the handler must not use it. The OK, BITMAP_OK and 25
        // branches check for null; RESET, which nothing sends, calls it directly.
        this.myPageradapter = null;
        super.onBackPressed();
    }

    /**
     * The count is allCount, so positions past the loaded list exist but have no image. Those
     * pages stay blank until the handler sets the adapter again after new data arrives.
     */
    class MyPageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return allCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View zoomImageView = LayoutInflater.from(ShowPhtotWellAct.this)
                    .inflate(R.layout.zoom_image_layout, null, false);
            final ImageView imageView = (ImageView) zoomImageView
                    .findViewById(R.id.zoom_image_view);
            // While size is below 1, the image is a third of the screen in each dimension. Once
            // the fling animation has set size to exactly 1, it fills the screen.
            if (size != 1) {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 3, displayMetrics.heightPixels / 3));
            } else {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
            }
            // The pager's height follows the same rule: full screen height at size 1, otherwise a
            // third.
            viewPager.getLayoutParams().height = size==1?displayMetrics.heightPixels:displayMetrics.heightPixels/3;
            final ProgressBar spinner = (ProgressBar) zoomImageView.findViewById(R.id.loading);
            // Touching an image closes the seek bar and passes the event to the gesture detector,
            // which reports flings to onFling. Returning true consumes the touch.
            imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (text_checkbox.isChecked()) {
                            text_checkbox.setChecked(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    }
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Only positions with a loaded bean get an image request. Others keep an empty image
            // view.
            if (list.size() > 0 && position < list.size()) {
                PhotoFloorBean photobean = list.get(position);
                    if (photobean != null) {
                        // The bean's getContext value is used as the image URI.
                        imageLoader.displayImage(photobean.getContext(),
                                imageView, options,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                            View view) {
                                        spinner.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                            View view, FailReason failReason) {
                                        String message = null;
                                        // Only an out-of-memory failure shows a toast. Every
                                        // failure hides the spinner.
                                        switch (failReason.getType()) {
                                        case OUT_OF_MEMORY:
                                            message = "\ufffd\u06b4\u6cbb\ufffd\u38fa\u04aa\u00f4\ufffd\ufffd\ufffd\ufffd\ufffd\u06b4\ufffd,\u04aa\u00f4\ufffd\ufffd\ufffd";
                                            Toast.makeText(ShowPhtotWellAct.this,
                                                    message, Toast.LENGTH_SHORT)
                                                    .show();
                                            break;

                                        default:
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
                                    }
                                });
                    }
                }
            container.addView(zoomImageView);
            return zoomImageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * Gives the share of pager width each page takes. At the initial 1/3, three pages fit side
         * by side. During the fling animation, size passes 1 (1/3 + 50 × 0.0266666 ≈ 1.67), and
         * this caps it at 1f.
         */
        public float getPageWidth(int position) {
            return size<=1? size : 1f;
        }
    }

    /**
     * Blurs the bitmap of an ImageViewService with BitmapUtil.BoxBlurFilter off the UI thread,
     * then hands the result to the handler's BITMAP_OK branch, which sets it on the view.
     */
    class BoxBlurThread extends Thread {
        private ImageViewService imageService;

        public BoxBlurThread(ImageViewService imageService) {
            this.imageService = imageService;
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapUtil.BoxBlurFilter(imageService.getBitmap());
            imageService.setBitmap(bitmap);
            handler.obtainMessage(BITMAP_OK, imageService).sendToTarget();
        }
    }

    /**
     * 实体类
     */
    class ImageViewService {
        /**
         * A bitmap and the page view it belongs to, carried together in one handler message.
         */
        private Bitmap bitmap;
        private View zoomImageView;

        public ImageViewService() {
            super();
        }

        public ImageViewService(Bitmap bitmap, View zoomImageView) {
            super();
            this.bitmap = bitmap;
            this.zoomImageView = zoomImageView;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public View getZoomImageView() {
            return zoomImageView;
        }

        public void setZoomImageView(View zoomImageView) {
            this.zoomImageView = zoomImageView;
        }

    }

    /**
     * Closes the seek bar, picks the bean for the current page as item (or null when that page has
     * no data), puts its user name in the popup, and shows the popup at the bottom over the pager.
     */
    private void showPopup() {
        if (text_checkbox.isChecked()) {
            text_checkbox.setChecked(false);
        }
        textView_reply.setVisibility(View.VISIBLE);
        // For example, with 10 beans loaded, page 9 gets an item, while page 10 gets null.
        if (list.size() - 1 >= viewPager.getCurrentItem()) {
            item = list.get(viewPager.getCurrentItem());
            TextView nameText = (TextView) view.findViewById(R.id.text_name);
            nameText.setText(item.getUsername());
        } else {
            item = null;
        }
        popupWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取热点
     * 
     * @param pageSize
     */
    private void showPhotoAction(int pageSize) {
        // Request id 0 sends the result to the floor list branch of onHttpResult. `pageSize` is
        // the page size; the seek path passes allCount to get every item at once.
        HttpThread.quickHttpRequest(0,
                new GetFloorListRun(ShowPhtotWellAct.this,
                        PwdDao.getInstance().getToken(), budingid, currentPage,
                        pageSize, 0), this);
    }

    /**
     * 举报热点
     * 
     * @param floorid
     */
    private void addReportAction(int floorid) {
        // Request id 1 sends the result to the report branch of onHttpResult. The floor id is the
        // only value taken from the item.
        HttpRequest = HttpThread.quickHttpRequest(1,
                new AddReportRun(ShowPhtotWellAct.this, PwdDao.getInstance()
                        .getToken(), "", 0, floorid), this);
    }

    /**
     * Both requests end here. A null result counts as failure, and any id other than 0 is treated
     * as a report result.
     */
    @Override
    public void onHttpResult(int id, Object obj) {
        progressBar.setVisibility(View.INVISIBLE);
        if (obj == null) {
            Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f4\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
            // A next page that failed is asked for again.
            if (id == 0 && currentPage > 1) {
                currentPage--;
            }
        } else {
            if (id == 0) {
                GetFloorListRun.GetFloorListParser parser = (GetFloorListRun.GetFloorListParser) obj;
                allCount = parser.getCount();
                // The seek bar's max is allCount - 1, so progress maps directly to a zero-based
                // pager position. For example, 25 items give progress 0 to 24.
                seekBar.setMax(allCount - 1);
                title = parser.getTitle();
                // An empty page sends no message, so the list and the pager stay as they are.
                if (parser.getBean().size() > 0) {
                    handler.obtainMessage(OK, parser.getBean()).sendToTarget();
                }
                Log.i("TAG", parser.getBean().size() + "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            } else {
                AddReportRun.AddReportParser parser = (AddReportRun.AddReportParser) obj;
                Toast.makeText(this, parser.getMsg(), Toast.LENGTH_LONG).show();
                MobclickAgent.onEvent(this, "addreport");
            }
        }
    }

    /**
     * Highest position selected so far. It only grows.
     */
    private int lastpositon = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Last selected position. The handler uses it to return to that page after setting the adapter
     * again.
     */
    private int positon = 0;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    private long time_start;
    private long time_end;
    DBHelper dbHelper;

    @Override
    public void onPageSelected(int position) {
        if (lastpositon < position) {
            lastpositon = position;
        }
        positon = position;
        // Times are stored only when front points at a loaded bean.
        if (front < list.size()) {
            time_end = System.currentTimeMillis();
            if (dbHelper == null) {
                dbHelper = new DBHelper(this);
            }
            // Elapsed milliseconds are turned into whole seconds, rounding down. For example, 2500
            // ms gives 2, and anything under a second gives 0, which is raised to 1 so that every
            // visit counts.
            int time = Integer.parseInt(String.valueOf((time_end - time_start) / 1000));
            if(time ==0) {
                time=1;
            }
            // The time goes to the item being left (front). Then front and the timer move to the
            // new position.
            dbHelper.addtime(time, list.get(front).getId());
            front = position;
            time_start = System.currentTimeMillis();
        }
        photo_page_curent_postion.setText(position + 1 + "");
        pageText.setText("/" + allCount);
        if (position < list.size()) {
            PhotoFloorBean photobean = list.get(position);
            text_seenum.setText(photobean.getSeeCount() + "");
            text_seetime.setText(photobean.getSeeSumTime() + "");
            if (photobean.getLoca().equals("0")) {
                text_user_adress.setText("\ufffd\ufffd\ufffd\ufffd");
            } else {
                text_user_adress.setText(photobean.getLoca());
            }
            photousername.setText(photobean.getUsername());
            photoTime.setText(TimeUtil.getTimes(photobean.getDate()));
        }
        // 判断当前页数+1是否小于总页数，且list里面的数据是否满足大于currentPage*pagelimit的所有数据
        int page = 0;
        if (allCount / pageLimit == 0) {
            page = allCount / pageLimit;
        } else {
            page = (allCount / pageLimit) + 1;
        }
        Log.v("TAG", "page===" + page);
        Log.v("TAG", "current===" + currentPage);
        switch (STATE) {
        case STATE_NOMOL:
            // Loads more only when the user lands on the first position without data. For example,
            // with 10 loaded, 25 in all and currentPage 1, selecting position 10 asks for page 2.
            if (position == list.size() && currentPage < page
                    && list.size() < allCount) {
                currentPage++;
                showPhotoAction(pageLimit);
            }
            break;
        case STATE_SEEK:
            // A seek past the loaded items sets currentPage to 0 and requests with allCount as the
            // page size. Because STATE is still STATE_SEEK, the handler replaces the list with the
            // result.
            if (position > list.size() - 1) {
                currentPage = 0;
                showPhotoAction(allCount);
                Log.i("TAG", allCount + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
            break;
        }
    }

    /**
     * Dismisses the shared static popup and stores the time spent on the last item. Unlike
     * onPageSelected, a zero-second time is stored as is here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        this.myPageradapter = null;
        time_end = System.currentTimeMillis();
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        int time = Integer.parseInt(String.valueOf((time_end - time_start) / 1000));
        if (front < list.size()) {
            dbHelper.addtime(time, list.get(front).getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the activity comes to the front.
        MobclickAgent.onEvent(this, "showaphotoct");
    }

    /**
     * Share of the pager width per page, starting at a third. The adapter reads it, and the fling
     * animation thread raises it to 1.
     */
    private float size = (float) (1/3.0);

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
    public void onLongPress(MotionEvent e) {}

    /**
     * Cleared while the widening animation runs, so a second upward fling cannot start another
     * one. The thread's last step sets it back.
     */
    boolean isfirstup = true;

    /**
     * Only a mostly vertical upward fling of more than 10 pixels, made while size is not 1, starts
     * the widening animation. Horizontal and downward flings only print a line. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Distances from the start of the fling to its end. For example, from y 500 to y 300 gives
        // y = -200, which counts as upward when |x| is smaller.
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        float x_limit = 10.0f;
        float y_limit = 10.0f;
        float x_abs = Math.abs(x);
        float y_abs = Math.abs(y);
        if (x_abs >= y_abs) {
            if(x>x_limit || x<-x_limit){
            if (x > 0) {
                System.out.println("\ufffd\ufffd");
            } else {
                System.out.println("\ufffd\ufffd");
            }
        }
        } else {
            if(y>y_limit || y<-y_limit){
                if (y > 0) {
                    System.out.println("\ufffd\ufffd");
                } else  if (isfirstup && size !=1){
                    isfirstup = false;
                    // Runs 50 steps about 10 ms apart, roughly half a second in all. Each step
                    // adds 0.0266666 to size and sends message 25 so the pager lays out again.
                    new Thread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < 50; i++) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                size += 0.0266666;
                                Message msg = handler.obtainMessage();
                                msg.what = 25;
                                handler.sendMessage(msg);
                                // The last step sets size to exactly 1, because the float sum
                                // overshoots and the size==1 checks elsewhere need an exact match.
                                if(i==49) {
                                    size =1;
                                    isfirstup=  true;
                                }
                            }
                        }
                    }).start();
                }
        }
        }
        return false;
    }
}
