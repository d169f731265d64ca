/*
 * Pairs a searched word with the key it was stored under, and both can be replaced later through
 * the setters.
 */
package cn.callerix.santacruz.bean;

public class SearchHistory extends BaseBean {

    private String searchKey;  // 键值
    private String word;  // 搜索过的单词

    /**
     * The only constructor, so every instance starts with both values given.
     */
    public  SearchHistory(String searchKey, String word) {
        this.searchKey = searchKey;
        this.word = word;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getWord() {
        return word;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
