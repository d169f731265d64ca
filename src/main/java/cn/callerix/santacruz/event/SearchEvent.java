/*
 * Event carrying a search key and an optional search type as plain strings. It does not extend
 * BaseEvent, so it has no message type. Each field stays null until a constructor or setter fills
 * it.
 */
package cn.callerix.santacruz.event;

/**
 * 搜索事件
 */
public class SearchEvent {

    private String mSearchKey;
    private String mSearchType;


    public SearchEvent() {

    }

    public SearchEvent(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public SearchEvent(String searchKey, String searchType) {
        this.mSearchKey = searchKey;
        this.mSearchType = searchType;
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public void setSearchKey(String SearchKey) {
        this.mSearchKey = SearchKey;
    }

    public void setSearchType(String searchType) {
        this.mSearchType = searchType;
    }
}
