/*
 * Shows one product's details from a Production passed in the launching Intent under the key
 * "production", along with three collapsible sections: architecture, daily net worth history and
 * history income. onCreate inflates the layout, then initViews binds every view, initEvents makes
 * this activity the click listener of the three section headers, and initData copies the product's
 * string fields into the detail value views. Each header tap goes through onClick, which expands
 * or collapses the matching ExpandableLayoutItem, swaps its arrow icon and flips the matching
 * entry of mStatus. Each case touches only its own section, so any combination of sections can be
 * open at once.
 */
package cn.callerix.santacruz.ui.activity.production;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.expandlayout.ExpandableLayoutItem;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.ProductionDetailAdapter;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Production;
import cn.callerix.santacruz.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class ProductionExpandableActivity extends BaseActivity implements View.OnClickListener {
    // 产品名称和备注
    private TextView mTvProductionName;
    private TextView mTvProductionMark;

    // 产品详情
    private RelativeLayout mRlProductionInfo;
    /**
     * Label and value pairs of the detail grid; initViews binds all of them, but initData writes
     * only the value half, so the labels keep their layout text.
     */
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

    // 产品架构
    private RelativeLayout mRlProductionArchitecture;
    /**
     * Arrow icon inside the architecture header; onClick sets ic_arrow_down when the section opens
     * and ic_arrow_up when it closes.
     */
    private ImageView mArchitectureStatus;

    private TextView mTvProductionBailee; // 资产保管人
    private TextView mTvInvestmentAdvice; // 投资顾问
    private TextView mTvCustodyOfEconomicServices; // 资产监管人
    private TextView mTvAssetTrust; // 资产管理人
    private TextView mTvProductionArchitectureManager; // 资产设立人
    private TextView mTvProductionBank; // 托管银行
    private TextView mTvProductionArchitectureName; // 产品名称
    private TextView mTvProductionInvestor; // 投资者

    // 产品历史每日净值
    private RelativeLayout mRlProductionIncomeDesc;
    private ImageView mIncomeDescStatus;

    private TextView mTvLeftLegend; // 表格左侧图例（单位项目）
    private TextView mTvRightLegend; // 表格右侧图例（单位百分比）
    private TextView mTvIncomeAll;

    // 历史收入
    private RelativeLayout mRlHistoryIncome;
    private ImageView mHistoryIncomeStatus;

    /**
     * Column header views and the row list of the history income table, all looked up inside that
     * section's content layout.
     */
    private TextView mTvIncomeDetailNameLabel;
    private TextView mTvIncomeDetailProductionNameLabel;
    private TextView mTvIncomeDetailAmountLabel;
    private TextView mTvIncomeDetailCommissionLabel;
    private ListView mListView;
    private ProductionDetailAdapter mAdapter;

    private List<BaseBean> mDatas = new ArrayList<>();


    /**
     * Collapsible sections; each exposes a header layout and a content layout that initViews
     * searches separately, so ids repeated across sections resolve to the view of the intended
     * section.
     */
    private ExpandableLayoutItem mExpandableProductionArchitecture;
    private ExpandableLayoutItem mExpandableNetWorth;
    private ExpandableLayoutItem mExpandableHistoryIncome;

    private View mArchitectureHeaderView;
    private View mArchitectureContentView;

    private View mNetWorthHeaderView;
    private View mNetWorthContentView;

    private View mHistoryIncomeHeaderView;
    private View mHistoryIncomeContentView;

    // 判断状态切换
    // 从上到下依次为：
    // 产品架构
    // 产品历史每日净值
    // 历史收入
    private boolean[] mStatus = {false, false, false};

    private int mOpenStatus = 1;

    /**
     * Product shown by this screen, taken from the Intent extra in onCreate and read field by
     * field in initData.
     */
    private Production mProduction;

    /**
     * Order matters here: the layout must be inflated before initViews can resolve ids, and views
     * must be bound before initEvents attaches listeners and initData writes text into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_expandable);
        // 获取intent传递的信息
        Intent intent = getIntent();
        // initData calls getters on mProduction with no null check, so the launching code must
        // supply a Parcelable Production under the "production" key.
        if (intent != null) {
            // 产品实体对象
            mProduction = intent.getParcelableExtra("production");
        }

        initViews();
        initEvents();
        initData();
    }

    /**
     * Detail views are found from the activity root, while section views are reached through each
     * ExpandableLayoutItem's header or content layout.
     */
    @Override
    protected void initViews() {
        // 产品名称
        mTvProductionName = (TextView) findViewById(R.id.id_tv_production_name);
        // 产品备注
        mTvProductionMark = (TextView) findViewById(R.id.id_tv_production_mark);


        // 产品详情  拿到父Layout
        mRlProductionInfo = (RelativeLayout) findViewById(R.id.id_rl_production_info);
        // 产品名称项名称
        mTvProductionNameLabel = (TextView) findViewById(R.id.id_tv_production_name_label);
        // 产品名称项值
        mTvProductionNameValue = (TextView) findViewById(R.id.id_tv_production_name_value);
        // 产品管理人项名称
        mTvProductionManagerLabel = (TextView) findViewById(R.id.id_tv_production_manager_label);
        // 产品管理人项值
        mTvProductionManagerValue = (TextView) findViewById(R.id.id_tv_production_manager_value);
        // 产品设立时间项名称
        mTvSetupTimeLabel = (TextView) findViewById(R.id.id_tv_setup_time_label);
        // 产品设立时间项值
        mTvSetupTimeValue = (TextView) findViewById(R.id.id_tv_setup_time_value);
        // 产品类型项名称
        mTvProductionTypeLabel = (TextView) findViewById(R.id.id_tv_production_type_label);
        // 产品类型项值
        mTvProductionTypeValue = (TextView) findViewById(R.id.id_tv_production_type_value);
        // 基金托管行项名称
        mTvFundCustodianBankLabel = (TextView) findViewById(R.id.id_tv_fund_custodian_bank_label);
        // 基金托管行项值
        mTvFundCustodianBankValue = (TextView) findViewById(R.id.id_tv_fund_custodian_bank_value);
        // 首次设立规模项名称
        mTvInitialSizeLabel = (TextView) findViewById(R.id.id_tv_initial_size_label);
        // 首次设立规模项值
        mTvInitialSizeValue = (TextView) findViewById(R.id.id_tv_initial_size_value);
        // 封闭时间项名称
        mTvClosurePeriodLabel = (TextView) findViewById(R.id.id_tv_closure_period_label);
        // 封闭时间项值
        mTvClosurePeriodValue = (TextView) findViewById(R.id.id_tv_closure_period_value);
        // 开放日项名称
        mTvOpenDayLabel = (TextView) findViewById(R.id.id_tv_open_day_label);
        // 开放日项值
        mTvOpenDayValue = (TextView) findViewById(R.id.id_tv_open_day_value);
        // 申购费(认购收费)项名称
        mTvSubscriptionFeeLabel = (TextView) findViewById(R.id.id_tv_subscription_fee_label);
        // 申购费(认购收费)项值
        mTvSubscriptionFeeValue = (TextView) findViewById(R.id.id_tv_subscription_fee_value);
        // 赎回费项名称
        mTvRedemptionFeeLabel = (TextView) findViewById(R.id.id_tv_redemption_fee_label);
        // 赎回费项值
        mTvRedemptionFeeValue = (TextView) findViewById(R.id.id_tv_redemption_fee_value);
        // 管理费项名称
        mTvAdministrationExpensesLabel = (TextView) findViewById(R.id.id_tv_administration_expenses_label);
        // 管理费项值
        mTvAdministrationExpensesValue = (TextView) findViewById(R.id.id_tv_administration_expenses_value);
        // 业绩报酬项名称
        mTvPerformanceBasedCompensationLabel = (TextView) findViewById(R.id.id_tv_performance_based_compensation_label);
        // 业绩报酬项值
        mTvPerformanceBasedCompensationValue = (TextView) findViewById(R.id.id_tv_performance_based_compensation_value);
        // 认购起点项名称
        mTvSubscriptionThresholdLabel = (TextView) findViewById(R.id.id_tv_subscription_threshold_label);
        // 认购起点项值
        mTvSubscriptionThresholdValue = (TextView) findViewById(R.id.id_tv_subscription_threshold_value);


        // 产品架构
        mExpandableProductionArchitecture = (ExpandableLayoutItem) findViewById(R.id.id_expandable_production_architecture);
        // The header and content layouts are cached so that later lookups stay scoped to one
        // section.
        mArchitectureHeaderView = mExpandableProductionArchitecture.getHeaderLayout();
        mArchitectureContentView = mExpandableProductionArchitecture.getContentLayout();
        // 产品历史每日净值
        mExpandableNetWorth = (ExpandableLayoutItem) findViewById(R.id.id_expandable_net_worth);
        mNetWorthHeaderView = mExpandableNetWorth.getHeaderLayout();
        mNetWorthContentView = mExpandableNetWorth.getContentLayout();
        // 历史收入
        mExpandableHistoryIncome = (ExpandableLayoutItem) findViewById(R.id.id_expandable_history_income);
        mHistoryIncomeHeaderView = mExpandableHistoryIncome.getHeaderLayout();
        mHistoryIncomeContentView = mExpandableHistoryIncome.getContentLayout();

        // 产品架构抬头栏
        mRlProductionArchitecture = (RelativeLayout) mArchitectureHeaderView.findViewById(R.id.id_rl_production_architecture);
        // Every header holds an arrow with the same id id_open_status, so each arrow is searched
        // inside its own header; a search from the activity root would return the first match in
        // the tree, which may belong to another section.
        mArchitectureStatus = (ImageView) mRlProductionArchitecture.findViewById(R.id.id_open_status);

        mTvProductionBailee = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_production_bailee); // 资产保管人
        mTvInvestmentAdvice = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_investment_advice); // 投资顾问
        mTvCustodyOfEconomicServices = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_custody_of_economic_services); // 资产监管人
        mTvAssetTrust = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_asset_trust); // 资产管理人
        mTvProductionArchitectureManager = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_production_architecture_manager); // 资产设立人
        mTvProductionBank = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_production_bank); // 托管银行
        mTvProductionArchitectureName = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_production_architecture_name); // 产品名称
        mTvProductionInvestor = (TextView) mArchitectureContentView.findViewById(R.id.id_tv_production_investor); // 投资者

        // 产品历史每日净值抬头栏
        mRlProductionIncomeDesc = (RelativeLayout) mExpandableNetWorth.findViewById(R.id.id_rl_production_income_desc);
        // The net worth header is found by searching the whole expandable item rather than its
        // cached header view; the arrow is then looked up inside that header only.
        mIncomeDescStatus = (ImageView) mRlProductionIncomeDesc.findViewById(R.id.id_open_status);
        // 表格统计
        mTvIncomeAll = (TextView) mNetWorthContentView.findViewById(R.id.id_tv_income_all);
        mTvLeftLegend = (TextView) mNetWorthContentView.findViewById(R.id.id_tv_left_legend);
        mTvRightLegend = (TextView) mNetWorthContentView.findViewById(R.id.id_tv_right_legend);
        // 历史收入抬头栏
        mRlHistoryIncome = (RelativeLayout) mExpandableHistoryIncome.findViewById(R.id.id_rl_history_income);
        mHistoryIncomeStatus = (ImageView) mRlHistoryIncome.findViewById(R.id.id_open_status);

        // 历史收入 标签名象
        mTvIncomeDetailNameLabel = (TextView) mHistoryIncomeContentView.findViewById(R.id.id_tv_income_detail_name_label);
        mTvIncomeDetailProductionNameLabel = (TextView) mHistoryIncomeContentView.findViewById(R.id.id_tv_income_detail_production_name_label);
        mTvIncomeDetailAmountLabel = (TextView) mHistoryIncomeContentView.findViewById(R.id.id_tv_income_detail_amount_label);
        mTvIncomeDetailCommissionLabel = (TextView) mHistoryIncomeContentView.findViewById(R.id.id_tv_income_detail_commission_label);
        mListView = (ListView) mHistoryIncomeContentView.findViewById(R.id.id_listview_production_history_repay);
    }

    /**
     * Only the three section headers get this activity as listener here; onClick tells them apart
     * by view id.
     */
    @Override
    protected void initEvents() {
        // 产品架构抬头栏  展开或关闭
        mRlProductionArchitecture.setOnClickListener(this);
        // 产品历史每日净值抬头栏  展开或关闭
        mRlProductionIncomeDesc.setOnClickListener(this);
        // 历史收入抬头栏  展开或关闭
        mRlHistoryIncome.setOnClickListener(this);
    }

    /**
     * Each field is written only when TextUtils.isEmpty is false, which treats null and "" alike,
     * so a missing value leaves that view's layout text in place. initial_scale is the exception:
     * it is always written, after passing through StringUtils.valueOf.
     */
    private void initData() {
        String name = mProduction.getName();
        String manager = mProduction.getManager();
        String term = mProduction.getTerm();
        String type = mProduction.getType();
        String deposit_bank = mProduction.getDeposit_bank();
        String initial_scale = mProduction.getInitial_scale();
        String closure_period = mProduction.getClosure_period();
        String open_day = mProduction.getOpen_day();
        String subscription_fee = mProduction.getSubscription_fee();
        String redemption_fee = mProduction.getRedemption_fee();
        String management_fee = mProduction.getManagement_fee();
        String subscription_start = mProduction.getSubscription_start();
        String achievement_reward_fee = mProduction.getAchievement_reward_fee();

        // 产品名字
        if (!TextUtils.isEmpty(name)) {
            // The name fills both the grid's value cell and the title view at the top of the
            // screen.
            mTvProductionNameValue.setText(name);
            mTvProductionName.setText(name);
        }
        // 产品管理人
        if (!TextUtils.isEmpty(manager)) {
            mTvProductionManagerValue.setText(manager);
        }
        // 设立时间
        if (!TextUtils.isEmpty(term)) {
            // The product's term is what the setup time row shows.
            mTvSetupTimeValue.setText(term);
        }
        // 产品类型
        if (!TextUtils.isEmpty(type)) {
            mTvProductionTypeValue.setText(type);
        }
        // 托管银行
        if (!TextUtils.isEmpty(deposit_bank)) {
            mTvFundCustodianBankValue.setText(deposit_bank);
        }
        // 封闭期
        if (!TextUtils.isEmpty(closure_period)) {
            mTvClosurePeriodValue.setText(closure_period);
        }
        // 开放日
        if (!TextUtils.isEmpty(open_day)) {
            mTvOpenDayValue.setText(open_day);
        }
        // 申购费(认购费)
        if (!TextUtils.isEmpty(subscription_fee)) {
            mTvSubscriptionFeeValue.setText(subscription_fee);
        }
        // 赎回费
        if (!TextUtils.isEmpty(redemption_fee)) {
            mTvRedemptionFeeValue.setText(redemption_fee);
        }
        // 管理费
        if (!TextUtils.isEmpty(management_fee)) {
            mTvAdministrationExpensesValue.setText(management_fee);
        }
        // 认购起点
        if (!TextUtils.isEmpty(subscription_start)) {
            // subscription_start fills the subscription threshold row.
            mTvSubscriptionThresholdValue.setText(subscription_start);
        }
        // 业绩报酬费
        if (!TextUtils.isEmpty(achievement_reward_fee)) {
            // achievement_reward_fee fills the performance-based compensation row.
            mTvPerformanceBasedCompensationValue.setText(achievement_reward_fee);
        }
        // 首次设立规模
        mTvInitialSizeValue.setText(StringUtils.valueOf(initial_scale));
    }

    /**
     * mStatus[i] true means section i is expanded. All flags start false, so the first tap on any
     * header expands that section.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //=======================================
            // 产品架构抬头栏  展开或关闭
            //=======================================
            case R.id.id_rl_production_architecture:
                // Example: on the first tap mStatus[0] is false, so showNow runs, the arrow
                // becomes ic_arrow_down and the flag turns true. On the second tap this branch
                // runs: hideNow, ic_arrow_up, and the flag is reset to false.
                if (mStatus[0]) {
                    // 收起
                    mExpandableProductionArchitecture.hideNow();
                    mArchitectureStatus.setBackgroundResource(R.mipmap.ic_arrow_up);
                } else {
                    // 展开
                    mExpandableProductionArchitecture.showNow();
                    mArchitectureStatus.setBackgroundResource(R.mipmap.ic_arrow_down);
                }
                // The flag is flipped after acting, so it records the state just applied.
                mStatus[0] = !mStatus[0];
                break;
            //=======================================
            // 产品历史每日净值抬头栏  展开或关闭
            //=======================================
            case R.id.id_rl_production_income_desc:
                // Same toggle as the architecture section, using index 1 with the net worth item
                // and arrow.
                if (mStatus[1]) {
                    // 收起
                    mExpandableNetWorth.hideNow();
                    mIncomeDescStatus.setBackgroundResource(R.mipmap.ic_arrow_up);
                } else {
                    // 展开
                    mExpandableNetWorth.showNow();
                    mIncomeDescStatus.setBackgroundResource(R.mipmap.ic_arrow_down);
                }
                mStatus[1] = !mStatus[1];
                break;
            //=======================================
            // 历史收入抬头栏  展开或关闭
            //=======================================
            case R.id.id_rl_history_income:
                // Same toggle again, using index 2 with the history income item and arrow.
                if (mStatus[2]) {
                    // 收起
                    mExpandableHistoryIncome.hideNow();
                    mHistoryIncomeStatus.setBackgroundResource(R.mipmap.ic_arrow_up);
                } else {
                    // 展开
                    mExpandableHistoryIncome.showNow();
                    mHistoryIncomeStatus.setBackgroundResource(R.mipmap.ic_arrow_down);
                }
                mStatus[2] = !mStatus[2];
                break;

            // A tap on the common header's left button closes this screen.
            case R.id.id_common_header_leftbtn:
                finish();
                break;
        }
    }

    protected String[] mDays = new String[31];

    /**
     * Only delegates to the superclass; no extra teardown is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates; mStatus is not written to the bundle, so a recreated activity starts with
     * all three flags false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Persistable variant of the save callback, which also only delegates.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

}
