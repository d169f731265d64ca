/*
 * Event for WeChat actions. The message type holds one of the five constants below, and
 * eventObject carries an untyped payload, such as a share message, which receivers must cast.
 */
package cn.callerix.santacruz.event;

public class WeChatEvent extends BaseEvent {

    public static final int WECHAT_LOGIN = 1;
    public static final int WECHAT_SHARE = 2;
    public static final int WECHAT_SHARE_TIMELINE = 3;
    public static final int WECHAT_SHARE_FRIENDS = 4;
    public static final int COPY = 5;

    private Object eventObject;

    public WeChatEvent() {

    }

    /**
     * This constructor leaves the message type null.
     */
    public WeChatEvent(Object object) {
        this.eventObject = object;
    }

    public WeChatEvent(int type) {
        this.setMessageType(type);
    }

    public WeChatEvent(int type, Object object) {
        this.setMessageType(type);
        this.eventObject = object;
    }

    public Object getEventObject() {
        return eventObject;
    }

    public void setEventObject(Object eventObject) {
        this.eventObject = eventObject;
    }
}
