/*
 * Holds four integer counters for a home header: achi, an alert count, a customer count and a
 * proxy count. Unlike most beans here it extends neither BaseBean nor HeaderInfo, so it has no id
 * and is not Serializable.
 */
package cn.callerix.santacruz.bean;

public class HomeHeaderInfo  {
    /**
     * achi : 50000
     * alert_count : 1
     * customer_count : 2
     * proxy_count : 2
     */

    private int achi;
    private int alert_count;
    private int customer_count;
    private int proxy_count;

    public int getAchi() {
        return achi;
    }

    public int getAlert_count() {
        return alert_count;
    }

    public int getCustomer_count() {
        return customer_count;
    }

    public int getProxy_count() {
        return proxy_count;
    }

    public void setAchi(int achi) {
        this.achi = achi;
    }

    public void setAlert_count(int alert_count) {
        this.alert_count = alert_count;
    }

    public void setCustomer_count(int customer_count) {
        this.customer_count = customer_count;
    }

    public void setProxy_count(int proxy_count) {
        this.proxy_count = proxy_count;
    }
}
