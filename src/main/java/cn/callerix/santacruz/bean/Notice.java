/*
 * Holds one notice: title, content, link, raw data text, creation and read times as strings, a
 * system id and a type code. Its constants form two code sets: display types with the same values
 * as DynamicButton's, and event types 1 to 9 plus 11.
 */
package cn.callerix.santacruz.bean;

public class Notice extends BaseBean {
    /**
     * NORMAL is 11, and so is REGISTER_SUCCESS below, so a type_id of 11, as in the sample,
     * matches both sets.
     */
    public static final int NORMAL = 0x00+11;
    public static final int EQ_SHOW = 0x00+21;
    public static final int LIVE = 0x00+22;
    public static final int WEB_VIEW = 0x00+20;

    public static final int ROAD_SHOW_DETAIL = 0x00+31;
    public static final int PRODUCTION_DETAIL = 0x00+32;
    public static final int GUIDE = 0x00+33;
    public static final int PERSON_CENTER = 0x00+34;
    /**
     * Event codes run from 1 to 9, then skip 10 and end with REGISTER_SUCCESS at 11.
     */
    public static final int NEW_CUSTOMER = 1;
    public static final int NEW_ORDER = 2;
    public static final int ORDER_CHANGE = 3;
    public static final int ORDER_ALERT = 4;
    public static final int NEW_PROXY = 5;
    public static final int ALERT_QRCODE = 6;
    public static final int DONE_ORDER = 7;
    public static final int SYS_ALERT = 8;
    public static final int ATTEND_MEETING = 9;
    public static final int REGISTER_SUCCESS = 11;
    /**
     * content : Test content 2
     * data : {"href":"/api/roadshow/join"}
     * href : http://www.baidu.com
     * id : 1
     * title : Test Title 1
     * type_id : 11
     */

    private String content;
    private String created_at;
    private String data;
    private String href;
    /**
     * Backs the overridden getId and setId, so BaseBean's id is bypassed for notices.
     */
    private int id;
    /**
     * read_at and created_at are kept as text; nothing here parses them or derives a read flag
     * from them.
     */
    private String read_at;
    private String sys_id;
    private String title;
    private int type_id;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getData() {
        return data;
    }

    public String getHref() {
        return href;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getRead_at() {
        return read_at;
    }

    public String getSys_id() {
        return sys_id;
    }

    public String getTitle() {
        return title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setRead_at(String read_at) {
        this.read_at = read_at;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
