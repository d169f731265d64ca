/*
 * Holds one bill entry as plain fields with accessors: a product name, an id string, a price, a
 * reward, a state code, the user and a creation time.
 */
package cn.callerix.santacruz.bean;

public class BillItem extends BaseBean {
    /**
     * price : 10000
     * product_name : 钱王2号
     * rc_id : test001
     * reward : 800
     * state : 1
     */

    private String created_at;
    /**
     * Price and reward are held as int, so only whole amounts up to Integer.MAX_VALUE fit.
     */
    private int price;
    private String product_name;
    private String rc_id;
    private int reward;
    /**
     * State is a bare int and no constant in this class names its values; created_at stays a
     * string with no date parsing.
     */
    private int state;
    private String username;

    public String getCreated_at() {
        return created_at;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getRc_id() {
        return rc_id;
    }

    public int getReward() {
        return reward;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
