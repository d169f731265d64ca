package cn.callerix.santacruz.event;

/**
 * The 6-digit code SmsReceiver read from an SMS; message holds it.
 */
public class SmsCodeEvent extends BaseEvent {

    public SmsCodeEvent(String code) {
        this.message = code;
    }
}
