/* Stand-in for the app's native library "native-lib" (SplashActivity's static loadLibrary).
 * The real library hides a key; this one makes none: stringFromJNI returns null. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_melvenix_vadhuvarsuchak_registration_SplashActivity_stringFromJNI(JNIEnv *env, jclass cls) {
    return NULL;
}
