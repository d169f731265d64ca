package cn.callerix.santacruz.ui.activity.bindphone;

import android.os.Bundle;

import cn.callerix.santacruz.R;

/**
 * Binds a phone to an account without one: RebindPhoneActivity starting at its new-phone step
 * (code by getSafeCode, then signUp, the phone stored on success).
 */
public class BindPhoneActivity extends RebindPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentStep = STEP_TWO;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_bind_phone;
    }
}
