/*
 * On creation, the stored user info fills the account field and, when it has a URL, the QR image.
 * Submit checks that the account is not empty, calls submitWxAccount and saves the account to
 * prefs on success. Upload opens an image picker; onActivityResult copies the picked content into
 * a fixed file, uploads it, then saves the returned URL and loads it with Picasso. Both requests
 * use ReplyCallback, so a reply without success true only toasts the server's msg.
 */
package cn.callerix.santacruz.ui.activity.bindwechat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.ConfigStore;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.ui.activity.ReplyCallback;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * Binds the WeChat account (submitWxAccount) and uploads the WeChat QR code (uploadWxQrcodeFile) from an
 * image picked in another app and copied under ConfigStore.imageDir. Both results go to the user prefs
 * the Me tab reads.
 */
public class BindWechatActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "BindWechatActivity";
    /**
     * Matched in onActivityResult to pick out the QR image result.
     */
    private static final int REQUEST_PICK_QRCODE = 1;

    private EditText mAccountEdt;
    private ImageView mQrcodeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        WeChatUserInfo info = mApplication.buildUserInfo();
        mAccountEdt.setText(info.getWx_account());
        showQrcode(info.getWx_qrcode_url());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_bind_wechat;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mAccountEdt = (EditText) findViewById(R.id.id_et_wechat_account);
        mQrcodeImg = (ImageView) findViewById(R.id.id_iv_wechat_qrcode);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.id_btn_wechat_submit).setOnClickListener(this);
        findViewById(R.id.id_btn_wechat_upload_qrcode).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_wechat_upload_qrcode) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_QRCODE);
            return;
        }
        // Only two buttons use this listener, so any click reaching here is submit. The account is
        // final because the callback saves it on success.
        final String account = mAccountEdt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            AppContext.showResToast(R.string.wx_account_cant_null);
            return;
        }
        APIList.submitWxAccount(account, mApplication.getSysId(), mContext, new ReplyCallback(this) {
            @Override
            protected void onSuccess(JSONObject reply) {
                mApplication.setPref("wx_account", account);
                AppContext.showResToast(R.string.bind_success);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the file and the image untouched.
        if (requestCode != REQUEST_PICK_QRCODE || resultCode != RESULT_OK) {
            return;
        }
        // The same name is reused, and the sink truncates it, so each pick overwrites the previous
        // copy.
        File file = new File(ConfigStore.imageDir, "wx_qrcode.png");
        // mkdirs creates the image directory if absent; its result is not checked, so a failure
        // surfaces as an IOException when the sink opens.
        file.getParentFile().mkdirs();
        // try-with-resources closes both the content stream and the file; an IOException is logged
        // and nothing is uploaded.
        try (Source in = Okio.source(getContentResolver().openInputStream(data.getData()));
             BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(in);
        } catch (IOException e) {
            CLog.e(LOG_TAG, e);
            return;
        }
        APIList.uploadWxQrcodeFile(mApplication.getSysId(), file.getName(), file, mContext, new ReplyCallback(this) {
            @Override
            protected void onSuccess(JSONObject reply) {
                // The data field is taken as text and used as the image URL, both for the pref and
                // for display.
                String url = reply.optString("data");
                mApplication.setPref("wx_qrcode_url", url);
                showQrcode(url);
                AppContext.showResToast(R.string.bind_success);
            }
        });
    }

    private void showQrcode(String url) {
        // Empty URLs are skipped because Picasso rejects an empty path.
        if (!TextUtils.isEmpty(url)) {
            // Tagging the load with the activity lets its requests be paused or cancelled by that
            // tag.
            Picasso.with(mContext).load(url).tag(mContext).into(mQrcodeImg);
        }
    }
}
