/* Stand-in for the native game engine (cocos2d-x with Lua), which can't be had here: it holds
 * only the native half of GameHelper.callLuaFunction and hands each call to
 * android.util.Log.i("lua", "func(id, arg)"), so that a run or a test can read what reached Lua. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_game_core_GameHelper_nativeCallLuaFunc(JNIEnv *env, jclass cls,
		jstring func, jint id, jstring arg) {
	const char *f = (*env)->GetStringUTFChars(env, func, NULL);
	const char *a = (*env)->GetStringUTFChars(env, arg, NULL);
	char line[4096];
	snprintf(line, sizeof line, "%s(%d, %s)", f, id, a);
	(*env)->ReleaseStringUTFChars(env, func, f);
	(*env)->ReleaseStringUTFChars(env, arg, a);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "lua"), (*env)->NewStringUTF(env, line));
}
