package com.leon.base.model;

/**
 * 系统协议文档
 **/
public class SysPdf {
}
