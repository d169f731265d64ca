package cn.callerix.santacruz.bean;

/**
 * Header基础类
 */
public class HeaderInfo extends BaseBean{


}
