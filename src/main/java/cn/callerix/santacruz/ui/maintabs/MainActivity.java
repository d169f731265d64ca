/*
 * Routes by state at launch. While the stored "v1.0" flag is true, its default, it opens the
 * first-run guide and closes; without a sys id it opens login and closes; otherwise it builds the
 * tab pager, selects the tab from the "tab" extra and binds NotificationService. EventBus events
 * switch tabs, show dialogs or log out, and any remaining event goes to a ShareEventHelper only
 * while mEnabled is set. A DisableEvent clears mEnabled and the next onResume sets it again.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.callerix.common.widget.LockableViewPager;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.MainViewPageAdapter;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.dialog.GuideDialog;
import cn.callerix.santacruz.dialog.StartMeDialog;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.FinishEvent;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.event.LogoutEvent;
import cn.callerix.santacruz.event.RefreshEvent;
import cn.callerix.santacruz.event.ShowGuideEvent;
import cn.callerix.santacruz.event.ShowStarEvent;
import cn.callerix.santacruz.service.NotificationService;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.LoginActivity;
import cn.callerix.santacruz.ui.activity.ShareEventHelper;
import cn.callerix.santacruz.ui.view.NavLayout;

import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The launcher: the first-run guide, then login, then (only then with a layout) the four tabs (Home, Products, Orders, Me) switched
 * by the bottom bar. It shows the dialogs and popups the tabs ask for through EventBus, except while a
 * screen that handles the share events itself (DisableEvent) is in front.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ServiceConnection {

    LockableViewPager mViewPager;
    NavLayout mNavLayout;
    final ShareEventHelper mShareHelper = new ShareEventHelper(this);
    /**
     * Cleared by a DisableEvent from a screen that handles share events itself and set again on
     * each resume, so share events are handled here only while this screen is in front.
     */
    boolean mEnabled = true;
    /**
     * Holds what bindService returned; it stays false on the guide and login paths, which never
     * bind.
     */
    boolean mBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.getDefaultBoolean("v1.0", true)) {
            startActivity(new Intent(this, GuideActivity.class).putExtra("guide_type", GuideActivity.GUIDE_FIRST));
            finish();
        } else if (TextUtils.isEmpty(mApplication.getSysId())) {
            startActivity(LoginActivity.class);
            finish();
        } else {
            setContentView(R.layout.activity_main);
            initViews();
            initEvents();
            // A missing "tab" extra selects tab 0.
            selectTab(getIntent().getIntExtra("tab", 0));
            mBound = bindService(new Intent(this, NotificationService.class), this, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void initViews() {
        mViewPager = (LockableViewPager) findViewById(R.id.id_view_pager);
        mNavLayout = (NavLayout) findViewById(R.id.id_nav_layout);
        mViewPager.setLocked(true);
        mViewPager.setAdapter(new MainViewPageAdapter(getSupportFragmentManager(), this));
    }

    @Override
    protected void initEvents() {
        mNavLayout.setOnClickListener(this);
    }

    /**
     * The four tab views are the children of one row, in tab order.
     */
    @Override
    public void onClick(View v) {
        // The tapped view's index among its siblings is the tab position, so the third child
        // selects tab 2.
        selectTab(((ViewGroup) v.getParent()).indexOfChild(v));
    }

    void selectTab(int position) {
        // Pages switch without animation, and the bar highlights the same position so the two stay
        // in step.
        mViewPager.setCurrentItem(position, false);
        mNavLayout.SelectItem(position);
    }

    public void onEventMainThread(BaseEvent event) {
        if (event instanceof JumpEvent) {
            // A JumpEvent carries the target tab position in its message type.
            selectTab(event.getMessageType());
        } else if (event instanceof RefreshEvent && event.getMessageType() == RefreshEvent.CLEAR_NOTICE_ICON) {
            mNavLayout.hideNoticeIcon();
        } else if (event instanceof ShowGuideEvent) {
            new GuideDialog(this).show();
            // The flag is stored when the dialog opens, not when it closes.
            AppContext.putBoolean("view_video_heightlight", true);
        } else if (event instanceof ShowStarEvent) {
            new StartMeDialog(this).show();
        } else if (event instanceof DisableEvent) {
            // DisableEvent and LogoutEvent are matched before the mEnabled check, so they act even
            // while sharing is disabled; only the remaining events depend on the flag.
            mEnabled = false;
        } else if (event instanceof LogoutEvent) {
            startActivity(LoginActivity.class);
            finish();
        } else if (mEnabled) {
            mShareHelper.handleEvent(event);
        }
    }

    public void onEventMainThread(List<RoadShow> list) {
        if (mEnabled) {
            // Road show lists posted on the bus open the helper's list popup under the same
            // mEnabled rule.
            mShareHelper.showRoadShowList(list);
        }
    }

    /**
     * A push message arrived while the app runs (NotificationService).
     */
    public void onEventMainThread(UMessage message) {
        mNavLayout.showNoticeIcon();
    }

    /**
     * Registers with NotificationService as its client: what 1 with replyTo.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Message msg = Message.obtain(null, 1);
        // The reply Messenger wraps a plain Handler on the main thread with no message handling,
        // so replies from the service are received but not acted on.
        msg.replyTo = new Messenger(new Handler());
        try {
            new Messenger(service).send(msg);
        } catch (Exception e) {
            // no live service behind the binder
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onDestroy() {
        // Unbinding a connection that was never bound throws, so the flag keeps the guide and
        // login paths from unbinding.
        if (mBound) {
            unbindService(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEnabled = true;
    }

    @Override
    public void onBackPressed() {
        // Posted before the default back handling finishes this activity, so listeners hear of it
        // first.
        EventBus.getDefault().post(new FinishEvent());
        super.onBackPressed();
    }
}
