package cn.callerix.santacruz.event;

/**
 * The customer count of one customer tab (tag 0 = all, 1.. = the tab's tag + 1).
 */
public class CustomerNumEvent {

    private int tag;
    private int num;

    public CustomerNumEvent(int tag, int num) {
        this.tag = tag;
        this.num = num;
    }

    public int getTag() {
        return tag;
    }

    public int getNum() {
        return num;
    }
}
