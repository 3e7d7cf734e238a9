package com.leon.base.event;

/**
 * 评论去广告后再次获取广告配置完成
 **/
public class MarketCommentAdConfigEvent {
}
