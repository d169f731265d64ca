/*
 * Bean holding a product's share title and description, with plain getters and setters.
 */
package cn.callerix.santacruz.bean;

/**
 * The share text of a product.
 */
public class Share extends BaseBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
