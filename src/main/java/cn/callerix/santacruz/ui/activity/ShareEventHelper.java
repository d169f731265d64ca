/*
 * Lets a host activity share a WeChat message, collect a name and phone, and list road shows. The
 * host forwards events to handleEvent, which acts only while the host is resumed. A WECHAT_SHARE
 * event stores its message in mShareMsg, which the later timeline, friends and copy events read,
 * so it must come first. Sharing first checks the stored user. If the nickname or phone is
 * missing, the fill-info dialog opens instead of the share popup. That dialog is built once and
 * reused, requests an SMS code through getSafeCode, and submits through signUp.
 */
package cn.callerix.santacruz.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.BasePopupWindow;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.dialog.SmsCodeDialog;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.ShowPopupEvent;
import cn.callerix.santacruz.event.SmsCodeEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.popupwindow.CommonPopupWindow;
import cn.callerix.santacruz.popupwindow.RoadShowListPopupWindow;
import cn.callerix.santacruz.popupwindow.SharePopupWindow;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.santacruz.util.WeChatShareUtil;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share popup, the fill-info popup and dialog, and the road-show list popup of a screen that lists
 * road shows and products (CommonSearchActivity, MainActivity, RoadShowDetailActivity). Popups anchor
 * on the host's R.id.content.
 */
public class ShareEventHelper {

    /**
     * Tag for the CLog entries written when a reply body is not valid JSON.
     */
    public static final String LOG_TAG = "ShareEventHelper";

    /**
     * The host serves as Context, lifecycle source, view root for popup anchors, and outer
     * instance for each ActivityNetworkCallback.
     */
    private final BaseActivity mContext;

    /**
     * Read once when the helper is built. It supplies the WeChat API, the stored user, the system
     * id and the prefs.
     */
    private final AppContext mApplication = AppContext.getAppContext();

    /**
     * Holds the message of the last WECHAT_SHARE event. It stays null until one arrives, and a
     * later WECHAT_SHARE replaces it.
     */
    private WXMediaMessage mShareMsg;

    /**
     * Created on the first showUserInfoDialog call and kept for later calls, so its listeners are
     * bound only once.
     */
    SmsCodeDialog mEditUserInfoDialog;

    public ShareEventHelper(BaseActivity activity) {
        mContext = activity;
    }

    /**
     * The host's EventBus handler passes its events here. For WeChatEvent, WECHAT_SHARE stores the message
     * and starts sharing. WECHAT_SHARE_TIMELINE and WECHAT_SHARE_FRIENDS send the stored message, differing
     * only in the flag passed to createRequest. COPY copies its webpage URL. An SMS code fills the fill-info
     * dialog while it shows.
     */
    public void handleEvent(BaseEvent event) {
        // Helpers of screens behind the front one receive the same events, and this check makes
        // them ignore them.
        if (!inFront()) {
            return;
        }
        if(event instanceof WeChatEvent ) {
            int type = event.getMessageType();
            // Only a WXMediaMessage payload is stored. Any other payload is ignored and the
            // previous mShareMsg stays.
            if (type == WeChatEvent.WECHAT_SHARE) {
                Object object = ((WeChatEvent) event).getEventObject();
                if (object instanceof WXMediaMessage) {
                    mShareMsg = (WXMediaMessage) object;
                    startShareToWeChat();
                }
            } else if (type == WeChatEvent.WECHAT_SHARE_TIMELINE) {
                // The true flag marks the timeline request; the friends branch below passes false
                // with the same message.
                mApplication.getWxApi().sendReq(
                        WeChatShareUtil.createRequest(mShareMsg, true));

            } else if (type == WeChatEvent.WECHAT_SHARE_FRIENDS) {
                mApplication.getWxApi().sendReq(
                        WeChatShareUtil.createRequest(mShareMsg, false));
            } else if (type == WeChatEvent.COPY) {
                // Assumes a WECHAT_SHARE event has already stored mShareMsg and that its media object is
                // a WXWebpageObject. Otherwise this throws.
                AppSettings.copyToClipboard(((WXWebpageObject) mShareMsg.mediaObject).webpageUrl);
                AppContext.showResToast(R.string.is_already_copy_to_board);
            }
        }else if(event instanceof ShowPopupEvent){
            // The popup shows the event's message, and its submit button opens the fill-info
            // dialog.
            showPopupWindow(event.getMessage(),((ShowPopupEvent)event).getOnSubmitClickListener());
        } else if (event instanceof SmsCodeEvent && mEditUserInfoDialog != null && mEditUserInfoDialog.isShowing()) {
            mEditUserInfoDialog.setSmsCode(event.getMessage());
        }
    }

