/*
 * Persists the app's user settings, profile fields, one-way flags and login data in one private
 * SharedPreferences file, reached through a single eagerly built instance. Each getter and setter
 * holds the static lock sLock around one read, or around one edit followed by commit(), so writes
 * reach storage before the call returns. A read of a key that was never written returns the
 * default given in that getter. Passwords go through setPwd, which stores a salted PBKDF2 string,
 * and isPwd, which recomputes that string from the stored salt and compares.
 */
package cn.com.telmerex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.telmerex.MyApplet;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PwdDao {
    private static final String NAME = "password"; // 存储时用的名字
    /**
     * Built when the class is initialized, so MyApplet.getInstance() must already return a usable
     * context by the time any PwdDao method is first called.
     */
    private static final PwdDao instance = new PwdDao();
    private SharedPreferences prefer = null;
    /**
     * Zero-length array used only as a monitor; being static, it serializes every read and write
     * across the whole class.
     */
    private final static byte[] sLock = new byte[0];

    private PwdDao() {
        prefer = MyApplet.getInstance().getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
    }

    public static PwdDao getInstance() {

        return instance;

    }
    public void setuserid(String userid){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("userid",userid);
            // commit() writes synchronously and returns a success flag, which this and every other
            // setter ignores.
            edit.commit();
        }
    }
    public String getuserid(){
        synchronized (sLock) {
            return prefer.getString("userid", "");
        }
    }
    public void setlocation(String location){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("location",location);
            edit.commit();
        }
    }

    public String getlocation(){
        synchronized (sLock) {
            return prefer.getString("location", "\ufffd\ufffd\ufffd\ufffd");
        }
    }
    public void setyulan(String yulantime){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("yulan",yulantime);
            edit.commit();
        }
    }
    public String getyulan(){
        synchronized (sLock){
            return prefer.getString("yulan","");
        }
    }

    public void setMainColor(int maincolor){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putInt("maincolor",maincolor);
            edit.commit();
        }
    }

    public int getMainColor(){
        synchronized (sLock){
            // The six-digit form parses to an opaque colour, 0xFF25E25B, which is returned until
            // setMainColor is called.
            return prefer.getInt("maincolor", Color.parseColor("#25E25B"));
        }
    }


    public void setmorelocation(String morelocation){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("morelocation",morelocation);
            edit.commit();
        }
    }

    public String getmorelocation(){
        synchronized (sLock) {
            return prefer.getString("morelocation", "");
        }
    }

    public void setbackwall(Bitmap bitmap){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            // The bitmap is kept as Base64 text in the same preference file; getbackwall decodes
            // it with the matching BitmapUtil call.
            String encode = BitmapUtil.bitmapToBase64(bitmap);
            edit.putString("bitmap", encode);
            edit.commit();
        }
    }

    public Bitmap getbackwall(){
        synchronized (sLock){
            String base64 = prefer.getString("bitmap", "");
            Bitmap bit = null;
            // A key that was never set reads as "", so callers get null instead of a decode
            // attempt and must handle that case.
            if (base64.equals("")) {
                bit = null;
            } else {
                bit = BitmapUtil.base64ToBitmap(base64);
            }
            return bit;
        }
    }

    public void setregok() {
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            // Only true is ever written; no method here clears it, so once set it stays set.
            edit.putBoolean("regok", true);
            edit.commit();
        }
    }

    public boolean getregok() {
        synchronized (sLock) {
            return prefer.getBoolean("regok", false);
        }
    }

    public void putState() {
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            // The flag reads true by default, and this method can only write false, so after the
            // first call getState returns false from then on.
            edit.putBoolean("state", false);
            edit.commit();
        }
    }

    public boolean getState() {
        synchronized (sLock) {
            return prefer.getBoolean("state", true);
        }
    }

    public void puthastips(boolean puttips) {
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putBoolean("tips", puttips);
            edit.commit();
        }
    }

    public boolean gettips() {
        synchronized (sLock) {
            // Defaults to false until puthastips(true) is stored.
            return prefer.getBoolean("tips", false);
        }
    }

    /**
     * 返回存储的用户密码 (its salted hash, see setPwd; empty while none is set)
     */
    public String getPwd() {
        synchronized (sLock) {
            return prefer.getString("pwd", "");
        }
    }
    /**
     * 存储用户密码
     */
    public void setPwd(String pwd) {
        synchronized (sLock) {
                SharedPreferences.Editor edit = prefer.edit();
                // Only a salted hash of the password is kept under "pwd" ("salt:hash"); an empty
                // password stays empty, meaning none is set.
                byte[] salt = new byte[16];
                // A fresh 16-byte salt on every call means the same password stored twice yields
                // two different strings.
                new SecureRandom().nextBytes(salt);
                // hashPwd gets the salt as 32 hex characters, and that text is what is fed to
                // PBKDF2 and stored before the colon.
                edit.putString("pwd", "".equals(pwd) ? "" : hashPwd(pwd, toHex(salt)));
                edit.commit();
        }
    }

    /**
     * Whether pwd is the stored password. A value stored before passwords were hashed has no salt
     * and is compared as it stands.
     */
    public boolean isPwd(String pwd) {
        // getPwd takes the lock for the read; the hashing and comparison below run outside it.
        String stored = getPwd();
        // Hex output never contains ':', so the first colon always ends the salt; a value without
        // any colon is treated as plain text.
        int colon = stored.indexOf(':');
        // For stored "a1…f0:9c…" the salt "a1…f0" is reused, so hashPwd rebuilds the whole
        // "salt:hash" string and equal inputs give equal strings. With an empty stored value, only
        // an empty pwd matches.
        return colon < 0 ? stored.equals(pwd) : stored.equals(hashPwd(pwd, stored.substring(0, colon)));
    }

    private static String hashPwd(String pwd, String salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Runs 10000 iterations for a 256-bit key, which is 32 bytes or 64 hex characters, so
            // the stored result is 32 + 1 + 64 = 97 characters. The salt's hex text is ASCII, so
            // getBytes() yields the same bytes under any default charset.
            byte[] hash = factory.generateSecret(new PBEKeySpec(pwd.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded();
            return salt + ":" + toHex(hash);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception that propagates out of setPwd and
            // isPwd.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x turns each byte into two lowercase digits, read as unsigned: 10 gives "0a" and
            // -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }


    /**
     * 存储的验证信息（token）
     */
    public String getToken() {
        synchronized (sLock) {
            return prefer.getString("token", "");
        }
    }


    public void setToken(String token) {
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("token", token);
            edit.commit();
        }
    }


    public void setisupdate(boolean update){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putBoolean("isupdate", update);
            edit.commit();
        }
    }

    public boolean getisupdate(){
        synchronized (sLock){
            return prefer.getBoolean("isupdate",false);
        }
    }

    public String getUserName(){
        synchronized (sLock){
            return prefer.getString("name","");
        }
    }

    public void setUserName(String username){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("name",username);
            edit.commit();
        }
    }

    public String getPhoto(){
        synchronized (sLock){
            return prefer.getString("photo","");
        }
    }

    public void setPhoto(String photo){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("photo",photo);
            edit.commit();
        }
    }

    public void setSex(int sex){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putInt("sex", sex);
            edit.commit();
        }
    }

    public int getSex(){
        synchronized (sLock){
           // Returns 0 when no sex value has been stored.
           return prefer.getInt("sex", 0);
        }
    }

    public void setbirth(long birth){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putLong("birth",birth);
            edit.commit();
        }
    }

    public long getbirth(){
        synchronized (sLock){
            // Returns 0 when no birth value has been stored.
            return prefer.getLong("birth",0);
        }
    }

    public void setimagepath(String path){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("imagepath",path);
            edit.commit();
        }
    }

    public String getimagepath(){
        synchronized (sLock){
            return prefer.getString("imagepath","");
        }
    }

   public void setHeadBitmap(String path){
       synchronized (sLock){
           SharedPreferences.Editor edit = prefer.edit();
           edit.putString("headbitmap",path);
           edit.commit();
       }
   }

    public String getHeadBitmap(){
        synchronized (sLock){
            return prefer.getString("headbitmap","");
        }
    }

    public void setLastTime(long lasttime){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putLong("lasttime",lasttime);
            edit.commit();
        }
    }
    public long getLastTime(){
        synchronized (sLock){
            // Global timestamp, stored separately from the per-user values kept by
            // setUserLastTime.
            return prefer.getLong("lasttime",0);
        }
    }

    public long getUserLastTime(String userid){
        synchronized (sLock){
            // Each user has their own key: userid "42" reads "lasttime_42". A null userid
            // concatenates to "lasttime_null".
            return prefer.getLong("lasttime_"+userid,0);
        }
    }

    public void setUserLastTime(String userid,long lasttime){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putLong("lasttime_"+userid,lasttime);
            edit.commit();
        }
    }

    public void putfristcomein(boolean bl){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            edit.putBoolean("fristcomein", bl);
            edit.commit();
        }
    }
    public boolean getisfristcomein(){
        synchronized (sLock){
            // Reads true until putfristcomein(false) is stored.
            return prefer.getBoolean("fristcomein",true);
        }
    }

    public void setlookedonly(){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            // One-way flag: only true is written here, and nothing in this class resets it.
            edit.putBoolean("lookedonly", true);
            edit.commit();
        }
    }

    public boolean getlookedonly(){
        synchronized (sLock){
            return prefer.getBoolean("lookedonly", false);
        }
    }

    public void setlat(String lat){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("lat",lat);
            edit.commit();
        }
    }

    public String getlat(){
        synchronized (sLock) {
            // With no stored latitude the string "1" is returned, not an empty string; getlng does
            // the same.
            return prefer.getString("lat", "1");
        }
    }

    public void setlng(String lng){
        synchronized (sLock) {
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("lng",lng);
            edit.commit();
        }
    }

    public String getlng(){
        synchronized (sLock) {
            return prefer.getString("lng", "1");
        }
    }

    public void settipsclose(){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            // One-way flag: only true is written here, and no method in this class resets it.
            edit.putBoolean("tipsclose",true);
            edit.commit();
        }
    }

    public boolean gettipsclose(){
        synchronized (sLock){
            return prefer.getBoolean("tipsclose", false);
        }
    }

    public void settipshowuse(){
        synchronized (sLock){
            SharedPreferences.Editor edit = prefer.edit();
            // One-way flag: only true is written here, and no method in this class resets it.
            edit.putBoolean("tipsuse",true);
            edit.commit();
        }
    }

    public boolean gettipshowuse(){
        synchronized (sLock){
            return prefer.getBoolean("tipsuse",false);
        }
    }

}
