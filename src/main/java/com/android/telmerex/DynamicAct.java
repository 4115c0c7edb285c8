/*
 * Shows a paged list of dynamics fetched over HTTP and reacts to a tap by the item's type.
 * onCreate builds the popup and list in iniview, then sends the first request. onHttpResult
 * appends each page to the adapter, or clears it first after a pull-to-refresh has set isup.
 * Reaching the end calls onLoad, which advances currentPage only while pages remain out of
 * allCount, and a failed page is rolled back so it is asked for again. A type 0 item fills and
 * shows the bottom user popup; any other type opens the theme named by the item's budingid.
 */
package com.android.telmerex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telmerex.adapter.DynamicAdapter;
import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.cache.AsyncImgLoader;
import cn.com.telmerex.cache.AsyncImgLoader.OnImageViewListener;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.DynamicRun;
import cn.com.telmerex.protocol.DynamicRun.DynamicParser;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.RoundedImageView;
import cn.com.telmerex.widget.MyListView;
import cn.com.telmerex.widget.MyListView.OnDownLoadListener;
import cn.com.telmerex.widget.MyListView.OnUpRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DynamicAct extends HttpMyActBase implements OnClickListener,
        OnUpRefreshListener, OnDownLoadListener {
    private MyListView mlistview;
    private PopupWindow popupWindow;
    private RoundedImageView pophead;
    private TextView popname;
    private ImageView popsex;
    private TextView popage;
    private DynamicAdapter adapter;
    /**
     * Used only for the popup's head image.
     */
    private AsyncImgLoader asyncImgLoader=new AsyncImgLoader();
    /**
     * One-based page number sent with each request; pageLimit is the page size.
     */
    private int currentPage = 1;
    private int pageLimit = 10;
    /**
     * Total item count from the last successful response; onLoad derives the page count from it.
     */
    private int allCount;
    /**
     * The item last tapped. The popup's message button reads its user, so it is set before the
     * popup shows.
     */
    private DynamicBen bean;
    /**
     * Set by pull-to-refresh so the next successful response replaces the list instead of adding
     * to it.
     */
    private boolean isup=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText("动态");
        setNavLeftButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 16, "返回", R.color.menu);
        addViewFillInRoot(R.layout.dynamic_activity);
        showLoading();
        // iniview must come before request, because the result handler uses mlistview and adapter.
        iniview();
        request();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The popup is created in onCreate, so it exists here; returning to this screen always
		// closes it.
		popupWindow.dismiss();
		MobclickAgent.onEvent(this, "dynamicact");
	}

    private void iniview() {
        View popView = LayoutInflater.from(this).inflate(R.layout.bottom_popowindow, null);
        pophead = (RoundedImageView) popView.findViewById(R.id.image_touxiang);
        popname = (TextView) popView.findViewById(R.id.text_name);
        popsex = (ImageView) popView.findViewById(R.id.sex_image);
        popage = (TextView) popView.findViewById(R.id.text_age);
        popView.findViewById(R.id.cannel_send)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
        // This popup offers only cancel and message, with no comment action.
        popView.findViewById(R.id.send_comment).setVisibility(View.GONE);
        popView.findViewById(R.id.send_telmerex)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DynamicAct.this, LookMsgAct.class);
                        intent.putExtra("them_send_sixin", "them_send_sixin");
                        intent.putExtra("isfirst", true);
                        PhotoMessage photoMessage = new PhotoMessage();
                        photoMessage.setFuserName(bean.getUsername());
                        photoMessage.setFuserID(bean.getUserid());
                        intent.putExtra("photoMessage", photoMessage);
                        DynamicAct.this.startActivity(intent);
                    }
                });
        popupWindow = new PopupWindow(popView,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // With a background set, touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        mlistview = (MyListView) findViewById(R.id.dynamic_listview);
        // An existing adapter is kept, so only one is created per activity.
        if (adapter == null) {
            adapter = new DynamicAdapter(this);
        }
        mlistview.setAdapter(adapter);
        mlistview.setonRefreshListener(this);
        mlistview.setOnDownLoadListener(this);
        mlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	// Shifts the list position down by one before reading the adapter, so position 1
            	// reads item 0.
            	bean = adapter.getItem(position - 1);
            	// Resets the head to a placeholder so the previous user's picture is not shown
            	// while the new one loads.
            	pophead.setImageResource(R.drawable.bg_photo);
                if (bean != null && bean.getType() == 0) {
                    // A non-null return is shown at once, and the listener sets any bitmap that
                    // arrives later on the view passed back as ob, here pophead.
                    Bitmap bitmap=asyncImgLoader.loadImgView(new OnImageViewListener() {
						@Override
						public void onImageViewLoaded(Bitmap bit, String imageUrl,
								Object ob) {
							if (ob != null && ob instanceof ImageView) {
								ImageView zoomImageView = (ImageView) ob;
								if (bit !=null) {
									zoomImageView.setImageBitmap(bit);
								}
							}
						}
					}, bean.getUserheadphoto(), pophead);
                    if (bitmap != null) {
                    	pophead.setImageBitmap(bitmap);
					}
                    popname.setText(bean.getUsername());
                    // Age is the birthday value divided down through minutes, hours, days and
                    // 365-day years, so 31,536,000 gives 1.
                    popage.setText(bean.getBirthday() / 60 / 60 / 24
                            / 365 + "岁");
                    // Sex 1 shows the male icon; 0 and any other value show the female one.
                    if (bean.getSex() == 0) {
                    	popsex.setImageResource(R.drawable.icon_female);
                    } else if (bean.getSex() == 1) {
						popsex.setImageResource(R.drawable.icon_male);
					}else{
						popsex.setImageResource(R.drawable.icon_female);
					}
                    popupWindow.showAtLocation(mlistview,
							Gravity.BOTTOM, 0, 0);
				}else if (bean != null && bean.getType() != 0) {
					  Intent intent=new Intent(DynamicAct.this, ThemeActivity.class);
					  // budingid arrives as a string and is parsed, so a non-numeric value throws
					  // NumberFormatException.
					  intent.putExtra("budingid", Integer.parseInt(bean.getBudingid()));
					  startActivity(intent);
				}
            }
        });
    }

    private void request() {
        showLoading();
        dynamicAction();
    }

    private void dynamicAction() {
        // Sends request id 0 with the stored token, current page and page size; the reply comes
        // back to onHttpResult on this activity.
        HttpThread.quickHttpRequest(0, new DynamicRun(DynamicAct.this, PwdDao
                .getInstance().getToken(), currentPage, pageLimit), this);
    }

    @Override
    public void onHttpResult(int id, Object obj) {
        hideLoading();
        // A null parser marks a failed request.
        DynamicParser parser = (DynamicParser) obj;
        if (parser == null) {
            Toast.makeText(this, "网络连接有误！", Toast.LENGTH_LONG).show();
            // The list stops waiting, and a page that failed is asked for again.
            if (currentPage > 1) {
                currentPage--;
            }
            mlistview.onRefreshComplete();
            mlistview.onLoadComplete();
        } else {
            List<DynamicBen> list = parser.getList();
            allCount = parser.getCount();
            if (isup) {
    			// Old rows are cleared only after a new first page arrives, so a failed refresh
    			// keeps them on screen.
    			adapter.replaceList(null);
    			isup=false;
    		}
            adapter.addToListBack(list);
            hideLoading();
            mlistview.onRefreshComplete();
            mlistview.onLoadComplete();
        }
    }

    @Override
    public void onLoad() {
        int page;
        // The page count is allCount divided by pageLimit, rounded up: 25 items at 10 per page
        // give 3 pages, and 20 give 2.
        if (allCount % pageLimit == 0) {
            page = allCount / pageLimit;
        } else {
            page = allCount / pageLimit + 1;
        }
        Log.v("TAG", "page===" + page);
        Log.v("TAG", "current===" + currentPage);
        // Fetches the next page only while one remains; otherwise it just ends the loading state.
        // Before any response allCount is 0, so no further page is fetched.
        if (currentPage < page) {
            currentPage++;
            dynamicAction();
        } else {
            mlistview.onLoadComplete();
        }
    }

    @Override
    public void onUpRefresh() {
    	// Restarts from page 1, and isup makes the reply replace the list.
    	currentPage=1;
    	isup=true;
        request();
    }

    @Override
    public void onClick(View v) {

    }

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// Stops the adapter's background work before the activity is torn down.
			adapter.shutdownNow();
		}
		super.onDestroy();
	}
}
