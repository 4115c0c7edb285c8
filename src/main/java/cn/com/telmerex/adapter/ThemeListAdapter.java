/*
 * Binds each floor of a theme to a list row and shares one bottom popup among all rows. The
 * constructor measures the screen, casts the activity to MarkScore and builds the popup. The
 * popup's buttons read the row stored in popupPosition. getView recycles rows through HoldView and
 * setview fills them. Opening the popup from a row records that row's position and sets the static
 * ispopshow flag, which an image tap checks before opening the full-size image. The rate and
 * comment labels pass the floor id to the activity through MarkScore, with 0 for rate and 1 for
 * comment.
 */
package cn.com.telmerex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.util.TimeUtil;

import com.android.telmerex.AddShowPhotoAct;
import com.android.telmerex.LookMsgAct;
import com.android.telmerex.MessageContextAct;
import com.android.telmerex.R;
import com.android.telmerex.ThemeActivity;
import com.umeng.analytics.MobclickAgent;

public class ThemeListAdapter extends AbsImgAdapterBase<PhotoFloorBean> {

    /**
     * This is the hosting activity itself, cast in the constructor, so a host that does not
     * implement MarkScore makes construction throw ClassCastException.
     */
    MarkScore markscore;
    PhotoMarkAdapter adapter;
    /**
     * Being static, the popup built by the most recently constructed adapter replaces any earlier
     * one and is reachable from outside the adapter.
     */
    public static PopupWindow popupWindow;
    /**
     * True from the moment a row opens the popup until an image tap or one of its buttons
     * dismisses it.
     */
    public static boolean ispopshow = false;
    Activity context;
    /**
     * Set to the row being bound in setview and used there only; the click handlers look rows up
     * by their captured position instead.
     */
    PhotoFloorBean item;
    /**
     * Index into mList of the row that last opened the popup. The popup's buttons read the user,
     * name and floor from it, so it must be set before showAtLocation.
     */
    int popupPosition;
    TextView text_name, text_age;
    RoundedImageView image_popwindow;
    ImageView sexImageView;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Screen width and height in pixels; w sizes each row's main image as a w-by-w square.
     */
    int w, h;

    /**
     * Callbacks the hosting activity must provide; dismissshow is called when an image tap finds
     * ThemeActivity.isshow set.
     */
    public interface MarkScore {
        public void dismissshow();

        // 打分
        public void markscore(int floorId, int commentOrRate);
    }

