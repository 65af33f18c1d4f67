/*
 * Stand-in for the game's native engine (libndkwrapper.so); the engine itself is not rebuilt.
 * Every native of com.ixbevex.tech.app.NDKwrapper and NativeDelegate.Invoke answers plainly
 * (0, null, nothing) and prints one line through System.out naming the call and its arguments,
 * so a run shows what reached the engine.
 * com.ixbevex.tech.SevenZip's two natives do the real work, handing on to libarchive: they extract
 * an archive into a directory and report to the listener's onExtract(String, int): (null, number
 * of entries) first, then (entry name, entries done so far) after each entry.
 */
#include <jni.h>
#include <archive.h>
#include <archive_entry.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Prints one line through System.out, so the line lands where the Java side's output goes. */
static void say(JNIEnv *env, const char *format, ...)
{
    char line[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* String.valueOf(value) as UTF-8 into buffer */
static const char *text(JNIEnv *env, jobject value, char *buffer, size_t size)
{
    if (value == NULL) {
        snprintf(buffer, size, "null");
        return buffer;
    }
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jstring s = (*env)->CallStaticObjectMethod(env, string,
            (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), value);
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    (*env)->DeleteLocalRef(env, s);
    return buffer;
}

#define ENGINE(name) Java_com_ixbevex_tech_app_NDKwrapper_##name

JNIEXPORT void JNICALL ENGINE(NativeAPPinit)(JNIEnv *env, jclass c, jstring sdcard, jstring content,
        jstring applicationId, jstring code, jstring codeSha1, jstring packageName)
{
    char a[1024], b[1024], d[256], e[256], f[256], g[256];
    say(env, "engine: NativeAPPinit(%s, %s, %s, %s, %s, %s)", text(env, sdcard, a, sizeof a),
        text(env, content, b, sizeof b), text(env, applicationId, d, sizeof d), text(env, code, e, sizeof e),
        text(env, codeSha1, f, sizeof f), text(env, packageName, g, sizeof g));
}

JNIEXPORT void JNICALL ENGINE(NativeAPPjavaResponse)(JNIEnv *env, jclass c, jint requestId, jbyteArray content)
{
    if (content == NULL) {
        say(env, "engine: NativeAPPjavaResponse(%d, null)", requestId);
        return;
    }
    jsize length = (*env)->GetArrayLength(env, content);
    char *bytes = calloc(length + 1, 1);
    (*env)->GetByteArrayRegion(env, content, 0, length, (jbyte *) bytes);
    say(env, "engine: NativeAPPjavaResponse(%d, %s)", requestId, bytes);
    free(bytes);
}

JNIEXPORT jint JNICALL ENGINE(MXO_1Only_1Do_1Not_1Use_1NativeGFXrender)(JNIEnv *env, jclass c, jint w, jint h, jint longest)
{
    say(env, "engine: MXO_Only_Do_Not_Use_NativeGFXrender(%d, %d, %d)", w, h, longest);
    return 0;
}

JNIEXPORT void JNICALL ENGINE(NativeAPPmusicfinished)(JNIEnv *env, jclass c)
{
    say(env, "engine: NativeAPPmusicfinished()");
}

JNIEXPORT void JNICALL ENGINE(NativeAPPpause)(JNIEnv *env, jclass c)
{
    say(env, "engine: NativeAPPpause()");
}

JNIEXPORT void JNICALL ENGINE(NativeINPaccelerometer)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
    say(env, "engine: NativeINPaccelerometer(%g, %g, %g)", x, y, z);
}

JNIEXPORT void JNICALL ENGINE(NativeINPkey)(JNIEnv *env, jclass c, jboolean pressed, jint keycode, jint metastate)
{
    say(env, "engine: NativeINPkey(%s, %d, %d)", pressed ? "true" : "false", keycode, metastate);
}

JNIEXPORT void JNICALL ENGINE(NativeINPtouch)(JNIEnv *env, jclass c, jint finger, jfloat x, jfloat y, jint state)
{
    say(env, "engine: NativeINPtouch(%d, %g, %g, %d)", finger, x, y, state);
}

JNIEXPORT void JNICALL ENGINE(NativeGFXinit)(JNIEnv *env, jclass c, jint w, jint h)
{
    say(env, "engine: NativeGFXinit(%d, %d)", w, h);
}

JNIEXPORT void JNICALL ENGINE(NativeGFXpause)(JNIEnv *env, jclass c)
{
    say(env, "engine: NativeGFXpause()");
}

JNIEXPORT jint JNICALL ENGINE(NativeGFXsplashscreen)(JNIEnv *env, jclass c, jint w, jint h)
{
    say(env, "engine: NativeGFXsplashscreen(%d, %d)", w, h);
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(NativeGFXrender)(JNIEnv *env, jclass c, jint w, jint h)
{
    say(env, "engine: NativeGFXrender(%d, %d)", w, h);
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_ixbevex_tech_NativeDelegate_Invoke(JNIEnv *env, jobject self, jobject method, jobjectArray args)
{
    char target[512], list[3072] = "", item[1024];
    jsize count = args != NULL ? (*env)->GetArrayLength(env, args) : 0;
    for (jsize i = 0; i < count; ++i) {
        jobject arg = (*env)->GetObjectArrayElement(env, args, i);
        snprintf(list + strlen(list), sizeof list - strlen(list), "%s%s", i ? ", " : "", text(env, arg, item, sizeof item));
        (*env)->DeleteLocalRef(env, arg);
    }
    say(env, "engine: NativeDelegate.Invoke(%s, [%s])", text(env, method, target, sizeof target), list);
    return NULL;
}

/* --- SevenZip ------------------------------------------------------------------------------- */

static void throwIO(JNIEnv *env, const char *what, struct archive *a)
{
    char message[1024];
    snprintf(message, sizeof message, "%s: %s", what, a != NULL && archive_error_string(a) ? archive_error_string(a) : "failed");
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), message);
}

/* A reader over a file, or over a buffer when data is not NULL. */
static struct archive *openArchive(const char *path, const void *data, size_t size)
{
    struct archive *a = archive_read_new();
    archive_read_support_format_all(a);
    archive_read_support_filter_all(a);
    int r = data != NULL ? archive_read_open_memory(a, data, size) : archive_read_open_filename(a, path, 65536);
    if (r != ARCHIVE_OK) {
        archive_read_free(a);
        return NULL;
    }
    return a;
}

/* Calls listener.onExtract(name, progress); returns non-zero when it threw. */
static int report(JNIEnv *env, jobject listener, const char *name, int progress)
{
    jmethodID onExtract = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), "onExtract", "(Ljava/lang/String;I)V");
    if (onExtract == NULL)
        return 1;
    jstring jname = name != NULL ? (*env)->NewStringUTF(env, name) : NULL;
    (*env)->CallVoidMethod(env, listener, onExtract, jname, (jint) progress);
    if (jname != NULL)
        (*env)->DeleteLocalRef(env, jname);
    return (*env)->ExceptionCheck(env);
}

