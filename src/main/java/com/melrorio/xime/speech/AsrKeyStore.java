/*
 * Stores one ASR API key per vendor id in SharedPreferences, encrypted with the shared
 * SecureValueCipher instance. For vendor "x", the ciphertext lives under "asr_key_enc_x", and an
 * older plaintext value may sit under "asr_key_x". Reading prefers the ciphertext entry. If only a
 * plaintext value exists, get moves it to the encrypted entry through set and then deletes the
 * plaintext entry.
 */
package com.melrorio.xime.speech;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.melrorio.xime.plugin.SecureValueCipher;
import com.melrorio.xime.plugin.ValueCipher;

import kotlin.text.StringsKt;

/**
 * 按厂商分别存储 ASR API Key（经 {@link ValueCipher} 加密保存；兼容旧版明文键自动迁移）。
 */
public final class AsrKeyStore {
    public final SharedPreferences prefs;
    public final ValueCipher cipher;

    public AsrKeyStore(@NonNull SharedPreferences prefs) {
        SecureValueCipher cypher = SecureValueCipher.INSTANCE;
        this.prefs = prefs;
        this.cipher = cypher;
    }

    /** 取指定厂商的 Key；无则返回空串。兼容旧版明文键：读到即迁移为密文键并删除旧键。 */
    @NonNull
    public final String get(@NonNull String vendorId) {
        // Both keys are built by plain concatenation, so vendor ids must be distinct strings for
        // their entries to stay separate.
        String keyEnc = "asr_key_enc_" + vendorId;
        String keyPlain = "asr_key_" + vendorId;
        String stored = prefs.getString(keyEnc, null);
        // An empty ciphertext counts as absent and falls through to the plaintext check. A null
        // from decrypt is returned as "".
        if (stored != null && stored.length() != 0) {
            String result = cipher.decrypt(stored);
            return result != null ? result : "";
        }
        String legacy = prefs.getString(keyPlain, null);
        // A blank plaintext value is not migrated and stays stored.
        if (legacy == null || StringsKt.isBlank(legacy)) {
            return "";
        }
        set(vendorId, legacy);
        // The plaintext entry is removed only after set has written the ciphertext. The value
        // returned is the legacy string as read, while set stores it trimmed.
        prefs.edit().remove(keyPlain).apply();
        return legacy;
    }

    /** 写入指定厂商的 Key（去除首尾空白后为空视为清除，同时删除密文键与旧明文键）。 */
    public final void set(@NonNull String vendorId, @NonNull String key) {
        String trimmed = StringsKt.trim(key).toString();
        int length = trimmed.length();
        SharedPreferences prefs = this.prefs;
        // A key that is empty after trimming, such as "  ", clears both entries. A non-empty key
        // writes only the ciphertext entry. apply updates memory at once and writes to disk
        // asynchronously.
        if (length == 0) {
            prefs.edit().remove("asr_key_enc_" + vendorId).remove("asr_key_" + vendorId).apply();
        } else {
            prefs.edit().putString("asr_key_enc_" + vendorId, cipher.encrypt(trimmed)).apply();
        }
    }
}
