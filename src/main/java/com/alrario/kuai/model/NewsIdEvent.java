package com.alrario.kuai.model;

/**
 * EventBus 事件：BaseNewsFragment 订阅（无人发送）
 */
public class NewsIdEvent {
}
