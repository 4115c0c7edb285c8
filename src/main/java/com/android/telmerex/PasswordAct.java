/*
 * Runs a four-digit PIN screen that either sets a new PIN or unlocks with the stored one,
 * depending on whether PwdDao holds a PIN when the screen is created. Keypad clicks go through
 * onClick into LogionorSet, which appends digits to the password buffer. When the buffer reaches
 * four digits, LogionorSet checks or confirms the entry. Every change to the buffer posts
 * UPDATE_IMAGE to myHandler, which calls backGroundPic to redraw the four indicator images from
 * the buffer length. A double press of back closes this screen together with the other activities
 * the base keeps.
 */
package com.android.telmerex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.util.PwdDao;

import com.umeng.analytics.MobclickAgent;

/**
      * @ClassName: PasswordAct
      * @Description:注册密码界面
      *
      */
public class PasswordAct extends HttpMyActBase implements OnClickListener{
   /**
    * Digit keys and the delete key, all wired in init to this activity's onClick.
    */
   private TextView btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7,
      btn_8, btn_9,  btn_back;
   /**
    * Indicator images, filled from left to right by backGroundPic according to how many digits are
    * in the buffer.
    */
   private ImageView password1, password2, password3, password4;
   /**
    * Digits typed so far, from 0 to 4 characters; the length drives both the checks in LogionorSet
    * and the redraw in backGroundPic.
    */
   private String password;
   /**
    * First full entry while setting a PIN, kept so the second entry can be compared with it.
    */
   private String firstPassword;

   /**
    * Set once in onCreate; LogionorSet switches on it to decide whether a full entry is checked or
    * confirmed.
    */
   private int NOWSTATE = 0; // 当前状态,为输入密码还是设置密码
   private final int STATE_SET = 1; // 开机，设置密码
   private final int STATE_LOGION = 0; // 开机，密码输入 
   
   /**
    * True while waiting for the first entry in set mode; it turns false after that entry and back
    * to true when the two entries differ.
    */
   private boolean isfirst = true;
  
   /**
    * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
    * the first press always show the hint.
    */
   private long exitTime = 0;


   /**
    * Back starts the double-press exit; this method returns false for every key, so no key event
    * is reported as handled here.
    */
   public boolean onKeyDown( int keyCode, KeyEvent event ){

      if ( keyCode == KeyEvent.KEYCODE_BACK ){
         ExitApp();
      }
      return false;
   }

