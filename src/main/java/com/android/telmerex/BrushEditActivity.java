/*
 * Lets the user draw on a photo, type text and place a decoration over it, then hands the combined
 * picture to a background service and closes this screen and the camera screen. onCreate finds the
 * views, registers listeners and loads the source image. The image comes from the "editurl" extra
 * through the image loader, or else from CameraActivity.mBitmap. getbitmapinit stores it as
 * mOriginalBitmap, fits it to the screen and initialises the InkCanvas with the same matrix. The
 * pen buttons image1 to image9 set pen state, width and color, and the bottom bar merges
 * everything with BitmapUtil.doodle before picking a service by MyApplet.CAMERA_STATE.
 */
package com.android.telmerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.DecorateInterface;
import cn.com.telmerex.util.DensityUtil;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.garrilix.lib.file.ImageFile;
import cn.garrilix.sdkdemo.utils.BitmapUtil;
import cn.garrilix.sdkdemo.utils.ImageViewMatrixHelper;
import cn.garrilix.sdkdemo.utils.MyEditTextView;
import cn.garrilix.sdkdemo.utils.MyImageview;
import cn.garrilix.sdkdemo.widgets.InkCanvas;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BrushEditActivity extends Activity implements ImageFile.OnFileLoadedListener,
        View.OnClickListener, DecorateInterface {
    /**
     * onCreate reads this once: when true it changes the save label to "保存" and resets the flag to
     * false, so it affects a single launch only.
     */
    public static boolean iscomegallery = false;
    private ImageView mImageView;
    private InkCanvas mInkView;
    /**
     * The loaded source picture. The brush, width and color buttons check it for null and do
     * nothing until a picture has arrived.
     */
    private Bitmap mOriginalBitmap;
    private ViewGroup brushBtns;
    private ViewGroup colorBtns;

    private SeekBar mPenWidthSeeker;
    private MyEditTextView drawEdit;
    private Button mPenWidthBtn, mPenColorBtn;
    private ImageView mBrushSelectBtn, brush_text, mdecoration;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageview9;
    private TextView mBtnSave;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The merged picture, assigned only in the bottom-bar handler and cleared there after handoff;
     * getbitmapinit and onDestroy recycle it if it is still held.
     */
    private Bitmap mPreparedBitmap;
    /**
     * 涂鸦背景
     */
    public RelativeLayout imageview_backgroud;

    /**
     * Screen size in pixels, used for the fit-center matrix, the doodle scale and the size of the
     * decoration grid cells.
     */
    private DisplayMetrics displayMetrics;
    private MyImageview myimageview;

    /**
     * Built on the first decoration tap and reused on later taps.
     */
    private PopupWindow popdecoration;

    private String[] filenames;

    /**
     * 返回
     */
    private LinearLayout lift_back;
    private LinearLayout right_gone;

    private GridView gridView;
    private GridAdapter gridAdapter;

    /**
     * 底部
     */
    private LinearLayout right_gone_bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush);
        displayMetrics = this.getResources().getDisplayMetrics();
        getIntent();

        right_gone = (LinearLayout) findViewById(R.id.right_gone);
        lift_back = (LinearLayout)findViewById(R.id.lift_back);
        right_gone_bottom = (LinearLayout) findViewById(R.id.right_gone_bottom);

        mImageView = (ImageView) findViewById(R.id.image);
        mInkView = (InkCanvas) findViewById(R.id.ink_image);
        mBtnSave = (TextView) findViewById(R.id.btn_save);
        imageview_backgroud = (RelativeLayout) findViewById(R.id.imageview_backgroud);
        drawEdit = (MyEditTextView) findViewById(R.id.drawEdit);

        // Sets the background height to 9/16 of its layout-params width using integer division,
        // e.g. a width of 1080 gives 9720 / 16 = 607.
        imageview_backgroud.getLayoutParams().height = imageview_backgroud.getLayoutParams().width * 9 / 16;


        // The flag is cleared right after use, so a later launch shows the layout's default label
        // unless the flag is set again.
        if (iscomegallery) {
            mBtnSave.setText("保存");
            iscomegallery = false;
        }

        brushBtns = (ViewGroup) findViewById(R.id.brushes_container);
        colorBtns = (ViewGroup) findViewById(R.id.colors_container);

        mPenWidthSeeker = (SeekBar) findViewById(R.id.penwidth_seeker);
        mPenWidthBtn = (Button) findViewById(R.id.penwidth_select);
        mPenColorBtn = (Button) findViewById(R.id.pencolor_select);

        mdecoration = (ImageView) findViewById(R.id.decoration);
        brush_text = (ImageView) findViewById(R.id.brush_text);


        mBrushSelectBtn = (ImageView) findViewById(R.id.brush_select);

        myimageview = (MyImageview) findViewById(R.id.myimageview);

        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView3 = (ImageView) findViewById(R.id.image3);
        imageView4 = (ImageView) findViewById(R.id.image4);
        imageView5 = (ImageView) findViewById(R.id.image5);
        imageView6 = (ImageView) findViewById(R.id.image6);
        imageView7 = (ImageView) findViewById(R.id.image7);
        imageView8 = (ImageView) findViewById(R.id.image8);
        imageview9 = (ImageView) findViewById(R.id.image9);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageview9.setOnClickListener(this);

        initViews();

        // In a new activity mOriginalBitmap is still null here, so refreshBrushViews does nothing;
        // the ink view is set up later in getbitmapinit.
        initBrushBtns();
        // Adds three buttons to the color panel, one for each entry of the colors array.
        initColorBtns();

        String url;
        if (getIntent().getStringExtra("editurl") != null) {
            url = getIntent().getStringExtra("editurl");
            if (!url.contains("http:") && !url.contains("https:")) {
                url = "file://" + TelmerexFileURI.ImagesPath + "/" + url;
            }
            // Loading runs asynchronously and only completion does anything. On failure or cancel,
            // mOriginalBitmap stays null, so the guarded panel buttons stay inert.
            imageLoader.loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    getbitmapinit(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // With no URL, the camera screen's static bitmap is used directly; getbitmapinit calls
            // toString on it, so it must not be null here.
            getbitmapinit(CameraActivity.mBitmap);
        }

        // The adapter is only used when the decoration popup is first built in a click handler,
        // which runs after onCreate returns.
        gridAdapter = new GridAdapter();
    }

    /**
     * Replaces the ink view's touch listener. Each touch hides the keyboard and hides an empty
     * text box. Returning true stops the event before the view's own onTouchEvent runs, which
     * blocks drawing; false lets the touch reach the canvas.
     */
    public void setInkTouchListener(final boolean consume) {
        mInkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawEdit.getWindowToken(), 0); //强制隐藏键盘
                // Only an empty text box is hidden, so typed text stays on screen while the user
                // draws.
                if ("".equals(drawEdit.getText().toString())) {
                    drawEdit.setVisibility(View.GONE);
                }
                return consume;
            }
        });
    }

    /**
     * The handlers registered here share the visibility of brushBtns, colorBtns, the width seeker,
     * drawEdit and myimageview, and several of them close the other panels when they open their
     * own.
     */
    private void initViews() {

        myimageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // Item 0 hides the decoration; "取消" matches no case and only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(BrushEditActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setItems(new String[]{"删除装饰物", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                myimageview.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
                builder.show();
                // Returning false leaves the long press unconsumed, so the platform can still
                // deliver a normal click when the finger lifts.
                return false;
            }
        });


        lift_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the camera screen as well, if its static reference is set, so the
                // user does not return to it.
                if (CameraActivity.cameraActivity != null) {
                    CameraActivity.cameraActivity.finish();
                }
                finish();
            }
        });

        right_gone_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale is the ink bitmap width over the screen width, e.g. 2160 / 1080 = 2.0.
                // doodle uses it to map the on-screen text box and decoration onto the larger
                // bitmap.
                mPreparedBitmap = mInkView.generateBrushBitmap();
                float scale = (float) mPreparedBitmap.getWidth() / (float) displayMetrics.widthPixels;
                mPreparedBitmap = BitmapUtil.doodle(mPreparedBitmap, null, null, null, drawEdit, myimageview, scale, displayMetrics.widthPixels, displayMetrics.heightPixels);
                // 0 posts a new show photo with the "msg" extra, 1 adds a photo to a floor with
                // the budingid, userid and floorid extras (each -1 if absent), and 2 sends a
                // private message with the photoMessage extra. Any other value starts no service,
                // but the screens still close.
                switch (MyApplet.CAMERA_STATE) {
                    case 0:
                        Intent intent_baonew = new Intent(BrushEditActivity.this, AddShowPhotoService.class);
                        intent_baonew.putExtra("state", AddShowPhotoService.STATE_ADD_SHOW_PHOTO);
                        intent_baonew.putExtra("msg", getIntent().getStringExtra("msg"));
                        // The picture goes to the service through its static bitmap_temp field,
                        // not the intent, and is set before startService.
                        AddShowPhotoService.bitmap_temp = mPreparedBitmap;
                        startService(intent_baonew);
                        break;
                    case 1:
                        Intent intent_answer = new Intent(BrushEditActivity.this, AddShowPhotoService.class);
                        intent_answer.putExtra("state", AddShowPhotoService.STATE_ADD_PHOTO_FLOOR);
                        intent_answer.putExtra("budingid", getIntent().getIntExtra("budingid", -1));
                        intent_answer.putExtra("userid", getIntent().getIntExtra("userid", -1));
                        intent_answer.putExtra("floorid", getIntent().getIntExtra("floorid", -1));
                        AddShowPhotoService.bitmap_temp = mPreparedBitmap;
                        startService(intent_answer);
                        break;
                    case 2://私信
                        Intent intent_sixin = new Intent(BrushEditActivity.this, SendMessgeService.class);
                        intent_sixin.putExtra("photoMessage", getIntent().getSerializableExtra("photoMessage"));
                        SendMessgeService.bitmap_temp = mPreparedBitmap;
                        startService(intent_sixin);
                        break;
                }
                // The service recycles the picture once sent, so onDestroy must leave it alone.
                mPreparedBitmap = null;
                if (CameraActivity.cameraActivity != null) {
                    CameraActivity.cameraActivity.finish();
                }
                finish();
            }
        });

        mBrushSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawEdit.setVisibility(View.GONE);
                // Does nothing until a picture has loaded.
                if (mOriginalBitmap != null) {
                    if (brushBtns.getVisibility() == View.GONE) {
                        // Opening the panel installs a pass-through listener so strokes reach the
                        // canvas while the panel is shown.
                        setimagesvisable();

                        setInkTouchListener(false);
                    } else {

                        // When closing, the null listener set two lines later replaces this one,
                        // so the ink view ends with no touch listener.
                        setInkTouchListener(true);
                        setimagesgone();

                        mInkView.setOnTouchListener(null);
                    }
                }
            }
        });

        // Text mode blocks drawing and closes the brush panel. Hiding uses INVISIBLE, which keeps
        // the box's layout space, while a touch on the ink view hides an empty box with GONE.
        brush_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInkTouchListener(true);
                brushBtns.setVisibility(View.GONE);
                if (drawEdit.getVisibility() == View.VISIBLE) {
                    drawEdit.setVisibility(View.INVISIBLE);
                } else {
                    // To show the box, it is made focusable, focused and then given the soft
                    // keyboard, in that order, so the keyboard attaches to the box.
                    drawEdit.setVisibility(View.VISIBLE);
                    drawEdit.setFocusable(true);
                    drawEdit.setFocusableInTouchMode(true);
                    drawEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(drawEdit, 0);
                }
            }
        });

        // Decoration mode blocks drawing, hides the text box and the brush panel, shows the
        // decoration view and toggles the picker popup.
        mdecoration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInkTouchListener(true);

                drawEdit.setVisibility(View.GONE);
                brushBtns.setVisibility(View.GONE);
                myimageview.setVisibility(View.VISIBLE);

                // The button's top on the screen is read once and cached in decorationTop, where 0 means not
                // yet measured. It sets the popup height, so the popup spans from the screen top
                // down to the button.
                if (decorationTop == 0) {
                    int[] ints = new int[2];
                    v.getLocationOnScreen(ints);

                    decorationTop = ints[1];
                }

                if (popdecoration == null) {
                    // The popup height comes from decorationTop, e.g. a button top at y = 1500
                    // gives a 1500 px popup shown from the screen top.
                    View popupView = getLayoutInflater().inflate(R.layout.pop_camera_gallery, null);
                    popdecoration = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, decorationTop);
                    gridView = (GridView) popupView.findViewById(R.id.pop_gridview);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The chosen grid entry becomes the decoration view's background and
                            // the picker closes.
                            myimageview.setBackgroundResource(ids[position]);
                            popdecoration.dismiss();
                        }
                    });
                    gridView.setAdapter(gridAdapter);
                    popdecoration.setFocusable(true);
                    // The background drawable, together with focusable and outside-touchable, lets
                    // a tap outside the popup dismiss it.
                    popdecoration.setBackgroundDrawable(new BitmapDrawable());
                    popdecoration.setOutsideTouchable(true);
                }
                if (popdecoration.isShowing()) {
                    popdecoration.dismiss();
                } else {
                    // The grid is refreshed before each showing; mImageView only supplies the
                    // window to attach to, at the top with zero offset.
                    gridAdapter.notifyDataSetChanged();
                    popdecoration.showAtLocation(mImageView, Gravity.TOP, 0, 0);
                }

            }
        });

        mPenWidthSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is used as the pen width unchanged, e.g. progress 12 sets
                // width 12.
                mInkView.setPenWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mPenWidthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOriginalBitmap != null) {
                    if (mPenWidthSeeker.getVisibility() == View.GONE) {
                        mPenWidthSeeker.setVisibility(View.VISIBLE);
                        // When the seeker opens, it is preset to the current pen width and the
                        // color and brush panels are closed.
                        mPenWidthSeeker.setProgress(mInkView.getPenWidth());
                        colorBtns.setVisibility(View.GONE);
                        brushBtns.setVisibility(View.GONE);
                    } else {
                        mPenWidthSeeker.setVisibility(View.GONE);
                    }
                }
            }
        });

        mPenColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOriginalBitmap != null) {
                    // Opening the color panel closes the width seeker and the brush panel.
                    if (colorBtns.getVisibility() == View.GONE) {
                        colorBtns.setVisibility(View.VISIBLE);
                        mPenWidthSeeker.setVisibility(View.GONE);
                        brushBtns.setVisibility(View.GONE);
                    } else {
                        colorBtns.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    int decorationTop = 0;

    /**
     * The loop runs i from 1 to 3, and index - 1 picks the color, so "Color1" is red. Tapping
     * changes only the pen color, leaves pen state, width and the image button highlights
     * unchanged, and closes the panel.
     */
    private void initColorBtns() {
        final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 1; i <= colors.length; i++) {
            final int index = i;
            Button brushView = new Button(this);
            brushView.setText("Color" + index);
            brushView.setTextSize(22);
            brushView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInkView.setPenColor(colors[index - 1]);
                    colorBtns.setVisibility(View.GONE);
                }
            });

            colorBtns.addView(brushView);
        }
    }

    /**
     * Both bitmaps are recycled and the fields cleared, so nothing here uses them after
     * destruction; a picture handed to an upload service is no longer held here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOriginalBitmap != null) {
            mOriginalBitmap.recycle();
        }
        if (mPreparedBitmap != null) {
            mPreparedBitmap.recycle();
        }
        mOriginalBitmap = null;
        mPreparedBitmap = null;
    }


    private void initBrushBtns() {
        refreshBrushViews();
    }

    /**
     * Re-initialises the ink view with the current picture and the image view's current matrix,
     * only once a picture is loaded.
     */
    private void refreshBrushViews() {
        if (mOriginalBitmap != null) {
            mInkView.init(BrushEditActivity.this, mOriginalBitmap,
                    mImageView.getImageMatrix());
        }
    }

    @Override
    public void onFileLoaded(int state, Bitmap bitmap, Object param) {
        // State 0 goes through the same setup as a loaded URL; any other state only shows the
        // err_file toast.
        if (state == 0) {
            getbitmapinit(bitmap);
        } else {
            Toast.makeText(this, R.string.err_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must receive a non-null bitmap, since toString is called on it.
     */
    public void getbitmapinit(Bitmap b) {
        mOriginalBitmap = b;
        Log.i("TEST", b.toString());
        mImageView.setImageBitmap(mOriginalBitmap);
        // The image view and the ink canvas get the same fit-center matrix for the screen size,
        // which keeps strokes aligned with the photo.
        Matrix m = ImageViewMatrixHelper.getFitCenterMatrix(
                displayMetrics.widthPixels, displayMetrics.heightPixels,
                mOriginalBitmap);
        mImageView.setImageMatrix(m);
        mInkView.init(BrushEditActivity.this, mOriginalBitmap,
                m);

        // Default pen: state 1, width 8, color (240, 55, 55), with image1 highlighted, the same as
        // tapping image1.
        mInkView.setPenState(1);
        mInkView.setPenWidth(8);
        mInkView.setPenColor(Color.rgb(240, 55, 55));
        imageView1.setBackgroundColor(Color.BLACK);
        imageView2.setBackgroundColor(Color.WHITE);

        imageView3.setBackgroundColor(Color.WHITE);
        imageView4.setBackgroundColor(Color.WHITE);
        imageView5.setBackgroundColor(Color.WHITE);
        imageView6.setBackgroundColor(Color.WHITE);
        imageView7.setBackgroundColor(Color.WHITE);
        imageView8.setBackgroundColor(Color.WHITE);
        imageview9.setBackgroundColor(Color.WHITE);

        // A merged picture left from an earlier image is released, because it no longer matches
        // the new source.
        if (mPreparedBitmap != null) {
            mPreparedBitmap.recycle();
            mPreparedBitmap = null;
        }
    }


    /**
     * image1 to image6 and image9 set pen state 1, width 8 and their own color. image7 sets state
     * 9, width 24 and image8 sets state 7, width 16, both keeping the previous color. The tapped
     * button turns black and the other eight turn white.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(240, 55, 55));
                imageView1.setBackgroundColor(Color.BLACK);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image2:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(255, 130, 40));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.BLACK);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image3:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(255, 245, 40));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.BLACK);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image4:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(0, 230, 30));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.BLACK);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image9:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.parseColor("#8700ff"));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.BLACK);
                break;
            case R.id.image5:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(0, 155, 255));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.BLACK);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image6:
                mInkView.setPenState(1);
                mInkView.setPenWidth(8);
                mInkView.setPenColor(Color.rgb(200, 90, 255));
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.BLACK);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image7:
                // No color is set here, so the last pen color stays in effect.
                mInkView.setPenState(9);
                mInkView.setPenWidth(24);
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.BLACK);
                imageView8.setBackgroundColor(Color.WHITE);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
            case R.id.image8:
                mInkView.setPenState(7);
                mInkView.setPenWidth(16);
                imageView1.setBackgroundColor(Color.WHITE);
                imageView2.setBackgroundColor(Color.WHITE);

                imageView3.setBackgroundColor(Color.WHITE);
                imageView4.setBackgroundColor(Color.WHITE);
                imageView5.setBackgroundColor(Color.WHITE);
                imageView6.setBackgroundColor(Color.WHITE);
                imageView7.setBackgroundColor(Color.WHITE);
                imageView8.setBackgroundColor(Color.BLACK);
                imageview9.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    /***
     * 显示画笔选择的设置
     */
    public void setimagesvisable() {
        // The panel is made visible before the fade-in starts, otherwise the animation would not
        // show.
        brushBtns.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.danru);
        brushBtns.startAnimation(animation);
    }

    public void setimagesgone() {

        // The panel stays VISIBLE during the fade-out and becomes GONE only in onAnimationEnd.
        // Until then the brush button's GONE check still sees it as open.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.danchu);
        brushBtns.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                brushBtns.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each grid cell is one entry of ids; getItem returns that resource id and the item id is the
     * position.
     */
    public class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public Object getItem(int position) {
            return ids[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView;
            // A recycled cell reuses its holder from the tag, so inflating and sizing happen only
            // for new cells.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pop_grid_item, null);
                holdView = new HoldView(convertView);
                // Cells are square, each a quarter of the screen width minus 40dp, e.g. 1080 px
                // minus 120 px (40dp at density 3) gives 960 / 4 = 240 px.
                holdView.imageView.setLayoutParams(new RelativeLayout.LayoutParams((displayMetrics.widthPixels - DensityUtil.dip2px(BrushEditActivity.this, 40)) / 4, (displayMetrics.widthPixels - DensityUtil.dip2px(BrushEditActivity.this, 40)) / 4));
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.imageView.setImageResource(ids[position]);

            return convertView;
        }

        /**
         * Keeps the cell's image view so getView does not look it up again on each bind.
         */
        public class HoldView {
            ImageView imageView;

            public HoldView(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.pop_grid_item);
            }
        }
    }
}
