/*
 * Holds one customer record as plain fields with getters and setters: contact details, a remark,
 * an id string, a newness code, a safe-period end time as text and a state code. The class
 * constants name the codes 0, 1 and 2.
 */
package cn.callerix.santacruz.bean;

public class Customer extends BaseBean {
    public static final int NEW = 0;
    /**
     * IS_NEW and IN_SAFE_TIME are both 1, so a comparison with one can't be told from a comparison
     * with the other; NEW is 0 and BELONG is 2.
     */
    public static final int IS_NEW = NEW + 1;
    /**
     * 1, 为安全时间内
     */
    public static final int IN_SAFE_TIME = IS_NEW;
    /**
     * 2, 为归属时间内
     */
    public static final int BELONG = IS_NEW + 1;

    /**
     * attend_n : 1
     * rc_id : test001
     * remark : Nickname
     */


    private String attend_n;
    /**
     * headimgurl is kept as a plain string; no URL check is made.
     */
    private String headimgurl;
    /**
     * is_new is an int here, while OrderItem keeps a boolean of the same name.
     */
    private int is_new;
    private String nickname;
    private String openid;
    private String phone;
    private String rc_id;
    private String remark;
    private String username;
    /**
     * safe_end is a string as received; nothing here parses it into a time.
     */
    private String safe_end;
    private int state;

    public String getAttend_n() {
        return attend_n;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRc_id() {
        return rc_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSafe_end() {
        return safe_end;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public void setAttend_n(String attend_n) {
        this.attend_n = attend_n;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSafe_end(String safe_end) {
        this.safe_end = safe_end;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
