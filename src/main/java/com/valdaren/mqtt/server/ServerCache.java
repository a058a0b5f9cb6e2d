/*
 * Hands out dynamic proxies for annotated service interfaces, each forwarding every call to one
 * lazily built implementation per interface. The implementation class comes from the interface's
 * ServerAnnotation, is created with its no-argument constructor, and is then cached.
 */
package com.valdaren.mqtt.server;

import com.valdaren.mqtt.server.annotation.ServerAnnotation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 *Describe：服务缓存
 */

public class ServerCache {
    /**
     * Holds one implementation per interface and is only touched inside the synchronized
     * getMapServer.
     */
    private static Map<Class,BaseServe> MqttServeMap = new HashMap<Class, BaseServe>();

    @SuppressWarnings("unchecked")
    public static <T extends BaseServe> T  getIMServe(final Class<T> clazz){
        Class[] interfaces = new Class[]{clazz};
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The implementation is looked up on each call, so it is built on the first method
                // call, not when the proxy is made.
                return method.invoke(getMapServer(clazz),args);
            }
        });
    }

    private static synchronized BaseServe getMapServer(Class clazz){
        BaseServe serve = MqttServeMap.get(clazz);
        if (serve != null) return serve;
        //获取注解对象
        ServerAnnotation server = (ServerAnnotation) clazz.getAnnotation(ServerAnnotation.class);
        Class serverClazz = server.clazz();
        String details = server.details();

        try {
            serve = (BaseServe) serverClazz.newInstance();
            MqttServeMap.put(clazz,serve);
            return serve;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached only when construction fails; nothing is cached, so later calls try again.
        throw new IllegalArgumentException(String.format("MqttServe %s 反射异常", details));
    }


}
