/*
 * Event asking for a popup with a text and an optional submit callback. It declares its own
 * message field, which hides BaseEvent's, and overrides the message accessors to use that field.
 */
package cn.callerix.santacruz.event;

import cn.callerix.santacruz.BasePopupWindow;

public class ShowPopupEvent extends BaseEvent {

    /**
     * No constructor here passes its text to BaseEvent, so the inherited message field stays null
     * and getMessage reads only this one.
     */
    private String message;

    private BasePopupWindow.SubmitClickListener onSubmitClickListener;


    public ShowPopupEvent() {
    }

    public ShowPopupEvent(String message) {
        this.message = message;
    }

    public ShowPopupEvent(String message, BasePopupWindow.SubmitClickListener onSubmitClickListener) {
        this.message = message;
        this.onSubmitClickListener = onSubmitClickListener;
    }


    @Override
    public String getMessage() {
        return message;
    }

    public BasePopupWindow.SubmitClickListener getOnSubmitClickListener() {
        return onSubmitClickListener;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnSubmitClickListener(BasePopupWindow.SubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }
}
