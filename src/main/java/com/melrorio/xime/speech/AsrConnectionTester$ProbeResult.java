package com.melrorio.xime.speech;

/**
 * {@link AsrConnectionTester} 的验证结果。
 */
public interface AsrConnectionTester$ProbeResult {
}
