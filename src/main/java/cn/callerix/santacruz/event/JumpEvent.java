/*
 * Event whose message type holds one of the fragment constants below, numbered 0 to 3.
 */
package cn.callerix.santacruz.event;

/**
 * 跳转事件
 */
public class JumpEvent extends BaseEvent {

    public static final int HOME_FRAGMENT = 0;
    public static final int PRODUCTION_FRAGMENT = 1;
    public static final int ORDER_FRAGMENT = 2;
    public static final int PERSON_FRAGMENT = 3;

    /**
     * Sets only the type, leaving message null.
     */
    public JumpEvent(Integer messageType) {
        this.messageType = messageType;
    }

    public JumpEvent(Integer messageType, String message) {
        super(messageType, message);
    }

}
