/*
 * Plain bean holding the title, content and link; no setter checks its value, so any field may be
 * null.
 */
package cn.callerix.santacruz.bean;

/**
 * The share of the invite-proxy page: text and link.
 */
public class ShareObject extends BaseBean {
    private String title;
    private String content;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
