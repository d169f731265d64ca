/*
 * Walks the user through replacing the account's phone number, with mCurrentStep deciding what
 * each button press does. The first submit shows the stored number in a locked field; a code is
 * requested for it and then checked by testSafeCode. Only on the server's success reply does the
 * step move to STEP_TWO, where a new number is validated, sent a code and bound by bindPhone.
 * Server replies arrive through ActivityNetworkCallback as JSON with a "success" flag. A TimeCount
 * countdown blocks the get-code button for 60 seconds after each successful send.
 */
package cn.callerix.santacruz.ui.activity.bindphone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callerix.common.log.CLog;
import cn.callerix.common.utils.CommonUtils;
import cn.callerix.common.widget.SuperEditText;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.event.SmsCodeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class RebindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private static final int STEP_ONE = 1;
    static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    private static final int BIND = 0;
    private static final int SUCCESS = 4;
    private static final String LOG_TAG = "RebindPhoneActivity";

    Button mSubmitBtn;
    /**
     * Starts at BIND; onClick moves it to STEP_ONE, and testSafeCode's success callback moves it
     * to STEP_TWO.
     */
    int mCurrentStep = BIND;
    LinearLayout mBindEditorArea;
    TextView mBindPhone;
    /**
     * Holds the stored account number after init; in STEP_TWO checkPhone replaces it with the
     * typed number, or null when that number fails validation.
     */
    String mPhone;
    SuperEditText mPhoneEdt;

    SuperEditText mSmsCodeEdt;
    Button mGetSmsBtn;
    /**
     * A fresh instance is made on each successful code request, so this holds only the latest
     * countdown.
     */
    TimeCount mSmsTimeCount;
    private Button mBtnStepOne;
    private Button mBtnStepTwo;
    Button mBtnStepThree;
    private RelativeLayout mStepArea;
    private FrameLayout mEditArea;
    private TextView mBindSuccessTv;
    private String mSmsCode;

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initEvents and init both use the views it looks up.
        initViews();
        initEvents();
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful code request, so it may still be null here.
        if (mSmsTimeCount != null) {
            mSmsTimeCount.cancel();
        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_rebindphone_bind:
                switch (mCurrentStep) {
                    case BIND:
                        mBindPhone.setVisibility(View.GONE);
                        mStepArea.setVisibility(View.VISIBLE);
                        mEditArea.setVisibility(View.VISIBLE);
                        // The stored number is shown but locked, so the code for step one is
                        // requested for and checked against the old number.
                        mPhoneEdt.setText(mPhone);
                        mPhoneEdt.setEnabled(false);
                        mBtnStepOne.setEnabled(true);
                        mSubmitBtn.setText(R.string.common_btn_next);
                        mCurrentStep = STEP_ONE;
                        break;
                    case STEP_ONE:

                        // The code is read at submit time; an empty field shows a toast and leaves
                        // the step unchanged.
                        mSmsCode = mSmsCodeEdt.getText().toString();
                        if(TextUtils.isEmpty(mSmsCode)){
                            AppContext.showResToast(R.string.safe_code_cont_null);
                            break;
                        }

                        // The step advances only inside the callback, so repeated presses before
                        // the reply send repeated checks.
                        testSafeCode();
                        break;
                    case STEP_TWO:
                        mSmsCode = mSmsCodeEdt.getText().toString();
                        if(TextUtils.isEmpty(mSmsCode)){
                            AppContext.showResToast(R.string.safe_code_cont_null);
                            break;
                        }
                        // bindPhone sends mPhone as captured when the code was last requested, not
                        // a fresh read of the phone field.
                        bindPhone();
                        break;
                }

                break;
            case R.id.id_btn_rebindphone_get_code:
                // In the BIND step no case matches, so pressing get-code before the first submit
                // does nothing.
                switch (mCurrentStep) {
                    case STEP_ONE:
                        getSmsToken();
                        break;
                    case STEP_TWO:
                        if(checkPhone()){
                            // A valid number equal to the stored account number is refused before
                            // any code is requested.
                            if(mPhone.equals(mApplication.buildUserInfo().getPhone())){
                                AppContext.showResToast(R.string.new_phone_cant_same_as_old);
                            }else {
                                getSmsToken();
                            }
                        }else {
                            AppContext.showResToast(R.string.please_check_phone);
                        }
                        break;

                }
                break;
            case R.id.id_common_header_leftbtn:
                finish();
                break;
        }
    }

    /**
     * Copies the message carried by an SmsCodeEvent into the code field, so the user need not type
     * the code.
     */
    public void onEventMainThread(SmsCodeEvent event) {
        mSmsCodeEdt.setText(event.getMessage());
    }

    /**
     * Reads the field into mPhone and keeps it only if CommonUtils.isMobileNumber accepts it;
     * otherwise mPhone is reset to null so a rejected number is not reused.
     */
    private boolean checkPhone() {
        mPhone = mPhoneEdt.getText().toString();
        if(CommonUtils.isMobileNumber(mPhone)){
            return true;
        }
        mPhone = null;
        return false;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    /**
     * Requests a code for whatever mPhone holds; on success it starts a 60000 ms countdown ticking
     * every 1000 ms, on failure it toasts the server's "msg", and a malformed reply is only
     * logged.
     */
    private void getSmsToken() {
        APIList.getSafeCode(mPhone, mContext, new ActivityNetworkCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.optBoolean("success")) {
                        mSmsTimeCount = new TimeCount(60000, 1000);
                        mSmsTimeCount.start();
                        Toast.makeText(mContext, R.string.send_sms_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    CLog.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * Blocks and relabels the get-code button while running: onTick turns off clicks on each tick,
     * and onFinish turns them back on with the get-another label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetSmsBtn.setText(getString(R.string.get_another_sms));
            mGetSmsBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetSmsBtn.setClickable(false);
            // Integer division drops the fraction, so 42500 ms left shows 42.
            mGetSmsBtn.setText(millisUntilFinished / 1000 + getString(R.string.wait_second_long));
        }
    }


    /**
     * When a number is stored it is shown and the step and edit areas are hidden until the first
     * submit reveals them.
     */
    private void init() {
        mPhone = mApplication.buildUserInfo().getPhone();
        if(!TextUtils.isEmpty(mPhone)){
            mBindPhone.setText(getString(R.string.already_bind_phone) + mPhone);
            mStepArea.setVisibility(View.GONE);
            mEditArea.setVisibility(View.GONE);
        }
    }

    private void testSafeCode(){
        // Checks the code for the old number together with the system id; on success the phone
        // field is cleared and unlocked for the new number, the step-two indicator is enabled and
        // the countdown is cancelled so a new code can be requested at once.
        APIList.testSafeCode(mPhone, mSmsCode, mApplication.getSysId(), mContext, new ActivityNetworkCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.optBoolean("success")) {
                        mPhoneEdt.setHint(R.string.please_input_new_phone);
                        mPhoneEdt.setEnabled(true);
                        mPhoneEdt.setText("");
                        mSmsCodeEdt.setText("");
                        mCurrentStep = STEP_TWO;
                        mBtnStepTwo.setEnabled(true);
                        mSmsTimeCount.cancel();
                        mGetSmsBtn.setText(R.string.common_get_sms);
                        mGetSmsBtn.setEnabled(true);
                        mGetSmsBtn.setOnClickListener(RebindPhoneActivity.this);
                        mPhoneEdt.requestFocus();
                    } else {
                        // On a rejected code the step stays at STEP_ONE, so the user can retry
                        // with another code.
                        AppContext.showResToast(R.string.test_not_access);

                    }
                } catch (JSONException e) {
                    CLog.e(LOG_TAG, e);
                }
            }
        });

    }

    private void bindPhone(){
        // Sends the new number and its code to the signUp endpoint; on success the step-three
        // indicator is enabled, the editing controls and submit button are hidden, and the new
        // number is saved under the "phone" preference.
        APIList.signUp(mPhone,mSmsCode , mApplication.getSysId(), mContext, new ActivityNetworkCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.optBoolean("success")) {
                        mBtnStepThree.setEnabled(true);
                        mBindPhone.setVisibility(View.GONE);
                        mBindEditorArea.setVisibility(View.GONE);
                        mSubmitBtn.setVisibility(View.GONE);
                        mApplication.setPref("phone",mPhone);
                    }
                } catch (JSONException e) {
                    CLog.e(LOG_TAG, e);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebindphone;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_rebind_phone;
    }

    @Override
    protected void initViews() {
        // Each cast must match the view type declared for that id in activity_rebindphone, or the
        // lookup throws a ClassCastException at start-up.
        mBtnStepOne = (Button) findViewById(R.id.id_btn_rebindphone_step_one);
        mBtnStepTwo = (Button) findViewById(R.id.id_btn_rebindphone_step_two);
        mBtnStepThree = (Button) findViewById(R.id.id_btn_rebindphone_step_three);
        mStepArea = (RelativeLayout) findViewById(R.id.id_rebind_step_area);
        mEditArea = (FrameLayout) findViewById(R.id.id_rebind_edit_area);


        mBindPhone = (TextView) findViewById(R.id.id_tv_bind_phone_number);
        mSubmitBtn = (Button) findViewById(R.id.id_btn_rebindphone_bind);
        mPhoneEdt = (SuperEditText) findViewById(R.id.id_et_rebindphone_phone);
        mSmsCodeEdt = (SuperEditText) findViewById(R.id.id_et_rebindphone_sms_code);
        mGetSmsBtn = (Button) findViewById(R.id.id_btn_rebindphone_get_code);
        mBindSuccessTv = (TextView) findViewById(R.id.id_tv_rebind_success);
        mBindEditorArea = (LinearLayout) findViewById(R.id.id_ll_rebind_edit);

    }

    @Override
    protected void initEvents() {
        // Both buttons share this activity's onClick, which tells them apart by view id.
        mSubmitBtn.setOnClickListener(this);
        mGetSmsBtn.setOnClickListener(this);
    }
}
