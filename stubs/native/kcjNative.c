/*
 * Stand-in for libkcjNative, the app's hidden native library, which can't be had here.
 * Only the NativeMethod methods the app calls. The URLs point at the stub server named by the
 * KCJ_SERVER setting (an environment variable the build sets); the Twitter key and secret come
 * from KCJ_TWITTER_KEY and KCJ_TWITTER_SECRET. The stub server sends plain JSON, so readResponse
 * hands its bytes back unchanged.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *path) {
    char text[512];
    const char *value = getenv(name);
    snprintf(text, sizeof text, "%s%s", value ? value : "", path);
    return (*env)->NewStringUTF(env, text);
}

#define SETTING(method, name, path) \
    JNIEXPORT jstring JNICALL Java_com_cynono_kcjtrain_method_NativeMethod_##method( \
            JNIEnv *env, jclass cls, jobject context) { \
        (void) cls; (void) context; \
        return setting(env, name, path); \
    }

SETTING(ads, "KCJ_SERVER", "/ads")
SETTING(infoLine, "KCJ_SERVER", "/infoline")
SETTING(stationInfo, "KCJ_SERVER", "/stations")
SETTING(mainRealMonitoring, "KCJ_SERVER", "/monitoring")
SETTING(mainSchedule, "KCJ_SERVER", "/schedule")
SETTING(krlInfo, "KCJ_SERVER", "/train")
SETTING(fare, "KCJ_SERVER", "/fare")
SETTING(consumerKey, "KCJ_TWITTER_KEY", "")
SETTING(consumerSecret, "KCJ_TWITTER_SECRET", "")

/* The key of the JSON array in the stub server's replies. */
JNIEXPORT jstring JNICALL
Java_com_cynono_kcjtrain_method_NativeMethod_get(JNIEnv *env, jclass cls, jobject context) {
    (void) cls; (void) context;
    return (*env)->NewStringUTF(env, "data");
}

JNIEXPORT jbyteArray JNICALL
Java_com_cynono_kcjtrain_method_NativeMethod_readResponse(JNIEnv *env, jclass cls, jobject context,
                                                          jbyteArray bytes, jint secKey) {
    (void) env; (void) cls; (void) context; (void) secKey;
    return bytes;
}