    /**
     * Opens a full-width popup of the road shows at the bottom of the host. A tap opens
     * RoadShowDetailActivity for the tapped entry.
     */
    public void showRoadShowList(final List<RoadShow> list) {
        if (!inFront()) {
            return;
        }
        RoadShowListPopupWindow popupWindow = new RoadShowListPopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow
                .setOnPopupListItemClickListener(new RoadShowListPopupWindow.OnPopupListItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // A position outside the list, or a failed cast or start, lands in this
                        // catch, and no screen opens.
                        try {
                            RoadShow roadShow = list.get(position);
                            Intent intent = new Intent(mContext, RoadShowDetailActivity.class);
                            // The cast picks the Parcelable overload of putExtra, and the detail
                            // screen reads the entry under the key "roadshow".
                            intent.putExtra("roadshow", (Parcelable) roadShow);
                            mContext.startActivity(intent);
                        } catch (RuntimeException e) {
                        }
                    }
                });
        // The rows are set before the popup is shown, so it opens already filled.
        popupWindow.setDatas(list);
        popupWindow.showViewBottomCenter(mContext.findViewById(R.id.content));
    }

    /**
     * Every screen with this helper stays registered while another is in front; only the front one answers.
     */
    private boolean inFront() {
        // The host is in front only in RESUMED; STARTED, for example while a dialog-themed
        // activity covers it, counts as behind.
        return mContext.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Either a blank nickname or a blank phone sends the user to the fill-info dialog. The share
     * popup opens only when both are present.
     */
    public void startShareToWeChat() {
        if(TextUtils.isEmpty(mApplication.buildUserInfo().getNickname()) ||
                TextUtils.isEmpty(mApplication.buildUserInfo().getPhone()) ){
            showUserInfoDialog();
        }else {
            SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopupWindow.showViewBottomCenter(mContext.findViewById(R.id.content));
        }
    }

    public void showPopupWindow(String message,final BasePopupWindow.SubmitClickListener onSubmitClickListener) {
        CommonPopupWindow popupWindow = new CommonPopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is placed at the top, one status-bar height down, so it sits below the status
        // bar.
        popupWindow.showAtLocation((View) mContext.findViewById(R.id.content), Gravity.TOP, 0, AppContext.getScreenBarHeight());
        popupWindow.setMessage(message);
        // Taps outside the popup do not close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnSubmitClickListener(new BasePopupWindow.SubmitClickListener() {
            @Override
            public void onClick() {
                // Submitting the message popup opens the fill-info dialog. This is the same dialog
                // the share path opens when user details are missing.
                showUserInfoDialog();
            }
        });
    }

    /**
     * Shows the fill-info dialog, building it and binding its listeners only on the first call.
     */
    final void showUserInfoDialog() {
        if (mEditUserInfoDialog == null) {
            mEditUserInfoDialog = new SmsCodeDialog(mContext);
            mEditUserInfoDialog.setButtons(mContext.getString(R.string.common_btn_submit),
                    mContext.getString(R.string.common_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The checks run in order, and the first failing one shows its error
                            // and stops. With a name but an empty phone, only
                            // phone_can_not_be_null shows.
                            if (TextUtils.isEmpty(mEditUserInfoDialog.getName())) {
                                mEditUserInfoDialog.showError(R.string.name_can_not_be_null);
                            } else if (TextUtils.isEmpty(mEditUserInfoDialog.getPhone())) {
                                mEditUserInfoDialog.showError(R.string.phone_can_not_be_null);
                            } else if (!StringUtils.isPhoneNumber(mEditUserInfoDialog.getPhone())) {
                                mEditUserInfoDialog.showError(R.string.phone_is_not_right);
                            } else if (TextUtils.isEmpty(mEditUserInfoDialog.getSmsCode())) {
                                mEditUserInfoDialog.showError(R.string.sms_code_can_not_be_null);
                            } else if (mEditUserInfoDialog.getSmsCode().length() != 6) {
                                mEditUserInfoDialog.showError(R.string.sms_code_length_error);
                            } else {
                                // The dialog stays open here, and setUserInfo dismisses it only
                                // after a successful reply.
                                setUserInfo();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This cancel button and a successful submit are the dialog's only
                            // ways to close, because setCancelable(false) blocks the back key and
                            // outside taps.
                            mEditUserInfoDialog.dismiss();
                        }
                    });
            mEditUserInfoDialog.getWindow().setGravity(Gravity.CENTER);
            mEditUserInfoDialog.setSmsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requesting a code needs a name and a valid phone but no code yet, so these
                    // are the submit checks without the last two.
                    if (TextUtils.isEmpty(mEditUserInfoDialog.getName())) {
                        mEditUserInfoDialog.showError(R.string.name_can_not_be_null);
                    } else if (TextUtils.isEmpty(mEditUserInfoDialog.getPhone())) {
                        mEditUserInfoDialog.showError(R.string.phone_can_not_be_null);
                    } else if (!StringUtils.isPhoneNumber(mEditUserInfoDialog.getPhone())) {
                        mEditUserInfoDialog.showError(R.string.phone_is_not_right);
                    } else {
                        // Each request that passes the checks calls getSafeCode again.
                        getSmsToken();
                    }
                }
            });
            mEditUserInfoDialog.setCancelable(false);
        }
        // Runs on every call, whether the dialog was just built or reused.
        mEditUserInfoDialog.show();
    }

    /**
     * Requests an SMS code for the phone typed in the dialog. On success the dialog's buttons are bound,
     * so mEditUserInfoDialog must already exist. It is only called from that dialog's SMS
     * listener.
     */
    final void getSmsToken() {
        // The code is requested for the phone as typed when the SMS button was tapped.
        APIList.getSafeCode(mEditUserInfoDialog.getPhone(),
                mContext,
                mContext.new ActivityNetworkCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On success the dialog's countdown starts and a sent toast shows. On
                            // failure the server's msg is toasted and no countdown starts.
                            if(jsonObject.optBoolean("success")){
                                mEditUserInfoDialog.startSmsCountdown();
                                Toast.makeText(mContext,R.string.send_sms_success, Toast.LENGTH_SHORT).show();
                            }else{
                                String msg = jsonObject.optString("msg");
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and the user sees no toast.
                            CLog.e(LOG_TAG, e);
                        }
                    }
                });
    }

    /**
     * Submits phone, SMS code and system id from the dialog. Only on success is the name sent as the
     * nickname, nickname and phone stored as prefs and the dialog dismissed. On failure the dialog
     * stays open.
     */
    final void setUserInfo() {
        // The phone and code sent are read from the dialog when submit is tapped, together with
        // the app's system id.
        APIList.signUp(mEditUserInfoDialog.getPhone(),
                mEditUserInfoDialog.getSmsCode(),
                mApplication.getSysId(),
                mContext,
                mContext.new ActivityNetworkCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false success has no branch here, so the dialog stays open for
                            // another try.
                            if (jsonObject.optBoolean("success")) {
                                AppContext.showResToast(R.string.bind_success);
                                // The nickname request gets a plain ActivityNetworkCallback, and
                                // nothing here waits for or checks its reply.
                                APIList.setNickname(mEditUserInfoDialog.getName(), mApplication.getSysId(),
                                        mContext, mContext.new ActivityNetworkCallback());
                                // Both prefs are written right after the nickname request is sent,
                                // not after its reply, using the dialog's current fields.
                                mApplication.setPref("nickname",mEditUserInfoDialog.getName());
                                mApplication.setPref("phone",mEditUserInfoDialog.getPhone());
                                // The dialog closes last, after its name and phone have been read
                                // for the requests and prefs above.
                                mEditUserInfoDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            CLog.e(LOG_TAG, e);
                        }
                    }
                });
    }
}
