/*
 * Shows a paged list of users fetched from the server, and lets the user send a photo to one of
 * them. Tapping a row starts a user lookup; when its send status is 0, the camera is opened to
 * save a photo under a time-based file name. When the camera returns OK, that file is
 * base64-encoded and sent to the tapped user. Every request goes through HttpThread, and its reply
 * arrives in onHttpResult keyed by request id: 0 for list, 1 for lookup, 2 for send. The fields
 * userid and imageName must be set before the camera returns, because the send step reads both.
 */
package com.android.telmerex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.telmerex.adapter.UserListAdapter;
import cn.com.telmerex.ben.PhotoUser;
import cn.com.telmerex.component.HttpMyActBase;
import cn.com.telmerex.protocol.GetUserRun;
import cn.com.telmerex.protocol.SendMessageRun;
import cn.com.telmerex.protocol.UserListRun;
import cn.com.telmerex.protocolbase.HttpThread;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.PwdDao;
import cn.com.telmerex.util.TelmerexFileURI;
import cn.com.telmerex.widget.MyListView;

import java.io.File;
import java.util.List;

public class UserListAct extends HttpMyActBase implements View.OnClickListener,
		MyListView.OnUpRefreshListener, MyListView.OnDownLoadListener {


	MyListView listview;
	UserListAdapter useradapter;
	/**
	 * One-based page number sent with each list request; load-more raises it and a failed reply
	 * lowers it again.
	 */
	private int currentPage = 1;
	private int pageLimit = 10;
	/**
	 * Total item count reported by the last list reply; onLoad turns it into a page count.
	 */
	private int allCount;
	/**
	 * Set by pull-to-refresh so the next list reply clears the adapter before adding its rows.
	 */
	private boolean isup = false;
	/**
	 * Id of the last tapped user, kept for the send request that follows the camera result.
	 */
	private int userid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitleText("");
		addViewFillInRoot(R.layout.userlist);
		setNetStateNoNet(false);
		init();
		request();
	}


	public void init() {
		
		listview = (MyListView) findViewById(R.id.user_listview);

		if (useradapter == null) {
			useradapter = new UserListAdapter(UserListAct.this);
		}
		listview.setAdapter(useradapter);
		listview.setonRefreshListener(this);
		listview.setOnDownLoadListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position is lowered by one before indexing the adapter, so the row at
				// position 1 reads item 0.
				PhotoUser user = useradapter.getItem(arg2 - 1);
				Log.v("TAG",user.getUserid() + "");
				// Stored here because sendMsgAction runs much later, from onActivityResult, and
				// has no other way to learn the target.
				userid = user.getUserid();
				getUserRunAction(user.getUserid());
			}
		});

	}

	private void request() {
		// When isCanRequest refuses, a toast is shown and no request starts.
		if (!isCanRequest()) {
			Toast.makeText(this, "", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// A request that is still running is left alone; otherwise stopRequest clears the previous
		// one before a new list request starts.
		if (HttpRequest != null && HttpRequest.isRuning()) {

		} else {
			stopRequest();
			userListAction();
		}

	}

	private void userListAction() {

		// Id 0 routes the reply to the list branch of onHttpResult; the token, currentPage and
		// pageLimit select the page.
		HttpRequest = HttpThread.quickHttpRequest(0, new UserListRun(UserListAct.this,
				PwdDao.getInstance().getToken(), currentPage, pageLimit),
				UserListAct.this);

	}

	private void getUserRunAction(int id){
		
		// Id 1 falls into the final else branch of onHttpResult, which handles the lookup reply.
		HttpRequest = HttpThread.quickHttpRequest(1, new GetUserRun(UserListAct.this,
				PwdDao.getInstance().getToken(),id),
				UserListAct.this);
		
	}
	
	
	
	@Override
	public void onHttpResult(int id, Object obj) {

		// Replies are dispatched by request id: 0 is the list, 2 is the send, and any other id is
		// the user lookup.
		if(id==0){
			UserListRun.UserListParser usparser = (UserListRun.UserListParser) obj;
			if (usparser == null) {
				hideLoading();
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
				// The list stops waiting, and a page that failed is asked for again.
				if (currentPage > 1) {
					currentPage--;
				}
				listview.onRefreshComplete();
				listview.onLoadComplete();
			} else {
				List<PhotoUser> list = usparser.getList();
				allCount = usparser.getCount();
				// Clearing happens only for a refresh reply, so a new page 1 replaces the old rows
				// instead of being appended after them.
				if (isup) {
					useradapter.replaceList(null);
					isup = false;
				}
				useradapter.addToListBack(list);
				hideLoading();
				listview.onRefreshComplete();
				listview.onLoadComplete();
			}
		}else if(id==2){
			hideLoading();
			SendMessageRun.SendMessageParser sent = (SendMessageRun.SendMessageParser) obj;
			// Only a status code of 1 counts as sent; a null parser or any other code shows the
			// failure text.
			Toast.makeText(this, sent != null && sent.getStatusCode() == 1 ? "发送成功" : "发送失败", Toast.LENGTH_LONG).show();
		}else{
			GetUserRun.GetUserParser getuser = (GetUserRun.GetUserParser) obj;
			if (getuser == null) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
			} else if(getuser.getSendstatus()==0){
				Toast.makeText(UserListAct.this, "", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(
	            		"android.media.action.IMAGE_CAPTURE"
	            		);
	            // The name goes into a field so that requestsendmsg later reads the same file the
	            // camera wrote.
	            imageName = System.currentTimeMillis() + ".jpg";
	            intent.putExtra(
	            		MediaStore.EXTRA_OUTPUT,
	            		Uri.fromFile(new File(TelmerexFileURI.ImagesPath + "/" + imageName))
	            		);
	            // The result comes back to onActivityResult under SEND_REQUESTCODE.
	            startActivityForResult(
	            		intent,
	            		SEND_REQUESTCODE
	            		);
				
			}else{
				Toast.makeText(UserListAct.this, "", Toast.LENGTH_LONG).show();
			}
			
		}
	}

	
	
	private static final int SEND_REQUESTCODE = 234;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
    	case SEND_REQUESTCODE:
    		// A cancelled capture sends nothing.
    		if (resultCode == RESULT_OK) {
    			requestsendmsg();
    		}
    		break;
    }
	}
	@Override
	public void onLoad() {
		// number of pages, rounded up
		int page = 0;
		// Example: allCount 25 with pageLimit 10 leaves remainder 5, so page = 2 + 1 = 3; allCount
		// 20 gives 2; allCount 0 gives 0, so load-more only completes.
		if (allCount % pageLimit == 0) {
			page = allCount / pageLimit;
		} else {

			page = allCount / pageLimit + 1;
		}
		Log.v("TAG", "page===" + page);
		Log.v("TAG", "current===" + currentPage);
		// Example: with page 3, currentPage 2 goes to 3 and fetches; at currentPage 3 the list is
		// told loading is done.
		if (currentPage < page) {
			currentPage++;
			userListAction();
		} else {
			listview.onLoadComplete();
		}
	}

	@Override
	public void onUpRefresh() {
		// Paging restarts at 1, and isup makes the reply replace the current rows.
		currentPage = 1;
		isup = true;
		request();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		if (useradapter != null) {
			// The adapter is shut down before super.onDestroy.
			useradapter.shutdownNow();
		}
		super.onDestroy();
	}


	private String imageName = "";
	private void requestsendmsg() {

		// Unlike request, a refusal here shows no toast.
		if (!isCanRequest()) {
			return;
		}
		if(HttpRequest!=null&&HttpRequest.isRuning()){
			
		}else{
			stopRequest();
			// The loading view shown here is hidden in the id 2 branch of onHttpResult.
			showLoading();
			sendMsgAction();
		}
	}
	private void sendMsgAction() {

		// The photo is read from the same path built in the lookup branch and sent base64-encoded
		// with the stored userid.
		HttpRequest = HttpThread.quickHttpRequest(2, new SendMessageRun(UserListAct.this,
				PwdDao.getInstance().getToken(),userid,
				BitmapUtil.imgToBase64(TelmerexFileURI.ImagesPath + "/" + imageName, 0)),
				UserListAct.this);
	}

}
