/*
 * Handles the reply to a list request made by a refreshable recycler activity. A successful body
 * must be JSON with a true "success" flag. When it is, the extracted data goes to the activity's
 * parser task, and for page 1 the refresh time is recorded under the activity's cache key if auto
 * refresh is on. A non-JSON or unsuccessful body reports failure. A transport error also reports
 * failure and then loads cached data for the same cache key.
 */
package cn.callerix.santacruz;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityResponseCallback extends BaseActivity.ActivityNetworkCallback {
    final BaseRefreshRecyclerActivity activity;

    ActivityResponseCallback(BaseRefreshRecyclerActivity ac) {
        // The superclass is an inner class of BaseActivity, so it needs an enclosing instance;
        // this qualified call binds it to the same activity the callback reports to.
        ac.super();
        activity = ac;
    }

    @Override
    public void onBefore(Request request) {

    }

    @Override
    public void inProgress(float progress) {
        super.inProgress(progress);
    }

    @Override
    public void onError(Call call, Exception e) {
        super.onError(call, e);
        activity.executeOnRequestFailed();
        // Runs after the failure hook, so the activity can show stored data in place of the
        // missing network result.
        activity.readCacheData(activity.getCacheKey());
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
            CLog.e("BaseRefreshRecyclerFragment", e);
        }
        // The jsonObject is null when parsing threw. optBoolean yields false for a missing key, so
        // a body like {"data":[]} counts as a failure.
        if (jsonObject == null || !jsonObject.optBoolean("success")) {
            activity.executeOnRequestFailed();
            return;
        }
        final String jsonData = ResponseParser.parseData(response);
        // Only page 1 stamps the refresh time, so loading page 2, 3 and so on leaves the stored
        // time unchanged.
        if (activity.mCurrentPage == 1) {
            if (activity.needAutoRefresh()) {
                AppContext.setRefreshTime(activity.getCacheKey(), StringUtils.getCurrentTime());
            }
        }
        activity.executeParserTask(jsonData);
    }
}
