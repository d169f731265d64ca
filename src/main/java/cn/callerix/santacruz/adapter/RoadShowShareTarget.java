/*
 * Builds and posts the WeChat share request for a road show once its thumbnail has loaded. The
 * link is the road show's own link with the app's sys id and the road-show id appended as query
 * parameters. The title and description come from the road show's share fields. The message goes
 * out as a WECHAT_SHARE WeChatEvent on the default EventBus, and a failed load produces no share.
 */
package cn.callerix.santacruz.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.util.WeChatShareUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;

class RoadShowShareTarget implements Target{

    final RoadShowShareClickListener parent;

    RoadShowShareTarget(RoadShowShareClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The link is taken to have no query of its own, since "?from_sysid=" is appended
        // directly. For example, link L, sys id 7 and id 42 give L?from_sysid=7&id=42. The sys id
        // comes from the adapter's appContext rather than the static AppContext accessor.
        String url = parent.roadShow.getLink() + "?from_sysid=" + parent.holder.adapter.appContext.getSysId()+"&"+"id="+parent.roadShow.getId();

        //微信分享
        WXMediaMessage msg = WeChatShareUtil.createMessage(url, parent.roadShow.getShare_title(), parent.roadShow.getShare_desc(), bitmap);

        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, msg));
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
