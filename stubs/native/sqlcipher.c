/* Stand-in for SQLCipher's native library "sqlcipher" (System.loadLibrary("sqlcipher")).
 * The SQLCipher stand-in in stubs/net/zetetic hands on to android.database.sqlite, so this
 * library only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
