/*
 * Shows whether road shows are public and lets the user flip that setting after a confirmation.
 * The starting state is read from the "allow_public" preference in initViews and rendered by
 * initCheckbox. The switch button opens a reused confirmation dialog, and its OK button calls
 * changeCurrentStatus with the opposite of mSwitchAllow. Only when the server reports success are
 * mSwitchAllow, the preference, the checkbox, the status text and the activity result updated
 * together, so a failed request leaves the screen as it was.
 */
package cn.callerix.santacruz.ui.activity.roadshow;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.dialog.SingleTextDialog;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路演卡状态切换页面
 */
public class RoadShowCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "RoadShowCardActivity";
    private TextView mRoadShowTips;
    private TextView mTvRoadshowCurrentStatus;
    /**
     * Display only: no listener is set on it here, and initCheckbox drives its checked state and
     * label.
     */
    private CheckBox mCheckBox;
    private Button mSwitchButton;
    /**
     * Created on first use and reused for every later toggle.
     */
    SingleTextDialog mTipsDialog;

    /**
     * Mirrors the "allow_public" preference and changes only after a successful server call.
     */
    boolean mSwitchAllow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    /**
     * 切换当前状态
     */
    final void changeCurrentStatus(final boolean onToOff) {
        //和服务器交互, 成功后更改本地状态
        APIList.setAllowPublic(mApplication.getSysId(), onToOff, mContext, new ActivityNetworkCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // A false flag or a parse error leaves mSwitchAllow, the preference and the
                    // views unchanged. The dialog was already dismissed by the OK click.
                    boolean result = jsonResult.optBoolean("success");
                    if (result) {
                        //移除dialog
                        mTipsDialog.dismiss();
                        //更改状态
                        mSwitchAllow = onToOff;
                        //更改配置文件中的值
                        mApplication.setPref("allow_public", String.valueOf(mSwitchAllow));
                        initCheckbox();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 生成字符串
     */
    private SpannableString generateString() {
        String left;
        int color;
        if (mSwitchAllow) {
            left = getString(R.string.current_status_is_on);
            color = AppContext.getAppResources().getColor(R.color.green);
        } else {
            left = getString(R.string.current_status_is_off);
            color = AppContext.getAppResources().getColor(R.color.red);
        }
        SpannableString span = new SpannableString(left);
        // Colours only the last three characters of the status string, so both status strings must
        // be at least three characters long or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), span.length() - 3, span.length(), 0);
        return span;
    }

    /**
     * 初始化状态
     */
    final void initCheckbox(){
        // setResult reports the current state to the caller, 1 for on and 0 for off. It is
        // repeated on every refresh, so the last toggle wins.
        if (mSwitchAllow) {
            mCheckBox.setChecked(true);
            setResult(1);
            mCheckBox.setText("ON");
        } else{
            mCheckBox.setChecked(false);
            setResult(0);
            mCheckBox.setText("OFF");
        }
        mTvRoadshowCurrentStatus.setText(generateString());
    }

    /**
     * 显示提示dialog
     */
    private void showTipDialog(){
        // The listeners are built only once, but the OK listener reads mSwitchAllow when it is
        // clicked. The reused dialog therefore always requests the opposite of the state at that
        // moment.
        if(mTipsDialog == null){
            mTipsDialog = new SingleTextDialog(mContext);
            mTipsDialog.setTitleAndButtons(getString(R.string.road_show_dialog_tips), getString(R.string.common_btn_ok),
                    getString(R.string.common_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTipsDialog.dismiss();
                            changeCurrentStatus(!mSwitchAllow);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTipsDialog.dismiss();
                        }
                    });
        }
        // The message is reset on every show because the state may have changed since the dialog
        // was built.
        if(mSwitchAllow){
            mTipsDialog.setText(getString(R.string.road_show_dialog_tips_no));
        }else {
            mTipsDialog.setText(getString(R.string.road_show_dialog_tips));
        }
        mTipsDialog.show();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        mRoadShowTips = (TextView) findViewById(R.id.id_tv_roadshow_tips);
        mTvRoadshowCurrentStatus = (TextView) findViewById(R.id.id_tv_roadshow_current_status);
        mCheckBox = (CheckBox) findViewById(R.id.id_cb_roadshow_current_status_switch);
        mSwitchButton = (Button) findViewById(R.id.id_tv_roadshow_change_status);
        // Boolean.valueOf yields true only for "true", ignoring case. A missing or other value
        // starts the screen in the off state.
        mSwitchAllow = Boolean.valueOf(mApplication.getPref("allow_public"));
        SpannableString spaString  = new SpannableString(getString(R.string.roadshow_switch_remark));
        // Bolds the first three characters of the remark, so that string needs at least three
        // characters.
        spaString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoadShowTips.setText(spaString);
        initCheckbox();
    }

    @Override
    protected void initEvents() {
        mSwitchButton.setOnClickListener(this);

    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_road_show_card;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_show_card;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getMenuId(){
        return super.getMenuId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_common_header_leftbtn:
                finish();
                break;
            // The toggle button does not change state directly. It only opens the confirmation
            // dialog.
            case R.id.id_tv_roadshow_change_status:
                //开关
                showTipDialog();
                break;
        }
    }
}
