/*
 * Holds one road-show arrangement for a user: the road show's id and details, the orders tied to
 * it, a numeric state with its display text, and two sharing flags. stateSum folds the numeric
 * state and both flags into one int.
 */
package cn.callerix.santacruz.bean;

import java.util.List;

/**
 * 专门为路演安排的实体
 */

public class Campaign extends BaseBean {

    /**
     * Private stage codes, read only by stateSum: state 0 is ORDER, 1 is ATTEND, and any other
     * value counts as the last stage.
     */
    private static final int ORDER = 0;
    private static final int ATTEND = 1;
    private static final int DEAL = 2;
    /**
     * roadshow_id : 1
     * send_friend : true
     * share_circle : true
     * state : 0
     * state_str : 即将举行路演
     */


    private String roadshow_id;
    /**
     * Details of the road show, held next to its id string; nothing here checks that the two
     * agree.
     */
    private RoadShow roadshow_info;
    private boolean send_friend;
    private boolean share_circle;
    private int state;
    private String state_str;
    private List<Orders> orders;

    public List<Orders> getOrders() {
        return orders;
    }

    public String getRoadshow_id() {
        return roadshow_id;
    }

    public RoadShow getRoadshow_info() {
        return roadshow_info;
    }

    public int getState() {
        return state;
    }

    public String getState_str() {
        return state_str;
    }

    public boolean isSend_friend() {
        return send_friend;
    }


    public boolean isShare_circle() {
        return share_circle;
    }

    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }

    public void setRoadshow_id(String roadshow_id) {
        this.roadshow_id = roadshow_id;
    }

    public void setRoadshow_info(RoadShow roadshow_info) {
        this.roadshow_info = roadshow_info;
    }

    public void setSend_friend(boolean send_friend) {
        this.send_friend = send_friend;
    }

    public void setShare_circle(boolean share_circle) {
        this.share_circle = share_circle;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setState_str(String state_str) {
        this.state_str = state_str;
    }

    // Bit mask of reached stages (bits 0-2) plus send-to-friend (bit 3) and share-to-circle (bit 4)
    public int stateSum(){
        // The start value 1 is always replaced by one of the branches. With state ATTEND,
        // send_friend true and share_circle false the result is 3 + 8 = 11. With state 5 and both
        // flags set it is 7 + 8 + 16 = 31.
        int sum = 1;
        if (state == ORDER){
            sum = 1;
        }else if (state == ATTEND){
            sum  = 1 + ATTEND*2;
        }else {
            sum = 1 + ATTEND * 2 + DEAL * 2;
        }
        if (send_friend){
            sum = sum + (0x01 << 3);
        }
        if (share_circle){
            sum = sum + (0x01 << 4);
        }
        return sum;
    }

}
