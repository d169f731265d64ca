/*
 * After the base set-up, onCreate wires the content field and the submit button. A click reads the
 * text and checks it before sending it with the user's sys id. The reply callback's onSuccess
 * shows a toast and closes the screen.
 */
package cn.callerix.santacruz.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;

import org.json.JSONObject;

/**
 * Sends the typed text with sendFeedback and closes on success; an empty text is refused with a toast.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContentEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks are called here because BaseActivity.onCreate does not call them.
        initViews();
        initEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_feedback;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mContentEdt = (EditText) findViewById(R.id.id_et_feedback_content);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.id_btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String content = mContentEdt.getText().toString();
        // TextUtils.isEmpty rejects only null or zero length, so text made only of spaces is still
        // sent.
        if (TextUtils.isEmpty(content)) {
            AppContext.showResToast(R.string.feedback_cant_null);
            return;
        }
        APIList.sendFeedback(mApplication.getSysId(), content, mContext, new ReplyCallback(this) {
            @Override
            protected void onSuccess(JSONObject reply) {
                AppContext.showResToast(R.string.feedback_success);
                // The toast uses the application context, so it stays on screen after finish.
                finish();
            }
        });
    }
}
