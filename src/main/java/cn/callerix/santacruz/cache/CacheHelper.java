/*
 * Static helpers over the shared store returned by AppContext.getDbInstance(). saveBean and
 * saveArray write a value and then store the current time under "last_modified_" plus the same
 * key. isStale compares that time with an expiry chosen by AppSettings.getRefreshMode(). Every
 * store error is caught and printed, so callers see null, an empty list, false or a stale result
 * instead of an exception.
 */
package cn.callerix.santacruz.cache;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.util.AppSettings;

import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheHelper {

    /**
     * 60,000 ms, or one minute, used when the refresh mode is 1.
     */
    private static long shortExpiry = 1 * 60 * 1000;
    /**
     * 6 × 50 × 1000 = 300,000 ms, used for every refresh mode other than 1.
     */
    private static long longExpiry = 6 * 50 * 1000;

    //List
    public static List<? extends BaseBean> loadList(String collectionKey) {
        List<BaseBean> list = null;
        try {
            if (AppContext.getDbInstance().exists(collectionKey)) {
                list = new ArrayList<>();
                BaseBean[] arr = AppContext.getDbInstance().getArray(collectionKey, BaseBean.class);
                list.addAll(Arrays.asList(arr));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    //BaseBean
    public static boolean saveBean(String key, BaseBean bean) {
        try {
            AppContext.getDbInstance().put(key, bean);
            AppContext.getDbInstance().putLong("last_modified_" + key, System.currentTimeMillis());
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            return false;
        }
    }

    public static boolean saveArray(String collectionKey, Object[] arr) {
        try {
            AppContext.getDbInstance().put(collectionKey, arr);
            AppContext.getDbInstance().putLong("last_modified_" + collectionKey, System.currentTimeMillis());
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            return false;
        }
    }

    /**
     * Unlike saveBean and saveArray, this writes no "last_modified_" timestamp.
     */
    public static boolean saveStrings(String key, String[] arr) {
        try {
            AppContext.getDbInstance().put(key, arr);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            return false;
        }
    }

    /**
     * Removes only the timestamp entry. The cached value under collectionKey itself stays in
     * place.
     */
    public static void clearModified(String collectionKey) {
        try {
            if (AppContext.getDbInstance().exists("last_modified_" + collectionKey)) {
                AppContext.getDbInstance().del("last_modified_" + collectionKey);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or the read throws.
     */
    public static BaseBean loadBean(String key) {
        BaseBean bean = null;
        try {
            if (AppContext.getDbInstance().exists(key)) {
                bean = AppContext.getDbInstance().getObject(key, BaseBean.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Starts with an empty list, so a missing key or a failed read gives an empty list rather than
     * null.
     */
    public static List<String> loadStrings(String key) {
        List<String> list = new ArrayList<>();
        try {
            if (AppContext.getDbInstance().exists(key)) {
                list.addAll(Arrays.asList(AppContext.getDbInstance().getArray(key, String.class)));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean removeKey(String key) {
        try {
            AppContext.getDbInstance().del(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            return false;
        }
    }

    /**
     * A store error is reported as false, the same answer as for a missing key.
     */
    public static boolean hasKey(String key) {
        try {
            if (AppContext.getDbInstance().exists(key)) {
                return true;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * A missing key counts as stale. Otherwise the age is compared with the expiry for the mode.
     * For example, data saved 120,000 ms ago is stale in mode 1 because 120,000 > 60,000, but
     * fresh in any other mode because 120,000 ≤ 300,000.
     */
    public static boolean isStale(String key) {
        boolean stale = true;
        try {
            if (AppContext.getDbInstance().exists(key)) {
                long lastModified = AppContext.getDbInstance().getLong("last_modified_" + key);
                long now = System.currentTimeMillis();
                if (AppSettings.getRefreshMode() == 1) {
                    stale = now - lastModified > shortExpiry;
                } else {
                    stale = now - lastModified > longExpiry;
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return stale;
    }

}
