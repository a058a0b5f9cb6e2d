/*
 * Maps numeric command codes to named constants. ofValue scans the constants in declaration order
 * and falls back to DEFAULT. So ofValue(30106), which no constant carries, returns DEFAULT, just
 * as ofValue(0) does.
 */
package com.valdaren.mqtt.model;

public enum CmdEnum {
  DEFAULT(0),
  PULL_MESSAGE(30102),//拉取消息
  REVOKE_MESSAGE(30103),//撤回消息
  READ_MESSAGE_SETTING(30104),//设置消息已读
  READ_MESSAGE_NOTICE(30105),//设置消息正在已读
  TOC_IM_NOTICE_SESSION_CREATE(30107),//会话-创建通知
  TOC_IM_NOTICE_SESSION_CHANGE(30108),//会话-添加或移除用户/改变会话名称/改变头像通知
  TOC_IM_NOTICE_SESSION_CLOSE(30109),  //关闭会话
  TOC_ENTER_CHAT_ROOM(30111), //同步聊天室消息

  TOC_LIVE(50000);
  private int value;

  CmdEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static CmdEnum ofValue(int cmd){
    for(CmdEnum cmdEnums: values()){
      if (cmdEnums.getValue()==cmd)
        return cmdEnums;
    }
    return DEFAULT;
  }
}
