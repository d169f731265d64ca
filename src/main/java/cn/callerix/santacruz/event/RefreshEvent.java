/*
 * Event carrying only a type code, one of the two constants below; its message stays null.
 */
package cn.callerix.santacruz.event;

public class RefreshEvent extends BaseEvent {

    public static final int REFRESH_NOTICE_COUNT = 1;

    public static final int CLEAR_NOTICE_ICON = 2;

    public RefreshEvent(int type) {
        this.messageType = type;
    }

}
