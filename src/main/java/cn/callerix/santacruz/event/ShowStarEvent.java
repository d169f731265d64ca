/*
 * Subclass of BaseEvent adding no fields; only its class distinguishes it.
 */
package cn.callerix.santacruz.event;

public class ShowStarEvent extends BaseEvent {

}
