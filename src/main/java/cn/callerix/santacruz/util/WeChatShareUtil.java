/*
 * Builds WeChat SDK share objects for a web page. createMessage wraps the URL, title, description
 * and a square thumbnail into a message. createRequest puts that message into a send request aimed
 * at either a chat or the timeline.
 */
package cn.callerix.santacruz.util;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Builds WeChat web-page shares.
 */
public class WeChatShareUtil {

    /** 微信缩略图边长（像素），压缩后远小于32K的上限 */
    private static final int THUMB_SIZE = 120;

    public static WXMediaMessage createMessage(String url, String title, String desc, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        // The thumbnail is scaled to exactly 120x120 whatever its aspect ratio, so a non-square
        // image is stretched.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        return msg;
    }

    /**
     * timeline: to the moments (朋友圈), else to a chat.
     */
    public static SendMessageToWX.Req createRequest(WXMediaMessage msg, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag only changes from one millisecond to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }
}
