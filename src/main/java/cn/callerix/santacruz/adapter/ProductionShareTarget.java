/*
 * Turns a loaded thumbnail into a WeChat share request for a product. When Picasso delivers the
 * bitmap, it builds a product link from the product id and the app's sys id. WeChatShareUtil then
 * wraps the link, share title, share description and bitmap into a WXMediaMessage, which is posted
 * as a WECHAT_SHARE WeChatEvent on the default EventBus. A failed load leaves both empty callbacks
 * as the only effect, so nothing is shared.
 */
package cn.callerix.santacruz.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.util.WeChatShareUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import de.greenrobot.event.EventBus;

class ProductionShareTarget implements Target{

    final ProductionShareClickListener parent;

    ProductionShareTarget(ProductionShareClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        //url后面跟着的是产品Id
        String url = "http://app.example/product?id=" + parent.production.getId() + "&from_sysid=" +AppContext.getAppContext().getSysId();

        //微信分享
        WXMediaMessage msg = WeChatShareUtil.createMessage(url, parent.share.getTitle(), parent.share.getDesc(), bitmap);

        // Only the posted event leaves this class. Handing the message to WeChat is left to
        // whatever subscribes to WeChatEvent.
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, msg));
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
