package com.melrorio.xime.speech;

import java.io.IOException;

/**
 * ASR 后端接口。
 */
public interface AsrBackend {

    /** 初始化；返回 {@code false} 表示当前不可用。 */
    boolean initialize();

    /** 开始识别；返回 {@code false} 表示启动失败。 */
    boolean start();

    /** 推送一段音频数据。 */
    void processAudioChunk(byte[] pcmData) throws IOException;

    /** 结束识别。 */
    void stop();

    /** 释放资源。 */
    void release();

    /**
     * 设置回调。
     *
     * @param onReady   会话就绪
     * @param onPartial 中间结果
     * @param onFinal   定稿结果
     * @param onError   会话结束或出错
     */
    void setCallbacks(
            RecognitionCallback onReady,
            RecognitionCallback onPartial,
            RecognitionCallback onFinal,
            RecognitionCallback onError
    );
}
