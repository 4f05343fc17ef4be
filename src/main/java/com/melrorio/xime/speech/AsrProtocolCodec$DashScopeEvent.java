package com.melrorio.xime.speech;

/**
 * DashScope 服务端事件。
 */
public interface AsrProtocolCodec$DashScopeEvent {
}
