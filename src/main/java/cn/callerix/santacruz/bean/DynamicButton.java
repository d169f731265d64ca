/*
 * Describes one configurable button: its label text, a raw data string, the page it belongs to and
 * two type codes. Class constants name link kinds, page slots and display types. The sample's
 * button_type and type of 11 equal NORMAL.
 */
package cn.callerix.santacruz.bean;

public class DynamicButton extends BaseBean {
    /**
     * button_type : 11
     * content : 创建订单
     * data : {"href":"/api/roadshow/join"}
     * id : 1
     * page_id : 0
     * type : 11
     */

    private int button_type;
    private String content;
    /**
     * data holds text such as the JSON object in the sample, so callers must parse it themselves.
     */
    private String data;
    /**
     * This id backs the overridden getId and setId, so BaseBean's inherited id is never read or
     * written through them.
     */
    private int id;
    private int page_id;
    private int type;

    public int getButton_type() {
        return button_type;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getPage_id() {
        return page_id;
    }

    public int getType() {
        return type;
    }

    public void setButton_type(int button_type) {
        this.button_type = button_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * URL and HOME_PAGE_BANNER are both 1, so a value only has meaning next to the field it came
     * from.
     */
    public static final int URL = 0x01;
    public static final int URL_INTERNAL = URL + 1;
    /**
     * Values 1 to 4: PERSON_PAGE_ITEM and PAGE both evaluate to 3, and NOTICE_ITEM is 4.
     */
    public static final int HOME_PAGE_BANNER = 0x01;
    public static final int PRODUCTION_PAGE_BANNER_ITEM = HOME_PAGE_BANNER + 1;
    public static final int PERSON_PAGE_ITEM = HOME_PAGE_BANNER + 2;
    public static final int PAGE = HOME_PAGE_BANNER + 2;
    public static final int NOTICE_ITEM = PAGE + 1;


    public static final int NORMAL = 0x00+11;
    public static final int EQ_SHOW = 0x00+21;
    public static final int LIVE = 0x00+22;
    public static final int WEB_VIEW = 0x00+20;

    public static final int ROAD_SHOW_DETAIL = 0x00+31;
    public static final int PRODUCTION_DETAIL = 0x00+32;
    public static final int GUIDE = 0x00+33;
    public static final int PERSON_CENTER = 0x00+34;

}