   /**
    * A press more than 2000 ms after the last hint shows the hint again and restarts the window. A
    * press inside the window exits: hint at 5000 ms and press at 6200 ms gives 1200 ≤ 2000.
    * Exiting finishes this screen, each entry in activitys and the shared BaseFragmentActivity
    * instance if one is set.
    */
   public void ExitApp(){
      if ( ( System.currentTimeMillis() - exitTime ) > 2000 ){
         Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
         exitTime = System.currentTimeMillis();
      }
      else{
         this.finish();
         for ( int i = 0; i < activitys.size(); i++ ){
            activitys.get(i).finish();
         }
         if ( BaseFragmentActivity.baseFragmentActivity != null ){
            BaseFragmentActivity.baseFragmentActivity.finish();
         }

      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      // An empty stored PIN means set mode with an empty buffer. Otherwise the screen enters
      // unlock mode and the buffer is cleared, so the stored PIN is not taken as typed digits.
      this.password = PwdDao.getInstance().getPwd();
      if ( "".equals(this.password) ){
         setNavTitleText("设置密码");
         this.NOWSTATE = this.STATE_SET;
      }
      else{
         setNavTitleText("输入密码");
         this.NOWSTATE = this.STATE_LOGION;
         this.password = "";
      }
      // The layout must be in place before init, because init looks its views up.
      addViewFillInRoot(R.layout.activity_password);
      setNetStateNoNet(false);
      init();
   }
   
   
   
   @Override
   protected void onResume(){
      super.onResume();
      MobclickAgent.onEvent(this, "passwordact");
   }
   
   /**
    * 初始化界面
    */
   public void init(){

      // Views are looked up once here; the click handlers below depend on these fields being set.
      password1 = ( ImageView ) findViewById(R.id.password1);
      password2 = ( ImageView ) findViewById(R.id.password2);
      password3 = ( ImageView ) findViewById(R.id.password3);
      password4 = ( ImageView ) findViewById(R.id.password4);

      btn_0 = ( TextView ) findViewById(R.id.btn_num0);
      btn_0.setOnClickListener(this);
      btn_1 = ( TextView ) findViewById(R.id.btn_num1);
      btn_1.setOnClickListener(this);
      btn_2 = ( TextView ) findViewById(R.id.btn_num2);
      btn_2.setOnClickListener(this);
      btn_3 = ( TextView ) findViewById(R.id.btn_num3);
      btn_3.setOnClickListener(this);
      btn_4 = ( TextView ) findViewById(R.id.btn_num4);
      btn_4.setOnClickListener(this);
      btn_5 = ( TextView ) findViewById(R.id.btn_num5);
      btn_5.setOnClickListener(this);
      btn_6 = ( TextView ) findViewById(R.id.btn_num6);
      btn_6.setOnClickListener(this);
      btn_7 = ( TextView ) findViewById(R.id.btn_num7);
      btn_7.setOnClickListener(this);
      btn_8 = ( TextView ) findViewById(R.id.btn_num8);
      btn_8.setOnClickListener(this);
      btn_9 = ( TextView ) findViewById(R.id.btn_num9);
      btn_9.setOnClickListener(this);
      btn_back = ( TextView ) findViewById(R.id.btn_back);
      btn_back.setOnClickListener(this);

   }

   @Override
   public void onHttpResult( int id, Object obj ){
      // The result is cast to RegisterParser; a null or unparsed result is ignored, and only
      // status code 0 shows the failure toast.
      RegisterRun.RegisterParser parser = ( RegisterRun.RegisterParser ) obj;
      if ( parser != null && parser.isParserOk() ){
         if ( parser.getStatusCode() == 0 ){
            Toast.makeText(PasswordAct.this, "注册失败", Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override
   public void onClick(View v){
      // Each digit key hands its digit to LogionorSet; the delete key trims the buffer here.
      switch ( v.getId() ){
         case R.id.btn_num1:
            LogionorSet(1);
            break;
         case R.id.btn_num2:
            LogionorSet(2);
            break;
         case R.id.btn_num3:
            LogionorSet(3);
            break;
         case R.id.btn_num4:
            LogionorSet(4);
            break;
         case R.id.btn_num5:
            LogionorSet(5);
            break;
         case R.id.btn_num6:
            LogionorSet(6);
            break;
         case R.id.btn_num7:
            LogionorSet(7);
            break;
         case R.id.btn_num8:
            LogionorSet(8);
            break;
         case R.id.btn_num9:
            LogionorSet(9);
            break;
         case R.id.btn_num0:
            LogionorSet(0);
            break;

         case R.id.btn_back:
            // Delete on an empty buffer does nothing; with "123" it leaves "12" and the redraw
            // shows two filled indicators.
            if ( password.length() > 0 ){
               password = password.substring(0,password.length() - 1);
               myHandler.sendEmptyMessage(UPDATE_IMAGE);
            }
            break;
         default:
            break;

      }

   }
   
   
   /**
    * Digits are accepted only while the buffer holds fewer than four. After a successful unlock
    * the buffer stays at four, so further presses are ignored; every other full entry is cleared.
    */
   public void LogionorSet(int num){
      switch ( this.NOWSTATE ){
         case STATE_LOGION: // 如果为登入界面
            if ( this.password.length() < 4 ){
               this.password = this.password + num;
               if ( this.password.length() == 4 ){
                  // A wrong PIN empties the buffer so that the next press starts a fresh attempt.
                  if ( PwdDao.getInstance().isPwd(this.password) ){
                     Toast.makeText(this, "解锁成功", Toast.LENGTH_SHORT).show();
                     // With a non-empty token, the first-come flag opens MainActivity and is then
                     // cleared; otherwise the screen just finishes. Without a token, RegisterAct
                     // opens and this screen stays open.
                     if ( (PwdDao.getInstance().getToken()!=null)&&( !PwdDao.getInstance().getToken().equals("") )){ // 如果密码存在并且为登陆状态
                       Intent intent = null;
                       if(PwdDao.getInstance().getisfristcomein()){
                       intent=new Intent(this,MainActivity.class);
                       this.startActivity(intent);
                       PwdDao.getInstance().putfristcomein(false);
                          finish();
                       }else{
                          finish();
                       }
                     }else{
                        Intent intent = new Intent(PasswordAct.this, RegisterAct.class);
                        this.startActivity(intent);
                     }
                  }
                  else{
                     Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                     this.password = "";
                  }
               }
               // Redraws after every accepted digit, including after a reset, which shows no
               // filled indicators.
               myHandler.sendEmptyMessage(UPDATE_IMAGE);
            }
            break;
         case STATE_SET: // 如果为设置界面

            // Example: 1,2,3,4 stores "1234" as firstPassword and clears the buffer. Then 1,2,3,4
            // saves the PIN and opens RegisterAct, while 1,2,3,5 clears both entries and starts
            // over.
            if ( password.length() < 4 ){
               password = password + num;
               if ( password.length() == 4 ){// 如果密码已经够四位了
                  if ( isfirst == true ){ // 如果是第一次输入
                     Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                     firstPassword = password;
                     password = "";
                     isfirst = false;
                  }
                  else if ( password.equals(firstPassword) ){ // 如果两次密码相同
                     Toast.makeText(this, "恭喜您！设置密码成功！", Toast.LENGTH_SHORT).show();
                     PwdDao.getInstance().setPwd(password);
                     Intent intent = new Intent(PasswordAct.this, RegisterAct.class);
                     this.startActivity(intent);
                     this.finish();
                  }
                  else{ // 如果两次密码不相同
                     password = "";
                     firstPassword = "";
                     Toast.makeText(this, "两次密码不相同！请从新输入", Toast.LENGTH_SHORT).show();
                     isfirst = true;
                  }
               }
               myHandler.sendEmptyMessage(UPDATE_IMAGE);
            }
            break;
      }

   }

   /**
    * Buffer lengths 0 to 4 map to that many filled indicators from the left; any other length
    * leaves the images as they are.
    */
   private void backGroundPic(){
      switch ( password.length() ){
         case 0:
            password1.setImageResource(R.drawable.password_code_bg);
            password2.setImageResource(R.drawable.password_code_bg);
            password3.setImageResource(R.drawable.password_code_bg);
            password4.setImageResource(R.drawable.password_code_bg);
            break;
         case 1:
            password1.setImageResource(R.drawable.icon_code_done);
            password2.setImageResource(R.drawable.password_code_bg);
            password3.setImageResource(R.drawable.password_code_bg);
            password4.setImageResource(R.drawable.password_code_bg);
            break;

         case 2:
            password1.setImageResource(R.drawable.icon_code_done);
            password2.setImageResource(R.drawable.icon_code_done);
            password3.setImageResource(R.drawable.password_code_bg);
            password4.setImageResource(R.drawable.password_code_bg);
            break;
         case 3:
            password1.setImageResource(R.drawable.icon_code_done);
            password2.setImageResource(R.drawable.icon_code_done);
            password3.setImageResource(R.drawable.icon_code_done);
            password4.setImageResource(R.drawable.password_code_bg);
            break;
         case 4:
            password1.setImageResource(R.drawable.icon_code_done);
            password2.setImageResource(R.drawable.icon_code_done);
            password3.setImageResource(R.drawable.icon_code_done);
            password4.setImageResource(R.drawable.icon_code_done);
            break;

      }
   }
   
   /**
    * Message code that myHandler maps to a redraw of the indicators.
    */
   final private int UPDATE_IMAGE = 0;

   /**
    * A Handler built without a Looper argument binds to the thread that creates the activity, so
    * redraws run from that thread's message queue.
    */
   Handler myHandler = new Handler(){

      public void handleMessage( Message msg ){
         switch ( msg.what ){
            case UPDATE_IMAGE:
               backGroundPic();
               break;

         }
         super.handleMessage(msg);
      }
   };
}
