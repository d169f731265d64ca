package cn.callerix.santacruz.event;

/**
 * 登出事件
 */
public class LogoutEvent extends BaseEvent {

}
