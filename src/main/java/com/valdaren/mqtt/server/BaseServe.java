/*
 * Common supertype for the service interfaces that ServerCache proxies and instantiates.
 */
package com.valdaren.mqtt.server;

/**
 *Describe：基础服务
 */

public interface BaseServe {
    BaseServe getInstance();
}
