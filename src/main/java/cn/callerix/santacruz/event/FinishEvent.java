/*
 * Carries no data; subscribers tell it apart by its class alone.
 */
package cn.callerix.santacruz.event;

public class FinishEvent {

}
