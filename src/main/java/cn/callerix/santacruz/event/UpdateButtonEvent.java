package cn.callerix.santacruz.event;

/**
 * The dynamic buttons of one menu type (1 home, 2 products, 3 me) changed and are fetched again.
 */
public class UpdateButtonEvent {

    private int type;

    public UpdateButtonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
