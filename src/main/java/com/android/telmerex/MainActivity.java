/*
 * Hosts a two-tab pager holding a gallery fragment and a find fragment, and on each resume asks
 * the server for message counters and restarts uploads recorded as failed in the database. The
 * counters reply comes back through onHttpResult with id 1 and is kept in counts, so showCounts
 * can fill the find tab once both the reply and that tab's views exist. Both camera entry points
 * have the camera app write a timestamped jpg into the images folder, and a successful result
 * refreshes the gallery fragment. The static unsendnum is shared across instances and lets retries
 * start only while it is zero. Back needs two presses within 2000 ms to finish.
 */
package com.android.telmerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.telmerex.ben.FailedBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.db.DBHelper;
import cn.com.telmerex.db.FailedMessge;
import cn.com.telmerex.protocol.GetMsgConutRun;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.service.AddShowPhotoService;
import cn.com.telmerex.service.SendMessgeService;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.jpush.android.api.JPushInterface;

import com.telmerex.fragment.FindFragment;
import com.telmerex.fragment.GalleryFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.TabPageIndicator;
import com.way.locus.LoginActivity;

import java.io.File;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements
        HttpThread.HttpListener, GalleryFragment.Takephoto {
    /**
     * Tab titles. The length of this array, 2, is what getCount returns, so it must match the size
     * of fragments, because getItem indexes that array directly by position.
     */
    private static final String[] CONTENT = new String[]{"相册", "发现"};
    /**
     * onActivityResult matches this request code to handle the capture result.
     */
    private static final int REQUEST_CAMERA = 111;
    DBHelper db;
    private String headpath;
    Fragment[] fragments = new Fragment[2];
    boolean isFirstResume = true;
    ImageView user_head;

    /**
     * Because it is static, it keeps its value across recreations of this activity in the same
     * process. Once it is nonzero, onResume skips the database query and starts no further
     * retries.
     */
    public static int unsendnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pager's fragments are not restored after a recreation: the adapter takes the new
        // ones of the array below, whose views the screen then fills.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        JPushInterface.init(this);
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        fragments[0] =GalleryFragment.newView();
        fragments[1] = FindFragment.newView();
        // Creates the gallery folder, including any missing parent folders, before the fragments
        // and the camera screen write to or list it.
        File file = new File(TelmerexFileURI.ImageFilePath + "/" + TelmerexFileURI.filename);
        if (!file.exists()) {
            file.mkdirs();
        }
        FragmentPagerAdapter adapter = new MainPagerAdapter(
                getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DBHelper is made on every resume, and the retry block below reads from it.
        db = new DBHelper(MainActivity.this);
        // isFirstResume is true only on the first resume. After the first resume, the gallery placeholder
        // is shown again if the folder holds no images.
        if (!isFirstResume && TelmerexFileURI.getpaths().length == 0) {
            ((GalleryFragment)fragments[0]).imageView.setVisibility(View.VISIBLE);
        }
        // Request id 1 sends the reply to the counters branch of onHttpResult. The token is read
        // from PwdDao at the moment of each resume.
        HttpThread.quickHttpRequest(1, new GetMsgConutRun(this,
                PwdDao.getInstance().getToken()), this);
        MobclickAgent.onResume(this);
        isFirstResume = false;
        // Resend the uploads that failed before
        if (unsendnum == 0) {
            List<FailedBen> list = db.queryFailed();
            // For example, 3 failed records set unsendnum to 3, so later resumes skip the retry.
            // An empty list leaves it at 0, so the next resume queries again.
            unsendnum = list.size();
            for (FailedBen ben : list) {
                if (ben.getType() == FailedMessge.TYPE_SENDMSG) {
                    PhotoMessage photoMessage = new PhotoMessage();
                    photoMessage.setContext(ben.getFimename());
                    // The rebuilt message carries the stored file name as its context, the stored
                    // user id as sender, send type 0 and the current time instead of the original
                    // send time.
                    photoMessage.setSendType(0);
                    photoMessage.setSendtime(new Date().getTime());
                    photoMessage.setFuserID(ben.getUserid());
                    // The image reaches the service through its static bitmap_temp field rather
                    // than through the intent. It is decoded from the images folder by the stored
                    // file name.
                    SendMessgeService.bitmap_temp = android.graphics.BitmapFactory.decodeFile(TelmerexFileURI.ImagesPath + "/" + ben.getFimename());
                    Intent intent = new Intent(this, SendMessgeService.class);
                    intent.putExtra("photoMessage", photoMessage);
                    startService(intent);
                } else {
                    // All three upload kinds share msg and filename. A record whose type matches
                    // none of the three branches gets an intent built, but no service is started.
                    Intent intent = new Intent(this, AddShowPhotoService.class);
                    intent.putExtra("msg", ben.getMsg());
                    intent.putExtra("filename", ben.getFimename());
                    if (ben.getType() == FailedMessge.TYPE_AddShowPhoto) {
                        intent.putExtra("state", AddShowPhotoService.STATE_ADD_SHOW_PHOTO);
                        intent.putExtra("communityid", ben.getCommunityid());
                        startService(intent);
                    } else if (ben.getType() == FailedMessge.TYPE_AddPhotoFloor) {
                        intent.putExtra("state", AddShowPhotoService.STATE_ADD_PHOTO_FLOOR);
                        intent.putExtra("budingid", ben.getBudingid());
                        intent.putExtra("userid", ben.getUserid());
                        intent.putExtra("floorid", ben.getFloorid());
                        startService(intent);
                    } else if (ben.getType() == FailedMessge.TYPE_AddSecretRun) {
                        intent.putExtra("state", AddShowPhotoService.STATE_ADD_SECRET);
                        startService(intent);
                    }
                }
            }
        }
        MobclickAgent.onEvent(this, "mainactivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate, so the fields fragments[0] and
            // fragments[1] are the objects the pager shows, and the casts elsewhere rely on that.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT for any position.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }


    /**
     * Does the same steps as takephoto, but takes a View argument.
     */
    public void takephonte(View view) {
        MobclickAgent.onEvent(this, "comeincamera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image to this file, for example a name like
        // 1400000000000.jpg, so data in onActivityResult is not read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(TelmerexFileURI.ImagesPath + "/"
                        + System.currentTimeMillis() + ".jpg")));
        STATE = CAMERA;
        startActivityForResult(intent,
                REQUEST_CAMERA);
    }

    public void changhead(View view) {
        Intent intent = new Intent(MainActivity.this, MyCenterAct.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitApp();
        }
        // Every key returns false without calling the superclass, and the back key goes to
        // ExitApp.
        return false;
    }

    /**
     * Starts at 0, so the first back press always falls more than 2000 ms after it and only shows
     * the toast.
     */
    private long exitTime = 0;

    public void ExitApp() {
        // For example, a press at time t shows the toast and sets exitTime to t. A press at t+1500
        // finishes the activity. A press at t+2500 shows the toast again and moves exitTime
        // forward.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
            // STATE goes back to NORMAL whether the capture succeeded or was cancelled.
            STATE = NORMAL;
            if (resultCode == RESULT_OK) {
                MobclickAgent.onEvent(this, "takecameraok");
                ((GalleryFragment) fragments[0]).notifyDataSetChanged();
            } else {
                MobclickAgent.onEvent(this, "miancameracancel");
                }
            break;
        }
    }


    public static class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The class is static nested, so it holds no activity reference and reaches the
            // gallery only through GalleryFragment's static adapter.
            GalleryFragment.adapter.notifyDataSetInvalidated();  //Propagate data invalidation to all bound views, and force.
        }
    }

    @Override
    public void onHttpResult(int id, Object obj) {
        // Id 0 carries a RegisterRun parser. A nonzero status saves headpath as the user's image
        // path.
        if (id == 0) {
            RegisterRun.RegisterParser parser = (RegisterRun.RegisterParser) obj;
            if (parser != null && parser.isParserOk()) {
                // In both branches, status 0 means the server refused. A null or unparsed reply
                // shows nothing.
                if (parser.getStatusCode() == 0) {
                    Toast.makeText(MainActivity.this, "更改失败",
                            Toast.LENGTH_LONG).show();
                } else {
                    PwdDao.getInstance().setimagepath(headpath);
                    Toast.makeText(MainActivity.this, "更改头像成功",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else if (id == 1) {
            GetMsgConutRun.GetMsgConutParser parser = (GetMsgConutRun.GetMsgConutParser) obj;
            if (parser != null && parser.isParserOk()) {
                if (parser.getStatusCode() == 0) {
                    Toast.makeText(MainActivity.this, "获取消息失败",
                            Toast.LENGTH_LONG).show();
                } else {
                    // counts is stored before showCounts runs. If the find tab has no views yet,
                    // the call does nothing here, and the later call fills them from this stored
                    // value.
                    counts = parser;
                    showCounts();
                    }
                }
            }
    }

    /** The last counters from the server; showCounts shows them once the find tab has its views too. */
    GetMsgConutRun.GetMsgConutParser counts;

    /** Called on the counters' reply and when FindFragment has made its views, whichever comes first. */
    public void showCounts() {
        GetMsgConutRun.GetMsgConutParser parser = counts;
        // Only getMessageText is checked for null. The floor, log and secret views are assumed to
        // exist whenever it does.
        if (parser != null && ((FindFragment)fragments[1]).getMessageText() != null) {
            ((FindFragment)fragments[1]).getMessageText().setText("私信消息(" + parser.getCount() + ")");
            ((FindFragment)fragments[1]).getFloorText().setText(parser.getFloor());
            ((FindFragment)fragments[1]).getLogText().setText(parser.getUserlog());
            ((FindFragment)fragments[1]).getSecretText().setText(parser.getSecret());
        }
    }

    @Override
    public void takephoto() {
        // Implements the gallery fragment's Takephoto callback with the same steps as takephonte.
        MobclickAgent.onEvent(this, "comeincamera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(TelmerexFileURI.ImagesPath + "/"
                        + System.currentTimeMillis() + ".jpg")));
        STATE = CAMERA;
        startActivityForResult(intent,
                REQUEST_CAMERA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginActivity.isfrist=true;
    }
}
