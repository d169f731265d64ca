/*
 * Common base for EventBus events: a nullable integer type code plus an optional text message.
 * Both stay null with the no-argument constructor.
 */
package cn.callerix.santacruz.event;

public class BaseEvent {

    /**
     * This is a boxed Integer, so an unset type is null rather than 0.
     */
    protected Integer messageType;

    protected String message;

    public BaseEvent() {

    }

    public BaseEvent(Integer messageType, String message) {
        this.messageType = messageType;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }
}
