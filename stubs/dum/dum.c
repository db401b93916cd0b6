/*
 * Stand-in for libdum, the game's native engine and renderer, which is not rebuilt here. It keeps
 * the plain rules the Java side needs: a run of 600 frames, a shot per touch (score +100, sound
 * effect 3 on the next frame), pause/resume, exit, and the debug call that ends the stage at once.
 * It draws nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define SE_COUNT 13
#define STAGE_FRAMES 600

static int frame, paused, running, ended, shots, score, stage, difficulty;
static jint pendingSE[SE_COUNT], frameSE[SE_COUNT];

static void say(const char *what) {
    fprintf(stderr, "dum: %s\n", what);
}

static jintArray toArray(JNIEnv *env, const jint *values, int count) {
    jintArray array = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, array, 0, count, values);
    return array;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_init(JNIEnv *env, jclass cls) {
    frame = paused = ended = shots = score = 0;
    running = 1;
    memset(pendingSE, 0, sizeof pendingSE);
    memset(frameSE, 0, sizeof frameSE);
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_setTexture(JNIEnv *env, jclass cls, jint id, jobject bitmap) {
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_onSurfaceChanged(JNIEnv *env, jclass cls,
        jint width, jint height, jint newStage, jint newDifficulty, jint orientation) {
    stage = newStage;
    difficulty = newDifficulty;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_onDrawFrame(JNIEnv *env, jclass cls) {
    memset(frameSE, 0, sizeof frameSE);
    if (!running || paused || ended)
        return;
    memcpy(frameSE, pendingSE, sizeof frameSE);
    memset(pendingSE, 0, sizeof pendingSE);
    if (++frame >= STAGE_FRAMES)
        ended = 1;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_TouchD(JNIEnv *env, jclass cls, jfloat x, jfloat y) {
    fprintf(stderr, "dum: TouchD %.1f %.1f\n", x, y);
    shots++;
    score += 100;
    pendingSE[3] = 1;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_TouchM(JNIEnv *env, jclass cls, jfloat x, jfloat y) {
    fprintf(stderr, "dum: TouchM %.1f %.1f\n", x, y);
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_Pause(JNIEnv *env, jclass cls) {
    say("Pause");
    paused = 1;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_Resume(JNIEnv *env, jclass cls) {
    say("Resume");
    paused = 0;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_Exit(JNIEnv *env, jclass cls) {
    say("Exit");
    running = 0;
}

JNIEXPORT void JNICALL Java_com_weldadex_bakastg_JNI_TouchDebug(JNIEnv *env, jclass cls) {
    say("TouchDebug");
    ended = 1;
}

JNIEXPORT jint JNICALL Java_com_weldadex_bakastg_JNI_GAMESTATE(JNIEnv *env, jclass cls) {
    return ended ? 1 : 0;
}

JNIEXPORT jintArray JNICALL Java_com_weldadex_bakastg_JNI_getSCORE(JNIEnv *env, jclass cls) {
    jint result[4] = {shots < 3 ? shots : 3, score, stage, difficulty};
    return toArray(env, result, 4);
}

JNIEXPORT jintArray JNICALL Java_com_weldadex_bakastg_JNI_getSE(JNIEnv *env, jclass cls) {
    return toArray(env, frameSE, SE_COUNT);
}
