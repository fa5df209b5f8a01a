/*
 * Stand-in for libK7UrlScn, the native URL scanner that NativeScanner.java loads (the original
 * library is not available). It exports the five static native methods NativeScanner declares.
 *
 * K7UrlScn_load_dats(dir) reads dir/url_blocklist.txt: one entry a line, '#' starts a comment.
 * An entry is a host ("bad.example", which also matches its subdomains) or a host with a path
 * prefix ("bad.example/phish"). K7UrlScn_scan_url(url) lower-cases the URL, strips the scheme,
 * user info and port, and returns 1 when the host (or host and path) matches an entry, 0 when it
 * does not, when the URL is null or unparsable, or when nothing is loaded. The set is guarded by
 * a read-write lock, since scans run on worker threads while the set is reloaded.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

static pthread_rwlock_t lock = PTHREAD_RWLOCK_INITIALIZER;
static char **entries = NULL;
static size_t entry_count = 0;

static void free_entries(char **list, size_t count) {
    for (size_t i = 0; i < count; i++) {
        free(list[i]);
    }
    free(list);
}

static void lower(char *s) {
    for (; *s; s++) {
        *s = (char) tolower((unsigned char) *s);
    }
}

/* Reduces a URL or entry to "host" or "host/path..." in place: no scheme, user info or port. */
static char *normalize(char *s) {
    char *p = strstr(s, "://");
    if (p != NULL) {
        s = p + 3;
    }
    size_t host_len = strcspn(s, "/?#");
    char *at = memchr(s, '@', host_len);
    if (at != NULL) {
        host_len -= (size_t) (at + 1 - s);
        s = at + 1;
    }
    char *colon = memchr(s, ':', host_len);
    if (colon != NULL) {
        size_t port_len = host_len - (size_t) (colon - s);
        memmove(colon, colon + port_len, strlen(colon + port_len) + 1);
    }
    return s;
}

static int matches(const char *url, const char *entry) {
    size_t url_host = strcspn(url, "/?#");
    const char *slash = strchr(entry, '/');
    size_t entry_host = slash != NULL ? (size_t) (slash - entry) : strlen(entry);
    if (entry_host == 0 || entry_host > url_host) {
        return 0;
    }
    const char *host_tail = url + url_host - entry_host;
    if (strncmp(host_tail, entry, entry_host) != 0) {
        return 0;
    }
    if (host_tail != url && host_tail[-1] != '.') {
        return 0;
    }
    if (slash == NULL) {
        return 1;
    }
    return strncmp(url + url_host, slash, strlen(slash)) == 0;
}

JNIEXPORT jint JNICALL
Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1initialize(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1load_1dats(JNIEnv *env, jclass cls, jstring dir) {
    if (dir == NULL) {
        return -1;
    }
    const char *dir_chars = (*env)->GetStringUTFChars(env, dir, NULL);
    if (dir_chars == NULL) {
        return -1;
    }
    size_t path_len = strlen(dir_chars) + sizeof("/url_blocklist.txt");
    char *path = malloc(path_len);
    if (path == NULL) {
        (*env)->ReleaseStringUTFChars(env, dir, dir_chars);
        return -1;
    }
    snprintf(path, path_len, "%s/url_blocklist.txt", dir_chars);
    (*env)->ReleaseStringUTFChars(env, dir, dir_chars);

    char **list = NULL;
    size_t count = 0;
    int result = 0;
    FILE *file = fopen(path, "r");
    free(path);
    if (file == NULL) {
        result = -1;
    } else {
        char line[2048];
        while (fgets(line, sizeof(line), file) != NULL) {
            char *hash = strchr(line, '#');
            if (hash != NULL) {
                *hash = '\0';
            }
            char *start = line;
            while (isspace((unsigned char) *start)) {
                start++;
            }
            char *end = start + strlen(start);
            while (end > start && isspace((unsigned char) end[-1])) {
                *--end = '\0';
            }
            if (*start == '\0') {
                continue;
            }
            lower(start);
            char *entry = strdup(normalize(start));
            char **grown = realloc(list, (count + 1) * sizeof(char *));
            if (entry == NULL || grown == NULL) {
                free(entry);
                if (grown != NULL) {
                    list = grown;
                }
                result = -1;
                break;
            }
            list = grown;
            list[count++] = entry;
        }
        fclose(file);
    }

    pthread_rwlock_wrlock(&lock);
    char **old = entries;
    size_t old_count = entry_count;
    entries = list;
    entry_count = count;
    pthread_rwlock_unlock(&lock);
    free_entries(old, old_count);
    return result;
}

JNIEXPORT jint JNICALL
Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1scan_1url(JNIEnv *env, jclass cls, jstring url) {
    if (url == NULL) {
        return 0;
    }
    const char *url_chars = (*env)->GetStringUTFChars(env, url, NULL);
    if (url_chars == NULL) {
        return 0;
    }
    char *copy = strdup(url_chars);
    (*env)->ReleaseStringUTFChars(env, url, url_chars);
    if (copy == NULL) {
        return 0;
    }
    char *start = copy;
    while (isspace((unsigned char) *start)) {
        start++;
    }
    lower(start);
    char *target = normalize(start);
    int found = 0;
    if (*target != '\0') {
        pthread_rwlock_rdlock(&lock);
        for (size_t i = 0; i < entry_count && !found; i++) {
            found = matches(target, entries[i]);
        }
        pthread_rwlock_unlock(&lock);
    }
    free(copy);
    return found;
}

JNIEXPORT jint JNICALL
Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1unload_1dats(JNIEnv *env, jclass cls) {
    pthread_rwlock_wrlock(&lock);
    char **old = entries;
    size_t old_count = entry_count;
    entries = NULL;
    entry_count = 0;
    pthread_rwlock_unlock(&lock);
    free_entries(old, old_count);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1finish(JNIEnv *env, jclass cls) {
    return Java_com_velratro_android_security_web_1protection_scanner_NativeScanner_K7UrlScn_1unload_1dats(env, cls);
}
