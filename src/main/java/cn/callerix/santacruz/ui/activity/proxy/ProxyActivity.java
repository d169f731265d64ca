/*
 * Fills in BaseRefreshRecyclerActivity through its hooks: adapter, layout manager, cache key
 * prefix, duplicate test, parsing of the data array, and the page request. An agent posted on
 * EventBus opens a fresh remark dialog for that agent. Submitting sends the text with
 * setProxyRemark, and on success closes the dialog and refreshes. The invite item in the toolbar
 * menu opens InviteProxyActivity.
 */
package cn.callerix.santacruz.ui.activity.proxy;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.BaseRefreshRecyclerActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter2.ProxyAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.Proxy;
import cn.callerix.santacruz.dialog.EditRemarkDialog;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The user's sub-agents, paged and cached. Tapping an agent's remark edits it; the toolbar opens the invitation.
 */
public class ProxyActivity extends BaseRefreshRecyclerActivity<Proxy> {
    private static final String LOG_TAG = "ProxyActivity";

    EditRemarkDialog mEditRemarkDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proxy;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_proxy;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_proxy;
    }

    @Override
    protected RecyclerAdapter<Proxy> getAdapter() {
        return new ProxyAdapter(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Renaming LOG_TAG changes the prefix handed to the base class for cached pages.
        return LOG_TAG;
    }

    /**
     * Linear scan that returns true at the first entry whose sys id equals the item's; with n
     * loaded agents each check costs up to n comparisons.
     */
    @Override
    protected boolean compareTo(List<Proxy> list, Proxy item) {
        for (Proxy proxy : list) {
            if (proxy.getSys_id().equals(item.getSys_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the reply's data (a JSON array of agents).
     */
    @Override
    protected List<Proxy> parseList(String data) {
        return JSON.parseArray(data, Proxy.class);
    }

    @Override
    protected void sendRequestData() {
        JSONObject filter = new JSONObject();
        try {
            filter.put("page_n", mCurrentPage);
            filter.put("each_n", getPageSize());
        } catch (JSONException e) {
        }
        // Both paging values come from the base class, and the reply goes to its mCallback, not to
        // a local one.
        APIList.getProxyList(mApplication.getSysId(), filter, mContext, mCallback);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_invite_proxy) {
            startActivity(InviteProxyActivity.class);
            return true;
        }
        // Other items fall through to the base class.
        return super.onMenuItemClick(item);
    }

    /**
     * Posted by ProxyClickListener when an agent's remark is tapped.
     */
    public void onEventMainThread(final Proxy proxy) {
        // A new dialog is built on every tap and replaces the field, so submit and cancel act on
        // the latest dialog.
        mEditRemarkDialog = new EditRemarkDialog(this);
        mEditRemarkDialog.setButtons(getString(R.string.common_btn_submit), getString(R.string.common_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setProxyRemark(proxy);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditRemarkDialog.dismiss();
                    }
                });
        // Only a non-empty remark is copied in; otherwise the dialog keeps its own initial text.
        if (!TextUtils.isEmpty(proxy.getRemark())) {
            mEditRemarkDialog.setText(proxy.getRemark());
        }
        mEditRemarkDialog.show();
    }

    /**
     * On success the list reloads from the server, which also renews the cached page.
     */
    final void setProxyRemark(Proxy proxy) {
        // The text is read from mEditRemarkDialog when submit is tapped.
        APIList.setProxyRemark(mApplication.getSysId(), proxy.getSys_id(), mEditRemarkDialog.getText(),
                mContext, new ActivityNetworkCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // On a failed or unparsable reply the dialog stays open, and nothing
                            // here reports it, since this onResponse does not call super.
                            if (new JSONObject(response).optBoolean("success")) {
                                mEditRemarkDialog.dismiss();
                                onRefresh();
                            }
                        } catch (JSONException e) {
                            CLog.e(LOG_TAG, e);
                        }
                    }
                });
    }
}
