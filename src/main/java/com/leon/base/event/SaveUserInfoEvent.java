package com.leon.base.event;

/**
 * 保存用户信息
 **/
public class SaveUserInfoEvent {
}
