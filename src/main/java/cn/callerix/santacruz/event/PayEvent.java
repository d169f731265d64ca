package cn.callerix.santacruz.event;

/**
 * A payment the page asked for; payStr is the charge it passed.
 */
public class PayEvent {

    private String payStr;

    public PayEvent(String payStr) {
        this.payStr = payStr;
    }

    public String getPayStr() {
        return payStr;
    }
}
