/*
 * DashScope task-failed event holding the vendor error code and error message. Equality and
 * hashing use both fields. The probe listener matches the code to decide between an authentication
 * failure and a general failure.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/**
 * 识别失败事件，含厂商错误码（如 {@code InvalidApiKey}）与错误信息。
 */
public final class AsrProtocolCodec$DashScopeEvent$Failed implements AsrProtocolCodec$DashScopeEvent {
    @NonNull
    public final String code;
    @NonNull
    public final String message;

    public AsrProtocolCodec$DashScopeEvent$Failed(@NonNull String code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Equal only when another instance of this class has both an equal code and an equal message.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AsrProtocolCodec$DashScopeEvent$Failed) {
                AsrProtocolCodec$DashScopeEvent$Failed failed = (AsrProtocolCodec$DashScopeEvent$Failed) o;
                if (this.code.equals(failed.code) && this.message.equals(failed.message)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        int codeHash = this.code.hashCode();
        // Combines the two hashes as codeHash * 31 + messageHash, so the hash agrees with equals
        // comparing both fields.
        return this.message.hashCode() + (codeHash * 31);
    }

    @NonNull
    public final String toString() {
        return "Failed(code=" + this.code + ", message=" + this.message + ")";
    }
}
