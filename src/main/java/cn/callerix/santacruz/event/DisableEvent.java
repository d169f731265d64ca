package cn.callerix.santacruz.event;

/**
 * Posted by a screen that handles share events itself, so the tab host stands down; messageType
 * names the screen (1 search or invitation, 3 road-show card, 4 road-show detail).
 */
public class DisableEvent extends BaseEvent {

    public DisableEvent(int type) {
        this.messageType = type;
    }

}
