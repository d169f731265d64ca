/*
 * Shows the user's income summary and lets them read an income description page, call customer
 * service or open the bill list. Each time the screen resumes, getIncomeHeaderInfo asks the server
 * for the header figures and, on a successful reply, fills the four amount TextViews that
 * initViews looked up. onCreate must run initViews before initEvents, because initEvents attaches
 * this activity as click listener to those views; onClick then routes by view id. The call dialog
 * is built on first use and kept in mCallDialog for later taps.
 */
package cn.callerix.santacruz.ui.activity.income;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.BaseWebViewActivity;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.IncomeHeaderInfo;
import cn.callerix.santacruz.util.StringUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = MyIncomeActivity.class.getSimpleName();
    /**
     * Filled only by getIncomeHeaderInfo; mTvReward is also a click target that opens the bill
     * list.
     */
    TextView mTvDealAmount, mTvIncomeAmount, mTvLastMonth, mTvReward;
    private Button mIncomeDscp, mBtnGetMoney;
    /**
     * Created lazily by showCallDialog and reused, so repeated taps show the same dialog instead
     * of building new ones.
     */
    GenericDialog mCallDialog;

    @Override
    protected int getToolBarTitle() {
        return R.string.my_income;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initViews() {
        mIncomeDscp = (Button) findViewById(R.id.id_btn_income_description);
        mBtnGetMoney = (Button) findViewById(R.id.id_btn_get_money);
        mTvDealAmount = (TextView) findViewById(R.id.id_tv_value_deal_amount);

        mTvIncomeAmount = (TextView) findViewById(R.id.id_tv_income_can_get_money_value);
        mTvLastMonth = (TextView) findViewById(R.id.id_tv_income_last_month_income_value);
        mTvReward = (TextView) findViewById(R.id.id_tv_value_income);
    }

    @Override
    protected void initEvents() {
        mIncomeDscp.setOnClickListener(this);
        mBtnGetMoney.setOnClickListener(this);
        mTvReward.setOnClickListener(this);
    }

    //从服务器获取头部总收入数据并且显示
    private void getIncomeHeaderInfo() {
        // The request runs asynchronously through the callback; onBefore and onAfter are empty, so
        // no loading state is shown, and errors go only to the base callback's handling.
        APIList.queryStatement(mApplication.getSysId(), mContext,
                new ActivityNetworkCallback() {
                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onBefore(Request request) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);

                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // optBoolean returns false when the key is absent or not a boolean, so
                            // a reply without success leaves the previous figures on screen.
                            if (object.optBoolean("success")) {
                                // The data field is read as text and mapped by fastjson onto
                                // IncomeHeaderInfo; each of the four amounts is passed through
                                // StringUtils.formatAmount before display.
                                String json = object.optString("data");
                                IncomeHeaderInfo headerInfo = JSON.parseObject(json, IncomeHeaderInfo.class);
                                mTvDealAmount.setText(StringUtils.formatAmount(headerInfo.getAchi()));
                                mTvReward.setText(StringUtils.formatAmount(headerInfo.getReward()));
                                mTvLastMonth.setText(StringUtils.formatAmount(headerInfo.getLast_month()));
                                mTvIncomeAmount.setText(StringUtils.formatAmount(headerInfo.getBalance()));
                            }

                        } catch (JSONException e) {
                            // Reached when the reply is not a JSON object; the error is only
                            // printed, so the views keep their old values.
                            e.printStackTrace();
                        }

                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three listeners registered in initEvents; any other id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.id_btn_income_description:
                // Opens the shared web view screen, passing the income description page in the url
                // extra.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("url", "http://portal.example/income_announce");
                startActivity(intent);
                break;
            case R.id.id_btn_get_money:
                showCallDialog();
                break;
            // The total income figure opens the bill list.
            case R.id.id_tv_value_income:
                startActivity(MyIncomeDetailActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initEvents attaches listeners, or setOnClickListener
        // would be called on null fields.
        initViews();
        initEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Loading here refreshes the figures every time the screen returns to the foreground, for
        // example after coming back from the bill list.
        getIncomeHeaderInfo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Builds a two-line label with the first three characters in dark gray at normal size and the
     * last seven in red at double size. For this eleven-character text, length minus 7 is 4, so
     * the range 4 to 11 covers the whole amount line after the newline.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("总收入\n458.35w");
        s.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, 3, 0);
        s.setSpan(new RelativeSizeSpan(1f), 0, 3, 0);
        s.setSpan(new ForegroundColorSpan(Color.RED), s.length() - 7, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(2f), s.length() - 7, s.length(), 0);
        return s;
    }


    private void showCallDialog() {
        // Built once on first tap; later calls only show the cached dialog again.
        if (mCallDialog == null) {
            mCallDialog = GenericDialog.showWithTwoButtons(this, getString(R.string.call_tips),
                    getString(R.string.call_service_number), getString(R.string.common_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissed before dialing so the dialog is not left open behind the
                            // dialer.
                            mCallDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The number to call comes from a string resource, parsed as a Uri and
                            // set as the ACTION_CALL data.
                            Uri data = Uri.parse(getString(R.string.mack_call_url));
                            intent.setData(data);
                            // Starting ACTION_CALL can throw, for instance without call permission
                            // or with no app to handle it; the exception is logged instead of
                            // crashing the screen.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                CLog.e(LOG_TAG, e);
                            }
                        }
                    }, getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                        }
                    });
        }

        mCallDialog.show();
    }
}
