/*
 * Adds nothing to BaseBean; an instance carries only the inherited id.
 */
package cn.callerix.santacruz.bean;

public class ProductionInfo extends BaseBean {
}
