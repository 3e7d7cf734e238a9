package com.leon.base.event;

/**
 * 好评成功，去除广告
 **/
public class MarketCommentRemoveAdEvent {
}
