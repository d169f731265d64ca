/*
 * Holds one order row with a customer id and name, a product name, an amount, a state text and a
 * new flag. It defines value equality over those six fields, so equal rows collapse in sets and
 * map keys.
 */
package cn.callerix.santacruz.bean;

public class OrderItem extends BaseBean {
    /**
     * deal_amount and state are strings, so equality compares text: "100" and "100.0" count as
     * different.
     */
    private String deal_amount;
    private boolean is_new;
    private String prdc_name;
    private String rc_id;
    private String rc_name;
    private String state;

    public String getDeal_amount() {
        return deal_amount;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public String getPrdc_name() {
        return prdc_name;
    }

    public String getRc_id() {
        return rc_id;
    }

    public String getRc_name() {
        return rc_name;
    }

    public String getState() {
        return state;
    }

    public void setDeal_amount(String deal_amount) {
        this.deal_amount = deal_amount;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setPrdc_name(String prdc_name) {
        this.prdc_name = prdc_name;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public void setRc_name(String rc_name) {
        this.rc_name = rc_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain OrderItem; the
        // inherited id is not compared.
        if (o == null || getClass() != o.getClass()) return false;

        OrderItem orderItem = (OrderItem) o;

        if (is_new != orderItem.is_new) return false;
        if (rc_name != null ? !rc_name.equals(orderItem.rc_name) : orderItem.rc_name != null)
            return false;
        if (prdc_name != null ? !prdc_name.equals(orderItem.prdc_name) : orderItem.prdc_name != null)
            return false;
        if (deal_amount != null ? !deal_amount.equals(orderItem.deal_amount) : orderItem.deal_amount != null)
            return false;
        if (state != null ? !state.equals(orderItem.state) : orderItem.state != null)
            return false;
        return !(rc_id != null ? !rc_id.equals(orderItem.rc_id) : orderItem.rc_id != null);
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields that equals compares, so equal items hash alike. With every
        // string null the result is 0 when is_new is false and 1 when it is true. Changing a field
        // while the item is in a hash set makes it unfindable.
        int result = rc_name != null ? rc_name.hashCode() : 0;
        result = 31 * result + (prdc_name != null ? prdc_name.hashCode() : 0);
        result = 31 * result + (deal_amount != null ? deal_amount.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (rc_id != null ? rc_id.hashCode() : 0);
        result = 31 * result + (is_new ? 1 : 0);
        return result;
    }
}