/* Extracts the archive at path (or in data) into destination, reporting to listener. */
static void extract(JNIEnv *env, const char *path, const void *data, size_t size, const char *destination, jobject listener)
{
    struct archive_entry *entry;
    struct archive *a = openArchive(path, data, size);
    if (a == NULL) {
        throwIO(env, "cannot open archive", NULL);
        return;
    }
    int total = 0, r;
    while ((r = archive_read_next_header(a, &entry)) == ARCHIVE_OK)
        ++total;
    archive_read_free(a);
    if (r != ARCHIVE_EOF) {
        throwIO(env, "bad archive", NULL);
        return;
    }
    if (report(env, listener, NULL, total))
        return;

    a = openArchive(path, data, size);
    struct archive *disk = archive_write_disk_new();
    archive_write_disk_set_options(disk, ARCHIVE_EXTRACT_TIME | ARCHIVE_EXTRACT_SECURE_NODOTDOT | ARCHIVE_EXTRACT_SECURE_SYMLINKS);
    char target[8192], name[4096];
    int done = 0;
    while ((r = archive_read_next_header(a, &entry)) == ARCHIVE_OK) {
        snprintf(name, sizeof name, "%s", archive_entry_pathname(entry));
        snprintf(target, sizeof target, "%s/%s", destination, name);
        archive_entry_set_pathname(entry, target);
        if (archive_write_header(disk, entry) != ARCHIVE_OK) {
            throwIO(env, name, disk);
            break;
        }
        const void *block;
        size_t length;
        la_int64_t offset;
        int written = ARCHIVE_OK;
        while (written == ARCHIVE_OK && (r = archive_read_data_block(a, &block, &length, &offset)) == ARCHIVE_OK)
            written = archive_write_data_block(disk, block, length, offset);
        if (written != ARCHIVE_OK || r != ARCHIVE_EOF || archive_write_finish_entry(disk) != ARCHIVE_OK) {
            throwIO(env, name, written != ARCHIVE_OK || r == ARCHIVE_EOF ? disk : a);
            break;
        }
        if (report(env, listener, name, ++done))
            break;
    }
    if (r != ARCHIVE_OK && r != ARCHIVE_EOF && !(*env)->ExceptionCheck(env))
        throwIO(env, "bad archive", a);
    archive_write_free(disk);
    archive_read_free(a);
}

JNIEXPORT void JNICALL Java_com_ixbevex_tech_SevenZip_Decompress(JNIEnv *env, jclass c, jstring path, jstring destination, jobject listener)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *d = (*env)->GetStringUTFChars(env, destination, NULL);
    extract(env, p, NULL, 0, d, listener);
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, destination, d);
}

JNIEXPORT void JNICALL Java_com_ixbevex_tech_SevenZip_DecompressFromZip(JNIEnv *env, jclass c, jstring zipFilePath,
        jstring path, jstring destination, jobject listener)
{
    const char *z = (*env)->GetStringUTFChars(env, zipFilePath, NULL);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *d = (*env)->GetStringUTFChars(env, destination, NULL);
    struct archive *zip = archive_read_new();
    struct archive_entry *entry;
    archive_read_support_format_zip(zip);
    char *data = NULL;
    size_t size = 0;
    int found = 0;
    if (archive_read_open_filename(zip, z, 65536) == ARCHIVE_OK) {
        while (!found && archive_read_next_header(zip, &entry) == ARCHIVE_OK) {
            if (strcmp(archive_entry_pathname(entry), p) != 0)
                continue;
            found = 1;
            char chunk[65536];
            la_ssize_t n;
            while ((n = archive_read_data(zip, chunk, sizeof chunk)) > 0) {
                data = realloc(data, size + n);
                memcpy(data + size, chunk, n);
                size += n;
            }
            if (n < 0)
                found = 0;
        }
    }
    if (found)
        extract(env, NULL, data != NULL ? data : "", size, d, listener);
    else
        throwIO(env, p, zip);
    free(data);
    archive_read_free(zip);
    (*env)->ReleaseStringUTFChars(env, zipFilePath, z);
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, destination, d);
}
