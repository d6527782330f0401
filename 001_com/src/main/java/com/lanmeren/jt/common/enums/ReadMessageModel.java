package com.lanmeren.jt.common.enums;

/**
 * MongoDB 读消息的模式
 */
public enum ReadMessageModel {

  /** 读取database中所有Topic的消息 */
  ALL,
  /** 只读取指定Topic的消息 */
  SINGLE;
}
