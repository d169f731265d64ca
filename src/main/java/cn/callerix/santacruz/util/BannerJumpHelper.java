/*
 * Turns a page code and its data into an Intent and starts it. The two public overloads take the
 * code and data from a DynamicButton or a Notice and pass them to the private jump. That method
 * unwraps a JSON object wrapper, picks the target activity by the code, and falls back to the web
 * view for http links. A launch from a non-Activity context adds FLAG_ACTIVITY_NEW_TASK, and the
 * person-centre code also posts a JumpEvent naming the person fragment after MainActivity is
 * started.
 */
package cn.callerix.santacruz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callerix.santacruz.BaseWebViewActivity;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.bean.Notice;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.EqShowActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowVideoActivity;
import cn.callerix.santacruz.ui.maintabs.MainActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Opens the page a banner, menu button or notice names by its page code, with the same extras a
 * push notification uses.
 */
public class BannerJumpHelper {

    public static void jump(Context context, DynamicButton button) {
        jump(context, button.getPage_id(), button.getData());
    }

    public static void jump(Context context, Notice notice) {
        // A notice's data wins over its href; href is used only when data is null.
        jump(context, notice.getType_id(), notice.getData() == null ? notice.getHref() : notice.getData());
    }

    /**
     * data is the page's value (road show id, product id or link), or an object {"href": link} or {"id": n}.
     * Any other page code opens a link (http...) in the web view and ignores anything else.
     */
    private static void jump(Context context, int page, String data) {
        // Only text starting with "{" is parsed as JSON, so "12" stays a plain value while
        // {"id":12} becomes an object.
        JSONObject object = data != null && data.startsWith("{") ? JSON.parseObject(data) : null;
        String value = object == null ? data : object.containsKey("id") ? object.getString("id") : object.getString("href");
        Intent intent;
        switch (page) {
            case DynamicButton.EQ_SHOW:
                intent = new Intent(context, EqShowActivity.class).putExtra("roadshow_id", value);
                break;
            case DynamicButton.LIVE:
                intent = new Intent(context, RoadShowVideoActivity.class).putExtra("url", value);
                break;
            case DynamicButton.ROAD_SHOW_DETAIL:
                intent = new Intent(context, RoadShowDetailActivity.class).putExtra("roadshow_id", value);
                break;
            case DynamicButton.PRODUCTION_DETAIL:
                intent = new Intent(context, ProductionDetailActivity.class).putExtra("production_id", value);
                break;
            case DynamicButton.GUIDE:
                intent = new Intent(context, GuideActivity.class);
                break;
            case DynamicButton.PERSON_CENTER:
                intent = new Intent(context, MainActivity.class);
                break;
            default:
                // Unknown codes open only values beginning with http; a null value or a bare id
                // starts nothing.
                if (value == null || !value.startsWith("http")) {
                    return;
                }
                intent = new Intent(context, BaseWebViewActivity.class).putExtra("url", value);
        }
        // Android refuses to start an activity from a non-Activity context such as the application
        // unless the new-task flag is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The event is posted only after startActivity, so MainActivity is already being brought
        // up when it arrives.
        if (page == DynamicButton.PERSON_CENTER) {
            EventBus.getDefault().post(new JumpEvent(JumpEvent.PERSON_FRAGMENT));
        }
    }
}
