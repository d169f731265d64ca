package cn.callerix.santacruz.bean;

/**
 * One order of a customer's road-show campaign; the same fields as an order row.
 */
public class Orders extends OrderItem {
}
