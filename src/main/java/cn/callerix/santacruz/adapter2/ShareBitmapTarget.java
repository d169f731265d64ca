/*
 * Acts as a Picasso target that turns the loaded share thumbnail into a WeChat share. When the
 * bitmap arrives, it builds the product's share link from the product id and the app's sys id. It
 * then takes the title and description from the listener's Share, wraps them with WeChatShareUtil,
 * and posts a WeChatEvent of type WECHAT_SHARE on the EventBus.
 */
package cn.callerix.santacruz.adapter2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.util.WeChatShareUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;

class ShareBitmapTarget implements Target {
    final ShareClickListener listener;

    ShareBitmapTarget(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The query holds id first and then from_sysid, both read at the moment the bitmap loads.
        StringBuilder url = new StringBuilder();
        url.append("http://share.example/product");
        url.append("?id=");
        url.append(listener.list.getId());
        url.append("&from_sysid=");
        url.append(AppContext.getAppContext().getSysId());

        String share_url = url.toString();
        String share_title = listener.share.getTitle();
        String share_desc = listener.share.getDesc();

        WXMediaMessage msg = WeChatShareUtil.createMessage(share_url, share_title, share_desc, bitmap);

        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, msg));
    }

    /**
     * A failed load posts nothing, so no share happens.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
