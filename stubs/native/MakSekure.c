/*
 * Stand-in for the app's native library libMakSekure.so, whose real strings are hidden and are not
 * rebuilt here. Each method answers the Java system property named below, or "" when it is unset:
 *   MitAdsService() -> maksekure.ads_url   (base address of the promoted-apps server, ending in '/')
 *   xsdjzfrop()     -> maksekure.frame_key (key of the encrypted frames under standImage/)
 * It holds no address and no key of its own.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_mirirex_vampire_photo_maker_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self)
{
    return property(env, "maksekure.ads_url");
}

JNIEXPORT jstring JNICALL Java_mirirex_vampire_photo_maker_MitUtils_LoadMakSekure_xsdjzfrop(JNIEnv *env, jobject self)
{
    return property(env, "maksekure.frame_key");
}
