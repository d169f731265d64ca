/*
 * Serializable base giving most beans here an int id, which several subclasses override.
 */
package cn.callerix.santacruz.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseBean implements Serializable {
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


}
