/*
 * Sets the activity_text_bubble layout and looks up its image, image container, load and save
 * buttons, bubble button container and brush select button. It reports resume and pause to the
 * analytics library. TEXT_BUBBLE_PRE_STR is the extra key that TextInputActivity reads for its
 * preset text and uses again for the text it returns.
 */
package com.android.telmerex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class TextBubbleActivity extends Activity {
    private static final String TAG = "TextBubbleActivity";

    /**
     * The same key carries the starting text into TextInputActivity and the edited text back out
     * of it.
     */
    public static final String TEXT_BUBBLE_PRE_STR = "text_bubble_pre_str";
    public static final int EDIT_TEXT = 9;
    private Bitmap mOriginalBitmap;
    private Bitmap mPreparedBitmap;

    private View mBtnLoad, mBtnSave;
    private Button mBubbleSelectButton;

    private ImageView mImageView;
    private RelativeLayout mImageContainer;

    private ViewGroup bubblebtns;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_bubble);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageContainer = (RelativeLayout) findViewById(R.id.screenLayout);

        mBtnLoad = findViewById(R.id.btn_load);
        mBtnSave = findViewById(R.id.btn_save);

        // 添加气泡
        bubblebtns=(ViewGroup) findViewById(R.id.bubbles_container);
        mBubbleSelectButton = (Button) findViewById(R.id.brush_select);
    }

}
