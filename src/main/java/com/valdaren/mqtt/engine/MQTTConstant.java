package com.valdaren.mqtt.engine;

/**
 * 连接常量类
 * 
 */
public class MQTTConstant {
	/** 自动重连 */
	public static final boolean AUTOMATIC_RECONNECT = true;
	/** 密码 */
	public static final String MQTT_PASS_WORD = "1";

	/**
	 * 消息级别 
	 * 0 最多分发1次,消息发生丢弃，发布者没有重试和确认机制 
	 * 1 至少分发1次,发布者会重试发送消息，直到收到确认为止 
	 * 2 保证只分发1次，能够保证订阅者真正收到这条消息。QoS2是可靠性最高的，但是也会产生性能和传输上的开销
	 */
	public static final int QOS = 2;
}
