/*
 * Picasso target that turns a loaded share image into a WeChat share request. It builds a link
 * carrying the current user's sys id and the show id, then wraps the link with the show's title,
 * description and bitmap. Finally it posts the result as a WECHAT_SHARE event on the EventBus.
 */
package cn.callerix.santacruz.adapter2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.util.WeChatShareUtil;
import cn.callerix.santacruz.event.WeChatEvent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;

class WeChatShareTarget implements Target {

    final RoadShowShareClickListener listener;

    WeChatShareTarget(RoadShowShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // For link L, sys id S and show id 7, the URL becomes "L?from_sysid=S&id=7".
        String url = listener.show.getLink() + "?from_sysid=" + AppContext.getAppContext().getSysId() + "&id=" + listener.show.getId();
        WXMediaMessage msg = WeChatShareUtil.createMessage(url, listener.show.getShare_title(), listener.show.getShare_desc(), bitmap);
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, msg));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
