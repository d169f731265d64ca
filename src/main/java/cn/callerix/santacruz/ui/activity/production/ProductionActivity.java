/*
 * Activity that shows one product's details as rows of label and value text views, using a
 * Production passed in the launching Intent. onCreate reads the Parcelable extra under the key
 * "production", then calls initViews, initEvents and initData in that order, since initData writes
 * into views that initViews finds. initData reads each String field of the Production and writes
 * it into its value view only when it is non-empty. The one exception is the initial scale, which
 * always goes through StringUtils.valueOf. The product name and the deposit bank each fill two
 * views, and the back button id in onClick finishes the activity.
 */
package cn.callerix.santacruz.ui.activity.production;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.ProductionDetailAdapter;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Production;
import cn.callerix.santacruz.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductionActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = ProductionActivity.class.getSimpleName();

    private RelativeLayout mRlProductionInfo;
    private TextView mTvProductionNameLabel;
    private TextView mTvProductionNameValue;
    private TextView mTvProductionManagerLabel;
    private TextView mTvProductionManagerValue;
    private TextView mTvSetupTimeLabel;
    private TextView mTvSetupTimeValue;
    private TextView mTvProductionTypeLabel;
    private TextView mTvProductionTypeValue;
    private TextView mTvFundCustodianBankLabel;
    private TextView mTvFundCustodianBankValue;
    private TextView mTvInitialSizeLabel;
    private TextView mTvInitialSizeValue;
    private TextView mTvClosurePeriodLabel;
    private TextView mTvClosurePeriodValue;
    private TextView mTvOpenDayLabel;
    private TextView mTvOpenDayValue;
    private TextView mTvSubscriptionFeeLabel;
    private TextView mTvSubscriptionFeeValue;
    private TextView mTvRedemptionFeeLabel;
    private TextView mTvRedemptionFeeValue;
    private TextView mTvAdministrationExpensesLabel;
    private TextView mTvAdministrationExpensesValue;
    private TextView mTvPerformanceBasedCompensationLabel;
    private TextView mTvPerformanceBasedCompensationValue;
    private TextView mTvSubscriptionThresholdLabel;
    private TextView mTvSubscriptionThresholdValue;
    private RelativeLayout mRlProductionArchitecture;
    private TextView mTvProductionBailee;
    private TextView mTvInvestmentAdvice;
    private TextView mTvCustodyOfEconomicServices;
    private TextView mTvAssetTrust;
    private TextView mTvProductionArchitectureManager;
    private TextView mTvProductionBank;
    private TextView mTvProductionArchitectureName;
    private TextView mTvProductionInvestor;
    private RelativeLayout mRlProductionIncomeDesc;
    private RelativeLayout mRlHistoryIncome;
    private TextView mTvIncomeAll;
    private TextView mTvLeftLegend;
    private TextView mTvRightLegend;
    private TextView mTvIncomeDetailNameLabel;
    private TextView mTvIncomeDetailProductionNameLabel;
    private TextView mTvIncomeDetailAmountLabel;
    private TextView mTvIncomeDetailCommissionLabel;
    private ListView mListView;
    /**
     * Second view showing the product name, filled alongside mTvProductionNameValue.
     */
    private TextView mTvProductionName;

    private List<BaseBean> mDatas = new ArrayList<>();
    private ProductionDetailAdapter mAdapter;
    /**
     * Set only in onCreate from the Intent. initData reads it with no null check, so the Intent
     * needs a Production under the key "production".
     */
    private Production mProduction;
    protected String[] mDays = new String[31];
    private TextView mTvProductionMark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_production;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_production;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no extra exists under that key, getParcelableExtra returns null, so mProduction is
        // null in that case.
        Intent intent = getIntent();
        // Only a non-null Intent is read; otherwise mProduction keeps its default null.
        if (intent != null) {
            mProduction = intent.getParcelableExtra("production");
        }

        // initData writes into the views that initViews finds, so initViews has to run before it.
        // initEvents is empty here, so its place in the order changes nothing.
        initViews();
        initEvents();

        initData();
    }

    @Override
    protected void initEvents() {
    }

    private void initData() {

        // All values arrive as Strings and are shown exactly as given: nothing is parsed,
        // formatted or converted here.
        String product_name = mProduction.getName();
        // 基金经理
        String manager = mProduction.getManager();
        // 期限
        String term = mProduction.getTerm();
        // 类型
        String type = mProduction.getType();
        // 基金托管银行
        String deposit_bank = mProduction.getDeposit_bank();
        // 初始规模
        String initial_scale = mProduction.getInitial_scale();
        // 封闭期
        String closure_period = mProduction.getClosure_period();
        // 开放日
        String open_day = mProduction.getOpen_day();
        // 认购费
        String subscription_fee = mProduction.getSubscription_fee();
        // 赎回费
        String redemption_fee = mProduction.getRedemption_fee();
        // 管理费
        String management_fee = mProduction.getManagement_fee();
        // 认购门槛
        String subscription_start = mProduction.getSubscription_start();
        // 业绩报酬
        String achievement_reward_fee = mProduction.getAchievement_reward_fee();

        // Each field is written only when non-empty. TextUtils.isEmpty treats null and "" alike,
        // so both leave the view with whatever text the layout gave it. For example, a manager of
        // "" keeps the layout's default text rather than showing a blank.
        if (!TextUtils.isEmpty(product_name)) {
            // The name fills two views: the value in the info rows and the separate
            // mTvProductionName view.
            mTvProductionNameValue.setText(product_name);
            mTvProductionName.setText(product_name);
        }

        // The manager string goes only to the manager value row.
        if (!TextUtils.isEmpty(manager)) {
            mTvProductionManagerValue.setText(manager);
        }

        // The term is shown in the setup-time row, and no other view receives it.
        if (!TextUtils.isEmpty(term)) {
            mTvSetupTimeValue.setText(term);
        }

        if (!TextUtils.isEmpty(type)) {
            mTvProductionTypeValue.setText(type);
        }
        if (!TextUtils.isEmpty(deposit_bank)) {
            // The deposit bank goes into the bank view of the architecture block and into the
            // custodian-bank row of the info block.
            mTvProductionBank.setText(deposit_bank);
            mTvFundCustodianBankValue.setText(deposit_bank);
        }
        // Closure period and open day are separate fields, and each is written to its own row when
        // non-empty.
        if (!TextUtils.isEmpty(closure_period)) {
            mTvClosurePeriodValue.setText(closure_period);
        }
        if (!TextUtils.isEmpty(open_day)) {
            mTvOpenDayValue.setText(open_day);
        }
        // Fee strings are shown unchanged; a value such as "1%" appears as-is, with no unit added.
        if (!TextUtils.isEmpty(subscription_fee)) {
            mTvSubscriptionFeeValue.setText(subscription_fee);
        }
        if (!TextUtils.isEmpty(redemption_fee)) {
            mTvRedemptionFeeValue.setText(redemption_fee);
        }
        // Several getters map to views named differently: management fee goes to the
        // administration-expenses row, achievement reward fee to the
        // performance-based-compensation row, and subscription start to the threshold row.
        if (!TextUtils.isEmpty(management_fee)) {
            mTvAdministrationExpensesValue.setText(management_fee);
        }
        if (!TextUtils.isEmpty(subscription_start)) {
            mTvSubscriptionThresholdValue.setText(subscription_start);
        }
        // Each check writes a different view, so the order of these blocks does not affect the
        // result.
        if (!TextUtils.isEmpty(achievement_reward_fee)) {
            mTvPerformanceBasedCompensationValue.setText(achievement_reward_fee);
        }

        // Written with no emptiness check. Null and empty handling is left to
        // StringUtils.valueOf.
        mTvInitialSizeValue.setText(StringUtils.valueOf(initial_scale));
    }

    @Override
    protected void initViews() {
        // Each cast assumes the view with that id in activity_production has that type; a mismatch
        // throws ClassCastException during onCreate.
        mListView = (ListView) findViewById(R.id.id_listview_production_history_repay);
        mTvProductionName = (TextView) findViewById(R.id.id_tv_production_name);
        mTvProductionMark = (TextView) findViewById(R.id.id_tv_production_mark);
        // The order of these lookups does not matter, since no view is read or written until
        // initData runs after all of them.
        mRlProductionInfo = (RelativeLayout) findViewById(R.id.id_rl_production_info);
        mTvProductionNameLabel = (TextView) findViewById(R.id.id_tv_production_name_label);
        mTvProductionNameValue = (TextView) findViewById(R.id.id_tv_production_name_value);
        mTvProductionManagerLabel = (TextView) findViewById(R.id.id_tv_production_manager_label);
        mTvProductionManagerValue = (TextView) findViewById(R.id.id_tv_production_manager_value);
        mTvSetupTimeLabel = (TextView) findViewById(R.id.id_tv_setup_time_label);
        mTvSetupTimeValue = (TextView) findViewById(R.id.id_tv_setup_time_value);
        mTvProductionTypeLabel = (TextView) findViewById(R.id.id_tv_production_type_label);
        mTvProductionTypeValue = (TextView) findViewById(R.id.id_tv_production_type_value);
        mTvFundCustodianBankLabel = (TextView) findViewById(R.id.id_tv_fund_custodian_bank_label);
        mTvFundCustodianBankValue = (TextView) findViewById(R.id.id_tv_fund_custodian_bank_value);
        mTvInitialSizeLabel = (TextView) findViewById(R.id.id_tv_initial_size_label);
        mTvInitialSizeValue = (TextView) findViewById(R.id.id_tv_initial_size_value);
        mTvClosurePeriodLabel = (TextView) findViewById(R.id.id_tv_closure_period_label);
        mTvClosurePeriodValue = (TextView) findViewById(R.id.id_tv_closure_period_value);
        mTvOpenDayLabel = (TextView) findViewById(R.id.id_tv_open_day_label);
        mTvOpenDayValue = (TextView) findViewById(R.id.id_tv_open_day_value);
        mTvSubscriptionFeeLabel = (TextView) findViewById(R.id.id_tv_subscription_fee_label);
        mTvSubscriptionFeeValue = (TextView) findViewById(R.id.id_tv_subscription_fee_value);
        mTvRedemptionFeeLabel = (TextView) findViewById(R.id.id_tv_redemption_fee_label);
        mTvRedemptionFeeValue = (TextView) findViewById(R.id.id_tv_redemption_fee_value);
        mTvAdministrationExpensesLabel = (TextView) findViewById(R.id.id_tv_administration_expenses_label);
        mTvAdministrationExpensesValue = (TextView) findViewById(R.id.id_tv_administration_expenses_value);
        mTvPerformanceBasedCompensationLabel = (TextView) findViewById(R.id.id_tv_performance_based_compensation_label);
        mTvPerformanceBasedCompensationValue = (TextView) findViewById(R.id.id_tv_performance_based_compensation_value);
        mTvSubscriptionThresholdLabel = (TextView) findViewById(R.id.id_tv_subscription_threshold_label);
        mTvSubscriptionThresholdValue = (TextView) findViewById(R.id.id_tv_subscription_threshold_value);
        mRlProductionArchitecture = (RelativeLayout) findViewById(R.id.id_rl_production_architecture);
        mTvProductionBailee = (TextView) findViewById(R.id.id_tv_production_bailee);
        mTvInvestmentAdvice = (TextView) findViewById(R.id.id_tv_investment_advice);
        mTvCustodyOfEconomicServices = (TextView) findViewById(R.id.id_tv_custody_of_economic_services);
        mTvAssetTrust = (TextView) findViewById(R.id.id_tv_asset_trust);
        mTvProductionArchitectureManager = (TextView) findViewById(R.id.id_tv_production_architecture_manager);
        mTvProductionBank = (TextView) findViewById(R.id.id_tv_production_bank);
        mTvProductionArchitectureName = (TextView) findViewById(R.id.id_tv_production_architecture_name);
        mTvProductionInvestor = (TextView) findViewById(R.id.id_tv_production_investor);
        mRlProductionIncomeDesc = (RelativeLayout) findViewById(R.id.id_rl_production_income_desc);
        mTvIncomeAll = (TextView) findViewById(R.id.id_tv_income_all);
        mTvLeftLegend = (TextView) findViewById(R.id.id_tv_left_legend);
        mTvRightLegend = (TextView) findViewById(R.id.id_tv_right_legend);
        mRlHistoryIncome = (RelativeLayout) findViewById(R.id.id_rl_history_income);
        mTvIncomeDetailNameLabel = (TextView) findViewById(R.id.id_tv_income_detail_name_label);
        mTvIncomeDetailProductionNameLabel = (TextView) findViewById(R.id.id_tv_income_detail_production_name_label);
        mTvIncomeDetailAmountLabel = (TextView) findViewById(R.id.id_tv_income_detail_amount_label);
        mTvIncomeDetailCommissionLabel = (TextView) findViewById(R.id.id_tv_income_detail_commission_label);
    }

    @Override
    public void onClick(View v) {
        // Only the header back button id finishes the activity; every other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.id_common_header_leftbtn:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The four menu overrides only forward to BaseActivity, so this screen keeps the base menu
     * behavior.
     */
    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * onDestroy only calls through to BaseActivity and adds no cleanup of its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
