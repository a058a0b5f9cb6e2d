package com.valdaren.mqtt.engine;

/**
 * 连接状态描述类
 * 
 */

public enum ConnectionStatus {

	/**正在连接**/
	CONNECTING,
	
	/*
	 * 已连接
	 */
	CONNECTED,
	
	/*
	 * 断开连接中
	 */
	DISCONNECTING,
	
	/*
	 * 已断开
	 */
	DISCONNECTED,
	ERROR,
	NONE,
	AYUTHFAILED
}
