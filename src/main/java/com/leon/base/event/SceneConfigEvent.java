package com.leon.base.event;

/**
 * 场景设置
 **/
public class SceneConfigEvent {
}
