/*
 * Shows a contact screen with four tappable rows. The home page row opens a web URL, the phone row
 * asks for confirmation and then places a call, the Weibo row opens the installed app or falls
 * back to a web page, and the WeChat row copies an ID to the clipboard. The base activity receives
 * the layout, title and toolbar choice through getLayoutId, getToolBarTitle and hasToolBar.
 * onCreate runs initViews before initEvents, because the listeners are attached to the rows that
 * initViews finds. The call dialog is built on the first phone tap and reused after that.
 */
package cn.callerix.santacruz.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.ui.view.HeaderLayout;

public class ConnectUsActivity extends BaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = ConnectUsActivity.class.getSimpleName();

    private HeaderLayout mHeader;

    private RelativeLayout mHomePageRl;
    private RelativeLayout mCustomPhoneRl;
    private RelativeLayout mWeiboRl;
    private RelativeLayout mWeiChat;

    /**
     * Stays null until the first phone tap. Both button listeners dismiss through this field,
     * which is already assigned by the time the shown dialog can be tapped.
     */
    GenericDialog mCallDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_us;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_connect_us;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initEvents() {
        mHomePageRl.setOnClickListener(this);
        mCustomPhoneRl.setOnClickListener(this);
        mWeiboRl.setOnClickListener(this);
        mWeiChat.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mHomePageRl = (RelativeLayout)findViewById(R.id.id_rl_btn_home_page_connect_us);
        mCustomPhoneRl = (RelativeLayout)findViewById(R.id.id_rl_btn_phone_connect_us);
        mWeiboRl = (RelativeLayout)findViewById(R.id.id_rl_btn_weibo_connect_us);
        mWeiChat = (RelativeLayout)findViewById(R.id.id_rl_btn_wechat_connect_us);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_rl_btn_home_page_connect_us:
                String url = "http://" + getString(R.string.home_page_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.id_rl_btn_phone_connect_us:
                showCallDialog();
                break;
            case R.id.id_rl_btn_weibo_connect_us:
                if (AppSettings.isAppInstalled("com.sina.weibo")) {
                    Intent sinaWeiboIntent = new Intent(Intent.ACTION_VIEW);
                    sinaWeiboIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    sinaWeiboIntent.setData(Uri.parse("sinaweibo://userinfo?nick=示例用户"));
                    startActivity(sinaWeiboIntent);
                } else {
                    String weiboUrl = "http://" + getString(R.string.weibo_url);
                    Intent weiBoIntent = new Intent(Intent.ACTION_VIEW);
                    weiBoIntent.setData(Uri.parse(weiboUrl));
                    startActivity(weiBoIntent);
                }
                break;
            case R.id.id_rl_btn_wechat_connect_us:
                // Nothing is launched here. The ID text from wechat_number_value is only copied,
                // and a toast confirms the copy.
                AppSettings.copyToClipboard(getString(R.string.wechat_number_value));
                AppContext.showToastText(getString(R.string.is_already_copy_to_board));
                break;
            // A click on the common header's right button closes this screen.
            case R.id.id_common_header_rightbtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById needs the layout that the base class sets up from getLayoutId, so this call
        // comes after super.onCreate.
        initViews();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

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

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Builds the confirm dialog once, with call_tips as the title, call_service_number as the
     * message, and OK and Cancel buttons. Later taps skip construction and only show it again.
     */
    private void showCallDialog() {
        if (mCallDialog == null) {
            mCallDialog = GenericDialog.showWithTwoButtons(mContext, getString(R.string.call_tips), getString(R.string.call_service_number), getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the call starts, so it is not left
                            // open behind the dialer.
                            mCallDialog.dismiss();

                            // ACTION_CALL dials the number from mack_call_url without any further
                            // prompt, which is why this confirmation dialog comes before it.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(getString(R.string.mack_call_url)));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                // calling is not available; ignore
                            }
                        }
                    }, getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                        }
                    }
            );
        }
        // Runs on every tap, for a freshly built dialog and for a reused one.
        mCallDialog.show();
    }
}
