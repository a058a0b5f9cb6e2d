/*
 * Runtime-visible type annotation naming the implementation class that ServerCache builds for a
 * service interface.
 */
package com.valdaren.mqtt.server.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *Describe：服务注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServerAnnotation {
    /**
     * Instantiated reflectively with no constructor arguments.
     */
    Class clazz() ;
    String details();
}
