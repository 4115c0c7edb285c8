/*
 * Lets the user lay text over a picture and save the two merged as a new PNG. The picture comes
 * from the path in the photoname extra or, when that is empty, from the gallery file picked by the
 * number extra. Saving takes the image view's drawing cache, merges it with the EnterText bitmap
 * and writes the file on a worker thread. The handler then reports back and, on success, returns
 * the new path with result code 20 when a photoname was given, then finishes.
 */
package com.android.telmerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.EnterText;
import cn.com.telmerex.util.TelmerexFileURI;

import com.telmerex.fragment.GalleryFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Edit_Activity extends Activity implements OnClickListener {
    ImageView imageView;
    EnterText enterText;
    Bitmap bit_imagview, bit_textview;
    InputMethodManager imm;
    TextView text_cannel, text_save;
    /**
     * Created on the main thread, so handleMessage runs there and may touch views and finish the
     * activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 911 marks the end of the background save in savebitmap, 912 a save that wrote no
            // file. The drawing cache is released only after the file is written.
            if (msg.arg1 == 911) {
                Toast.makeText(Edit_Activity.this, "保存成功", Toast.LENGTH_SHORT)
                        .show();
                imageView.setDrawingCacheEnabled(false);
                // Only callers that passed a photoname get the saved path back; the gallery route
                // finishes with no result set.
                if ((getIntent().getStringExtra("photoname") == null)
                        || (getIntent().getStringExtra("photoname").equals(""))) {
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("strPath", filename);
                    setResult(20, intent);
                }
                finish();
            } else if (msg.arg1 == 912) {
                Toast.makeText(Edit_Activity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_);
        // Index into GalleryFragment.filenames, used only when no photoname is given; it defaults
        // to 0.
        int postion = getIntent().getIntExtra("number", 0);
        final Timer timer = new Timer();
        // Toggles the soft keyboard one second after the screen is created, once the layout is
        // shown; the timer's thread then ends.
        timer.schedule(new TimerTask() {
            public void run() {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 1000);
        initview();
        onclick();
        Bitmap bitmap = null;
        // A missing or empty photoname means the picture comes from the images folder by gallery
        // index.
        if ((getIntent().getStringExtra("photoname") == null)
                || (getIntent().getStringExtra("photoname").equals(""))) {
            bitmap = BitmapFactory.decodeFile(TelmerexFileURI.ImagesPath + "/"
                    + GalleryFragment.filenames[postion]);
        } else {
            bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(
                    "photoname"));
        }
        // decodeFile returns null for a file it cannot read, which leaves the view empty.
        imageView.setImageBitmap(bitmap);
    }

    public void initview() {
        imageView = (ImageView) findViewById(R.id.edit_imageview);
        enterText = (EnterText) findViewById(R.id.edit_entertext);
        text_cannel = (TextView) findViewById(R.id.edit_cannel);
        text_save = (TextView) findViewById(R.id.edit_save);
        enterText.setclear(false);
    }

    public void onclick() {
        text_cannel.setOnClickListener(this);
        text_save.setOnClickListener(this);
    }

    /**
     * Path the last save writes to. The handler returns it in the result, so it is set before the
     * worker thread starts.
     */
    private String filename = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_cannel:
                finish();
                break;
            case R.id.edit_save:
                savebitmap();
                break;
        }
    }

    public void savebitmap() {
        // The drawing cache stays enabled until the save ends; the handler turns it off on
        // success.
        imageView.setDrawingCacheEnabled(true);
        bit_imagview = imageView.getDrawingCache();
        bit_textview = enterText.getBitmap();
        final Bitmap bitmap = BitmapUtil.toConformBitmap(bit_imagview,
                bit_textview);
        // Named by the current time in milliseconds, so each save creates a new file in the images
        // folder.
        filename = TelmerexFileURI.ImagesPath + "/"
                + System.currentTimeMillis() + ".png";
        final File file = new File(filename);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                System.out.println("线程到此》》》》》》》》》》》");
                // Saved only if the file opened and the PNG was written into it.
                boolean saved = fileOutputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The outcome goes back through the main-thread handler; msg.obj carries the path,
                // but the handler reads the filename field.
                Message msg = handler.obtainMessage();
                msg.arg1 = saved ? 911 : 912;
                msg.obj = filename;
                handler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    ;

}
