/*
 * Shows the details of one product. onCreate finds the views and wires the click listeners, then
 * reads the "production_id" extra. When that id parses to a nonzero int, it requests the product
 * from the server. The response handler checks the top-level "success" flag, parses the data part
 * into a Production with fastjson, and initData copies each non-empty field into its TextView. The
 * two section headers expand or collapse their content, and the call button opens a dialog that
 * places a phone call. initViews must run before any response arrives, because the callback writes
 * into the view fields.
 */
package cn.callerix.santacruz.ui.activity.production;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.Production;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "ProductionDetailActivity";

    /**
     * Created on the first showCallDialog call and reused on later ones; its own button listeners
     * read this field to dismiss it, so it must be assigned before either button can be pressed.
     */
    GenericDialog mCallDialog;

    private TextView mTvProductionName;
    private TextView mTvProductionMark;

    /**
     * Zero doubles as "no id": init leaves it at 0 when the extra is absent or unparsable and then
     * skips the request.
     */
    private int mProductionId;

    private TextView mTvProductionNameValue;            // 产品名称
    private TextView mTvProductionManagerValue;         // 产品管理人
    private TextView mTvBuyLimitValue;                  // 起购金额
    private TextView mTvProductionTypeValue;            // 产品类别
    private TextView mTvFundCustodianBankValue;         // 基金托管行
    private TextView mTvInitialSizeValue;               // 初始规模
    private TextView mTvClosurePeriodValue;             // 封闭期
    private TextView mTvSubscriptionFeeValue;           // 认购费
    private TextView mTvRedemptionFeeValue;             // 赎回费
    private TextView mTvAdministrationExpensesValue;    // 管理费
    private TextView mTvPerformanceBasedCompensationValue;    // 业绩报酬

    private TextView mTvProductionTermValue;               // 产品期限

    private RelativeLayout mRlInvestmentScopeHeader;    // 投资范围
    private LinearLayout mLlInvestmentScopeContent;
    private TextView mTvInvestmentScope;
    /**
     * The checked state of this box is the expanded flag for the scope section; onClick flips it
     * together with the content visibility.
     */
    private CheckBox mCbInvestmentScope;

    private RelativeLayout mRlInvestmentStrategyHeader; // 投资策略
    private LinearLayout mLlInvestmentStrategyContent;
    private TextView mTvInvestmentStrategy;
    private CheckBox mCbInvestmentStrategy;

    private Button mBtnCallService; // 客服电话

    /**
     * Stays null until a response reports success and its data deserializes to a non-null
     * Production.
     */
    Production mProduction;


    /**
     * Fetches the product for mProductionId and fills the screen from the callback; error handling
     * on the transport side is left to the ActivityNetworkCallback base methods.
     */
    private void getProductionInfo() {
        APIList.getProduct(mProductionId, mContext, new ActivityNetworkCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // The data part is extracted before the success check, but it is only used once
                // the flag below reads true.
                String data = ResponseParser.parseData(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.optString("success");
                    // Boolean.valueOf(String) is true only for "true" in any letter case, and
                    // optString gives "" for a missing key. So "TRUE" shows the product, while
                    // "1", "false" or no key leave the views untouched without a toast.
                    if (Boolean.valueOf(success)) {

                        mProduction = JSON.parseObject(data, Production.class);

                        if (mProduction != null) {
                            initData(mProduction);
                        }
                    }
                } catch (JSONException e) {
                    // Only an org.json parse failure of the whole response reaches here, for
                    // example a body that is not JSON at all; a false success flag never shows
                    // this toast.
                    e.printStackTrace();
                    AppContext.showResToast(R.string.get_production_info_failed);
                }
            }
        });
    }

    private void init() {
        // 处理传递过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The id travels as a string extra and is parsed here, so "42" gives 42 and "abc"
                // falls into the catch.
                mProductionId = Integer.parseInt(intent.getStringExtra("production_id"));
            } catch (Exception e) {
                // A missing or invalid id leaves mProductionId at 0.
            }
        }

        // Because 0 means "absent", a real product with id 0 would never be fetched, and the
        // screen keeps its layout defaults.
        if (mProductionId != 0) {
            getProductionInfo();
        }
    }

    /**
     * Copies each field into its view only when it is non-null and non-empty. An empty field
     * leaves whatever text the view already holds, so a later call can overwrite values but never
     * clear them. The name goes into two views, the heading and the detail row.
     */
    final void initData(Production production) {
        String name = production.getName();
        String manager = production.getManager();
        String buy_lower_limit = production.getBuy_lower_limit();
        String type = production.getType();
        String deposit_bank = production.getDeposit_bank();
        String initial_scale = production.getInitial_scale();
        String closure_period = production.getClosure_period();
        String subscription_fee = production.getSubscription_fee();
        String redemption_fee = production.getRedemption_fee();
        String management_fee = production.getManagement_fee();
        String achievement_reward_fee = production.getAchievement_reward_fee();
        String term = production.getTerm();
        String invest_scope = production.getInvest_scope();
        String invest_idea = production.getInvest_idea();
        String sub_name = production.getSub_name();

        if (!TextUtils.isEmpty(name)) {
            mTvProductionNameValue.setText(name);
            mTvProductionName.setText(name);
        }

        if (!TextUtils.isEmpty(manager)) {
            mTvProductionManagerValue.setText(manager);
        }

        if (!TextUtils.isEmpty(buy_lower_limit)) {
            mTvBuyLimitValue.setText(buy_lower_limit);
        }

        if (!TextUtils.isEmpty(type)) {
            mTvProductionTypeValue.setText(type);
        }

        if (!TextUtils.isEmpty(deposit_bank)) {
            mTvFundCustodianBankValue.setText(deposit_bank);
        }

        if (!TextUtils.isEmpty(closure_period)) {
            mTvClosurePeriodValue.setText(closure_period);
        }

        if (!TextUtils.isEmpty(subscription_fee)) {
            mTvSubscriptionFeeValue.setText(subscription_fee);
        }

        if (!TextUtils.isEmpty(redemption_fee)) {
            mTvRedemptionFeeValue.setText(redemption_fee);
        }

        if (!TextUtils.isEmpty(management_fee)) {
            mTvAdministrationExpensesValue.setText(management_fee);
        }

        if (!TextUtils.isEmpty(achievement_reward_fee)) {
            mTvPerformanceBasedCompensationValue.setText(achievement_reward_fee);
        }

        if (!TextUtils.isEmpty(term)) {
            mTvProductionTermValue.setText(term);
        }

        if (!TextUtils.isEmpty(invest_scope)) {
            mTvInvestmentScope.setText(invest_scope);
        }

        if (!TextUtils.isEmpty(invest_idea)) {
            mTvInvestmentStrategy.setText(invest_idea);
        }

        if (!TextUtils.isEmpty(initial_scale)) {
            // Only the initial scale passes through StringUtils.valueOf before display; every
            // other field is shown exactly as received.
            mTvInitialSizeValue.setText(StringUtils.valueOf(initial_scale));
        }

        if (!TextUtils.isEmpty(sub_name)) {
            // The sub-name is wrapped in parentheses, so "A" is shown as "(A)".
            mTvProductionMark.setText("(" + sub_name + ")");
        }

    }

    /**
     * Builds the two-button dialog only on the first call and shows the same instance afterwards.
     * Each button dismisses it before doing anything else.
     */
    private void showCallDialog() {

        if (mCallDialog == null) {
            mCallDialog = GenericDialog.showWithTwoButtons(mContext,
                    getString(R.string.call_tips),
                    getString(R.string.call_service_number),
                    getString(R.string.common_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                            // ACTION_CALL dials at once, using the number from a string resource.
                            // If startActivity throws, for example because no activity handles the
                            // intent or the call permission is refused, the error is only logged
                            // and the user sees nothing.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(getString(R.string.mack_call_url)));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                CLog.e(LOG_TAG, e);
                            }
                        }
                    },
                    getString(R.string.common_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                        }
                    });

        }

        mCallDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_production_detail;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_production_detail;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    /**
     * Every view field used by initEvents, onClick and initData is looked up here; any of them
     * left unset would be null when those methods run.
     */
    @Override
    protected void initViews() {

        mTvProductionName = (TextView) findViewById(R.id.id_tv_production_name);
        mTvProductionMark = (TextView) findViewById(R.id.id_tv_production_mark);

        mTvProductionNameValue = (TextView) findViewById(R.id.id_tv_production_name_value);
        mTvProductionManagerValue = (TextView) findViewById(R.id.id_tv_production_manager_value);
        mTvBuyLimitValue = (TextView) findViewById(R.id.id_tv_buy_limit_value);
        mTvProductionTypeValue = (TextView) findViewById(R.id.id_tv_production_type_value);
        mTvFundCustodianBankValue = (TextView) findViewById(R.id.id_tv_fund_custodian_bank_value);
        mTvInitialSizeValue = (TextView) findViewById(R.id.id_tv_initial_size_value);
        mTvClosurePeriodValue = (TextView) findViewById(R.id.id_tv_closure_period_value);
        mTvSubscriptionFeeValue = (TextView) findViewById(R.id.id_tv_subscription_fee_value);
        mTvRedemptionFeeValue = (TextView) findViewById(R.id.id_tv_redemption_fee_value);
        mTvAdministrationExpensesValue = (TextView) findViewById(R.id.id_tv_administration_expenses_value);
        mTvPerformanceBasedCompensationValue = (TextView) findViewById(R.id.id_tv_performance_based_compensation_value);
        mTvProductionTermValue = (TextView) findViewById(R.id.id_tv_production_term_value);

        mRlInvestmentScopeHeader = (RelativeLayout) findViewById(R.id.id_rl_investment_scope_header);
        mLlInvestmentScopeContent = (LinearLayout) findViewById(R.id.id_ll_investment_scope_content);
        mTvInvestmentScope = (TextView) findViewById(R.id.id_tv_investment_scope);
        mCbInvestmentScope = (CheckBox) findViewById(R.id.id_cb_investment_scope);

        mRlInvestmentStrategyHeader = (RelativeLayout) findViewById(R.id.id_rl_investment_strategy_header);
        mLlInvestmentStrategyContent = (LinearLayout) findViewById(R.id.id_ll_investment_strategy_content);
        mTvInvestmentStrategy = (TextView) findViewById(R.id.id_tv_investment_strategy);
        mCbInvestmentStrategy = (CheckBox) findViewById(R.id.id_cb_investment_strategy);

        mBtnCallService = (Button) findViewById(R.id.id_btn_call_customer_service);

    }

    /**
     * Only the two section headers and the call button get this activity as their listener;
     * onClick tells them apart by view id.
     */
    @Override
    protected void initEvents() {
        mRlInvestmentScopeHeader.setOnClickListener(this);
        mRlInvestmentStrategyHeader.setOnClickListener(this);

        mBtnCallService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each header click flips the checkbox and sets the content to match, so checked goes
            // with VISIBLE and unchecked with GONE. Starting from unchecked, one click gives
            // checked and visible, and a second click gives unchecked and gone.
            case R.id.id_rl_investment_scope_header:
                if (mCbInvestmentScope.isChecked()) {
                    mCbInvestmentScope.setChecked(false);
                    mLlInvestmentScopeContent.setVisibility(View.GONE);
                } else {
                    mCbInvestmentScope.setChecked(true);
                    mLlInvestmentScopeContent.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle as the scope section, applied to the strategy checkbox and its content.
            case R.id.id_rl_investment_strategy_header:
                if (mCbInvestmentStrategy.isChecked()) {
                    mCbInvestmentStrategy.setChecked(false);
                    mLlInvestmentStrategyContent.setVisibility(View.GONE);
                } else {
                    mCbInvestmentStrategy.setChecked(true);
                    mLlInvestmentStrategyContent.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.id_btn_call_customer_service:
                showCallDialog();
                break;

            case R.id.id_common_header_leftbtn:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * The order matters: views are found first, listeners attached next, and init runs last
     * because the request it may start fills views found by initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No item id has its own case here, so every click falls through and the base class's result
     * is returned unchanged.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the base class's menu id unchanged, as the neighbouring menu overrides also defer to
     * the base class.
     */
    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

}
