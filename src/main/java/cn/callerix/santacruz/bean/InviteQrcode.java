/*
 * Holds an invite QR code's image URL and its end time, both as unparsed strings, plus the
 * inherited id.
 */
package cn.callerix.santacruz.bean;

public class InviteQrcode extends BaseBean {

    private String end_at;
    private String qrcode_url;

    public String getEnd_at() {
        return end_at;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }
}
