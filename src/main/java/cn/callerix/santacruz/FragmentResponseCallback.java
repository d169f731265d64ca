/*
 * Fragment counterpart of the activity's response callback. A successful JSON body with a true
 * "success" flag is passed to the fragment's parser task, and page 1 records a refresh time when
 * auto refresh is on. Bad bodies and transport errors report failure to the fragment. A transport
 * error first loads cached data, but only while the fragment is attached. Parse errors are logged
 * under the fragment's cache key prefix.
 */
package cn.callerix.santacruz;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FragmentResponseCallback extends BaseFragment.FragmentNetworkCallback {
    final BaseRefreshRecyclerFragment fragment;

    FragmentResponseCallback(BaseRefreshRecyclerFragment fr) {
        // Qualified super call: the superclass is an inner class of BaseFragment, so this fragment
        // becomes its enclosing instance.
        fr.super();
        fragment = fr;
    }

    @Override
    public void onBefore(Request request) {

    }

    @Override
    public void onError(Call call, Exception e) {
        super.onError(call, e);
        // The cache is read only while the fragment is attached to its host. The failure hook
        // below runs in either case, after any cache read.
        if (fragment.isAdded()) {
            fragment.readCacheData(fragment.getCacheKey());
        }
        fragment.executeOnRequestFailed();
    }

    @Override
    public void onAfter() {

    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            CLog.e(fragment.getCacheKeyPrefix(), e);
        }
        // A null object means the body was not valid JSON. A missing "success" key counts as
        // false.
        if (jsonObject == null || !jsonObject.optBoolean("success")) {
            fragment.executeOnRequestFailed();
            return;
        }
        final String jsonData = ResponseParser.parseData(response);

        // Limiting the stamp to page 1 keeps paging through later results from resetting the
        // stored refresh time.
        if (fragment.mCurrentPage == 1) {
            if (fragment.needAutoRefresh()) {
                AppContext.setRefreshTime(fragment.getCacheKey(), StringUtils.getCurrentTime());
            }
        }
        fragment.executeParserTask(jsonData);
    }

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // Delegates unchanged, so the body string passed to onResponse comes from the base class's
        // parsing.
        return super.parseNetworkResponse(response);
    }
}