    public ThemeListAdapter(final Activity context) {
        super(context);
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        w = displayMetrics.widthPixels;
        h = displayMetrics.heightPixels;
        markscore = (MarkScore) context;
        this.context = context;
        // The popup view is inflated once here and reused for every row; only its texts and images
        // change when a row opens it.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.bottom_popowindow, null);
        popView.findViewById(R.id.cannel_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ispopshow = false;
            }
        });
        popView.findViewById(R.id.send_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the answer screen for the chosen floor, passing the current theme id from
                // ThemeActivity plus that floor's user id, user name as title, floor id and floor
                // number.
                Intent intent = new Intent(context, AddShowPhotoAct.class);
                intent.putExtra("budingid", ThemeActivity.budingid);
                intent.putExtra("userid", mList.get(popupPosition).getUserid());
                intent.putExtra("title", mList.get(popupPosition).getUsername());
                intent.putExtra("floorid", mList.get(popupPosition).getId());
                intent.putExtra("floornum", mList.get(popupPosition).getFloorno());
                context.startActivity(intent);
            }
        });
        popView.findViewById(R.id.send_telmerex).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, closes the popup and opens the private-message
                // screen addressed to the chosen user through a PhotoMessage extra.
                MobclickAgent.onEvent(context, "themsendsixinin");
                popupWindow.dismiss();
                ispopshow = false;
                Intent intent = new Intent(context, LookMsgAct.class);
                intent.putExtra("them_send_sixin", "them_send_sixin");
                intent.putExtra("isfirst", true);
                PhotoMessage photoMessage = new PhotoMessage();
                photoMessage.setFuserName(mList.get(popupPosition).getUsername());
                photoMessage.setFuserID(mList.get(popupPosition).getUserid());
                intent.putExtra("photoMessage", photoMessage);
                context.startActivity(intent);
            }
        });
        text_name = (TextView) popView.findViewById(R.id.text_name);
        text_age = (TextView) popView.findViewById(R.id.text_age);
        image_popwindow = (RoundedImageView) popView.findViewById(R.id.image_touxiang);
        sexImageView = (ImageView) popView.findViewById(R.id.sex_image);
        // The popup spans the full width, and its height wraps its content.
        popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A new row is inflated and its views looked up once, then cached as a HoldView tag. A
        // recycled row reuses that tag, so setview must reset every field a row shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.new_theme_sun, null);
            holdView = new HoldView();
            holdView.btn_more = (Button) convertView.findViewById(R.id.btn_more);
            holdView.bigImageView = (ImageView) convertView.findViewById(R.id.them_imageView);
            // Forces the main image into a square as wide as the screen.
            holdView.bigImageView.setLayoutParams(new LayoutParams(w, w));
            holdView.name = (TextView) convertView.findViewById(R.id.text_user_name);
            holdView.time = (TextView) convertView.findViewById(R.id.text_time);
            holdView.floor = (TextView) convertView
                    .findViewById(R.id.text_floor);
            holdView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_frame);
            holdView.relativeLayout_bottom = (RelativeLayout) convertView.findViewById(R.id.bottom_backcolor);
            holdView.bottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom);
            holdView.rate = (TextView) convertView.findViewById(R.id.theme_show_user_dafen);
            holdView.pinglun = (TextView) convertView.findViewById(R.id.theme_show_user_pinglun);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        setview(holdView, position);
        return convertView;
    }

    private void setview(final HoldView holdView, final int position) {
        // With no list the row is returned unchanged, showing whatever a recycled view last held.
        if (mList != null) {
            item = mList.get(position);
            // The label comes from the row position, so the first row shows 1# whatever floor
            // number the item carries.
            holdView.floor.setText(position + 1 + "#");
            holdView.name.setText(item.getUsername());
            // Sex 0 gives a red frame; 1 and any other value give blue.
            switch (item.getSex()) {
                case 0:
                    holdView.relativeLayout.setBackgroundResource(R.color.red);
                    break;
                case 1:
                    holdView.relativeLayout.setBackgroundResource(R.color.blue);
                    break;
                default:
                    holdView.relativeLayout.setBackgroundResource(R.color.blue);
                    break;
            }
            holdView.time.setText(TimeUtil.getTimes(item.getDate()) + "");
            holdView.btn_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ispopshow = true;
                    popupPosition = position;
                    // Age in whole years: the birthday is read as seconds since the epoch and
                    // scaled to milliseconds. It is subtracted from now and divided down through
                    // seconds, minutes, hours and 365-day years, so a difference of 31,536,000,000
                    // ms gives 1.
                    text_age.setText((System.currentTimeMillis() - mList
                            .get(position).getBirthday() * 1000L) / 1000L / 60L / 60L / 24L / 365L + "岁");
                    text_name.setText(mList.get(position).getUsername());
                    getAsyncBitMap(image_popwindow,
                            mList.get(position).getHeadphoto(),
                            R.drawable.icon_count_person, true, false);
                    // Sex 0 shows the female icon; any other value shows the male one.
                    if (mList.get(position).getSex() == 0) {
                        sexImageView.setImageResource(R.drawable.icon_female);
                    } else {
                        sexImageView.setImageResource(R.drawable.icon_male);
                    }
                    // The floor label only supplies the window; Gravity.BOTTOM with zero offsets
                    // places the popup at the bottom of that window.
                    popupWindow.showAtLocation(holdView.floor,
                            Gravity.BOTTOM, 0, 0);
                }
            });
            // Repeats the btn_more steps, so a tap anywhere on the row's bottom strip opens the
            // popup too.
            holdView.relativeLayout_bottom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ispopshow = true;
                    popupPosition = position;
                    text_age.setText((System.currentTimeMillis() - mList
                            .get(position).getBirthday() * 1000L) / 1000L / 60L / 60L / 24L / 365L + "岁");
                    text_name.setText(mList.get(position).getUsername());
                    getAsyncBitMap(image_popwindow,
                            mList.get(position).getHeadphoto(),
                            R.drawable.icon_count_person, true, false);
                    if (mList.get(position).getSex() == 0) {
                        sexImageView.setImageResource(R.drawable.icon_female);
                    } else {
                        sexImageView.setImageResource(R.drawable.icon_male);
                    }
                    popupWindow.showAtLocation(holdView.floor,
                            Gravity.BOTTOM, 0, 0);
                }
            });
            holdView.rate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 0 asks the activity to rate this floor.
                    markscore.markscore(mList.get(position).getId(), 0);
                }
            });
            holdView.pinglun.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 asks the activity to comment on this floor.
                    markscore.markscore(mList.get(position).getId(), 1);
                }
            });
            // Loads the floor's picture, whose path getContext holds, showing a placeholder until
            // it arrives.
            getAsyncBitMap(holdView.bigImageView, item.getContext(), R.drawable.bg_album_pic, false, false);
            holdView.bigImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-size image only when neither the activity's overlay nor this
                    // popup is open. Otherwise the tap just closes whichever is open, so the first
                    // tap after a popup never navigates.
                    if (!ThemeActivity.isshow && !ispopshow) {
                        Intent imageintent = new Intent(context, MessageContextAct.class);
                        imageintent.putExtra("bigimageviewpath", mList.get(position).getContext());
                        context.startActivity(imageintent);
                        context.overridePendingTransition(R.anim.activity_come_in, android.R.anim.fade_out);
                    } else {
                        if (ThemeActivity.isshow) {
                            markscore.dismissshow();
                        }
                        if (ispopshow) {
                            popupWindow.dismiss();
                            ispopshow = false;
                        }
                    }
                }
            });
            // Shows the footer on the last floor of the whole theme only; a recycled row hides it.
            if (position == ThemeActivity.allCount - 1) {
                holdView.bottom.setVisibility(View.VISIBLE);
            } else {
                holdView.bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder stored in each row's tag, so findViewById runs only when a row is first inflated.
     */
    public class HoldView {
        ImageView bigImageView;
        TextView name;
        TextView time;
        TextView floor;
        TextView score;
        TextView rate;
        TextView pepnum;
        TextView pinglun;
        Button btn_more;
        RelativeLayout bottom;
        RelativeLayout relativeLayout;
        RelativeLayout relativeLayout_bottom;
    }

}
