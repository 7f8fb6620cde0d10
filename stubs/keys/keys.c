/*
 * Stand-in for the app's native "keys" library (the real one is not available). Each setting is
 * read at run time from a Java system property (keys.base, keys.first, ...; see stubs/keys.properties)
 * and answered as Base64, the form ApiConfig decodes. A config token is Base64(IV text) of 24
 * characters followed by the Base64 cipher text: nativeGenerateIV and nativeGenerateKey split it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define IV_LENGTH 24

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring base64(JNIEnv *env, const char *in) {
    size_t n = strlen(in), j = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[j++] = B64[(v >> 18) & 63];
        out[j++] = B64[(v >> 12) & 63];
        out[j++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        out[j++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out[j] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* Base64 of System.getProperty(name, "") */
static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jstring result = base64(env, text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return result;
}

#define SETTING(method, property) \
    JNIEXPORT jstring JNICALL Java_com_dramenix_org_retf_ApiConfig_##method(JNIEnv *env, jclass c) { \
        return setting(env, property); \
    }

SETTING(nativeBaseUrl, "keys.base")
SETTING(nativeHome, "keys.first")
SETTING(nativeHome2, "keys.second")
SETTING(nativeFlag, "keys.flag")
SETTING(nativeIP, "keys.ip")
SETTING(nativeQuestion, "keys.question")
SETTING(nativeAnswer, "keys.answer")
SETTING(nativeConfig, "keys.config")
SETTING(nativeKey, "keys.key")
SETTING(nativeGenerateRandomKey, "keys.randomKey")

/* the IV part of a token, still in Base64 */
JNIEXPORT jstring JNICALL Java_com_dramenix_org_retf_ApiConfig_nativeGenerateIV(JNIEnv *env, jclass c, jstring token) {
    const char *text = (*env)->GetStringUTFChars(env, token, NULL);
    char iv[IV_LENGTH + 1] = {0};
    strncpy(iv, text, IV_LENGTH);
    (*env)->ReleaseStringUTFChars(env, token, text);
    return (*env)->NewStringUTF(env, iv);
}

/* the cipher text part of a token */
JNIEXPORT jstring JNICALL Java_com_dramenix_org_retf_ApiConfig_nativeGenerateKey(JNIEnv *env, jclass c,
        jstring token, jstring iv, jstring privateKey) {
    const char *text = (*env)->GetStringUTFChars(env, token, NULL);
    jstring result = (*env)->NewStringUTF(env, strlen(text) > IV_LENGTH ? text + IV_LENGTH : "");
    (*env)->ReleaseStringUTFChars(env, token, text);
    return result;
}
