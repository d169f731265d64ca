/*
 * Shows a road show's web page and lets the user share it to WeChat or open a navigation dialog.
 * initData takes the road show from a Parcelable intent extra, or takes an id string and fetches
 * the details. Either way, loadUrl appends the sysid, the road show id and the stored phone to the
 * road show's link. The share menu item loads the share image with Picasso, builds mShareMsg once
 * the image arrives and opens the target picker. The picked target returns as a WeChatEvent, and
 * any non-empty List<Navigation> event replaces mData and opens a navigation dialog.
 */
package cn.callerix.santacruz.ui.activity.roadshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseWebViewActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.Navigation;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.WeChatShareUtil;
import cn.callerix.santacruz.dialog.NavigationDialog;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.popupwindow.SharePopupWindow;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演卡详情界面
 */
public class EqShowActivity extends BaseWebViewActivity{
    private static final String LOG_TAG = "EqShowActivity";



    /**
     * Zero means no road show is known. It is set from the Parcelable, from the "roadshow_id"
     * extra, or from the fetched details.
     */
    int mRoadShowId;
    RoadShow mRoadShow;
    /**
     * Null until a share image has loaded. The picker opens only after it is set, so the event
     * handler can rely on it.
     */
    WXMediaMessage mShareMsg;
    Target mShareTarget;

    /**
     * Starts empty and is replaced wholesale by each accepted navigation list event.
     */
    private List<Navigation> mData = new ArrayList<Navigation>();
    private NavigationDialog mNavigationDialog;
    final void loadUrl(){
        String phone = mApplication.getPref("phone");
        // Example: with mUrl "L", sysId 7, mRoadShowId 12 and phone "p", the WebView loads
        // "L?from_sysid=7&id=12&phone=p".
        String url = mUrl + "?from_sysid=" + mApplication.getSysId() + "&id=" + mRoadShowId+ "&phone="+phone;
        mWebView.loadUrl(url);
    }

    private void showNavigationDialog() {
        // A new dialog is built from the current mData each time, and the field is overwritten
        // with it.
        mNavigationDialog = NavigationDialog.create(mContext, mData);
        mNavigationDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_roadshow;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only action_share is handled here. Every item, including the share item, is still passed
        // on to the base class.
        switch (item.getItemId()) {
            case R.id.action_share:
                // Nothing to share until the road show's details have arrived.
                if (mRoadShow == null) {
                    break;
                }
                //分享
                // Picasso holds the target weakly, so the field keeps it until the image arrives.
                Picasso.with(mContext).load(mRoadShow.getShare_img() + ".png").tag(mContext).into(mShareTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The shared link carries the sysid and id like loadUrl, but not the phone
                        // number.
                        mShareMsg = WeChatShareUtil.createMessage(mRoadShow.getLink() + "?from_sysid=" + mApplication.getSysId() + "&id=" + mRoadShow.getId(), mRoadShow.getShare_title(), mRoadShow.getShare_desc(), bitmap);
                        // If the image fails, onBitmapFailed does nothing, so the picker never
                        // opens for that tap.
                        startShareToWeChat();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }
                });

                break;
        }
        return super.onMenuItemClick(item);
    }

    /**
     * 根据ID获取路演卡详情
     */
    public void getRoadShowDetail() {
        APIList.getRoadshow(mRoadShowId, mContext, new ActivityNetworkCallback() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The payload is extracted before the success check and is used only when success
                // holds.
                String data = ResponseParser.parseData(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString turns a JSON boolean true into "true", and Boolean.valueOf accepts
                    // it. So both true and "true" count as success, and anything else is ignored
                    // silently.
                    if (Boolean.valueOf(json.optString("success"))) {
                        mRoadShow = JSON.parseObject(data, RoadShow.class);
                        if( mRoadShow != null) {
                            // The id and link from the server replace the requested values before
                            // the page is built.
                            mRoadShowId =  mRoadShow.getId();
                            mUrl = mRoadShow.getLink();
                            //拼装链接
                            loadUrl();
                        }else{
                            AppContext.showResToast(R.string.get_road_show_detail_failed);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a malformed response reaches this toast. A well-formed failure shows
                    // nothing.
                    AppContext.showResToast(R.string.get_production_info_failed);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mWebView =  (WebView) findViewById(R.id.id_wv_webview);
        mProgressBar =  (ProgressBar) findViewById(R.id.id_pb_webview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
           // The Parcelable takes priority. The id extra is consulted only when no road show
           // object was passed.
           mRoadShow  = intent.getParcelableExtra("roadshow"); //对象
           if(mRoadShow == null){
                try {
                    // A missing or non-numeric id throws NumberFormatException, which is
                    // swallowed. mRoadShowId stays 0, so no request is made and the page stays
                    // blank.
                    mRoadShowId  = Integer.valueOf(intent.getStringExtra("roadshow_id"));
                }catch (Exception e){
                }
                if(mRoadShowId != 0){
                    //根据ID查询路演卡信息
                    getRoadShowDetail();
                }
            }else{
               mRoadShowId = mRoadShow.getId();
               mUrl = mRoadShow.getLink();
                //拼装链接
               loadUrl();
           }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void startShareToWeChat(){
        SharePopupWindow popupWindow = new SharePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showViewBottomCenter(findViewById(R.id.content));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only WeChatEvent is acted on. Unlike the invite screen, copying needs the explicit COPY
     * type, and any other type does nothing.
     */
    public void onEventMainThread(BaseEvent event) {
        if(event instanceof WeChatEvent) {
            int messageType = event.getMessageType();
            if (messageType == WeChatEvent.WECHAT_SHARE_TIMELINE) {
                mApplication.getWxApi().sendReq(WeChatShareUtil.createRequest(mShareMsg, true));
            } else if (messageType == WeChatEvent.WECHAT_SHARE_FRIENDS) {
                mApplication.getWxApi().sendReq(WeChatShareUtil.createRequest(mShareMsg, false));
            } else if (messageType == WeChatEvent.COPY) {
                //复制到剪切板
                AppSettings.copyToClipboard(((WXWebpageObject) mShareMsg.mediaObject).webpageUrl);
                AppContext.showResToast(R.string.is_already_copy_to_board);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, before the page has necessarily loaded.
        EventBus.getDefault().post(new DisableEvent(3));
    }

    /**
     * A null or empty list is ignored, and so is a list of road shows (EventBus delivers any List
     * here). Each list of navigations replaces mData and creates and shows a new dialog.
     */
    public void onEventMainThread(List<Navigation> navigations) {
        if (navigations != null && navigations.size() > 0 && navigations.get(0) instanceof Navigation) {
            mData = navigations;
            showNavigationDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
