/*
 * Reports one Umeng message as clicked through UTrack, using the application Context reached
 * through the handler's AppContext. CustomMessageHandler posts it for each custom message.
 */
package cn.callerix.santacruz;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTracker implements Runnable
{

    final CustomMessageHandler handler;
    final UMessage message;

    MessageClickTracker(CustomMessageHandler h, UMessage msg)
    {
        handler = h;
        message = msg;
    }

    @Override
    public void run()
    {
        UTrack.getInstance(handler.appContext.getApplicationContext()).trackMsgClick(message);
    }
}
