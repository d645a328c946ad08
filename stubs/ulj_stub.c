/*
 * Stand-in for the missing native engine (libultralitej17.so): a small working replacement,
 * written from its Java callers in com.sap.ultralitejni17.implementation. The SQL work is done
 * by SQLCipher; synchronization and file transfer talk to the sync-server stand-in
 * (stubs/SyncServer.java) over plain TCP, whatever the stream kind.
 */
#define _GNU_SOURCE
#define SQLITE_HAS_CODEC
#include <jni.h>
#include <sqlcipher/sqlite3.h>

#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#define PKG "com/sap/ultralitejni17/implementation/"
#define FN(type, cls, name) JNIEXPORT type JNICALL Java_com_sap_ultralitejni17_implementation_##cls##_##name

/* ===== state ================================================================================ */

typedef struct reg { short code; char *table; struct reg *next; } reg_t;
typedef struct note { short code; char *table; } note_t;
#define QMAX 64

typedef struct sync_res {
    jboolean upload_ok, ignored_rows, partial_retained;
    jint auth_value, auth_status, stream_error_code, total_tables, synced_tables;
    jlong sent_ins, sent_upd, sent_del, recv_ins, recv_upd, recv_del, recv_rows, total_down;
    jlong sent_bytes, recv_bytes;
    char *stream_error_message, *current_table;
} sync_res_t;

typedef struct conn {
    sqlite3 *db;
    char *path;
    char *key;
    jweak jobj;
    int warn_code, warn_count;
    char *warn_p[3];
    char *changed[16];
    int nchanged;
    reg_t *regs;
    note_t queue[QMAX];
    int qhead, qlen, cancel;
    char *last_param;
    jobject observer, observer_result;
    sync_res_t result;
    struct conn *next;
} conn_t;

enum { K_SQL, K_OPTION, K_PUBLICATION };
typedef struct stmt {
    conn_t *c;
    sqlite3_stmt *st;
    int kind, closed, ntables;
    char *name, *value, **tables;
} stmt_t;

typedef struct err { int code, offset; char *p[3]; } err_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_cond = PTHREAD_COND_INITIALIZER;
static conn_t *g_conns;
static int g_aes;

static const char *SYS_TABLES_SQL =
    "CREATE TABLE IF NOT EXISTS sysuldata(type TEXT, name TEXT COLLATE NOCASE, setting TEXT,"
    " PRIMARY KEY(type, name));"
    "CREATE TABLE IF NOT EXISTS syspublication(name TEXT COLLATE NOCASE PRIMARY KEY);"
    "CREATE TABLE IF NOT EXISTS sysarticle(publication_name TEXT COLLATE NOCASE,"
    " table_name TEXT COLLATE NOCASE);"
    /* the rows as last uploaded or downloaded, and a partial download kept aside */
    "CREATE TABLE IF NOT EXISTS sysulshadow(tbl TEXT, pk TEXT, row TEXT, PRIMARY KEY(tbl, pk));"
    "CREATE TABLE IF NOT EXISTS sysulpartial(tbl TEXT, op TEXT, pk TEXT, row TEXT);";

static const char *USER_TABLES_SQL =
    "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%'"
    " AND name NOT IN ('sysuldata', 'syspublication', 'sysarticle', 'sysulshadow',"
    " 'sysulpartial') ORDER BY name";

/* ===== small helpers ======================================================================== */

static char *dupn(const char *s, size_t n) {
    char *r = malloc(n + 1);
    memcpy(r, s, n);
    r[n] = 0;
    return r;
}

static char *sdup(const char *s) { return s ? dupn(s, strlen(s)) : NULL; }

static char *fmt(const char *f, ...) {
    va_list ap;
    va_start(ap, f);
    char *r = NULL;
    if (vasprintf(&r, f, ap) < 0) r = NULL;
    va_end(ap);
    return r;
}

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = sdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

static jstring newstr(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

/* SQL identifier in double quotes */
static char *quote_id(const char *s) {
    char *r = malloc(strlen(s) * 2 + 3), *p = r;
    *p++ = '"';
    for (; *s; s++) {
        if (*s == '"') *p++ = '"';
        *p++ = *s;
    }
    *p++ = '"';
    *p = 0;
    return r;
}

static void err_set(err_t *e, int code, const char *p1, const char *p2, const char *p3) {
    e->code = code;
    e->offset = -1;
    e->p[0] = sdup(p1);
    e->p[1] = sdup(p2);
    e->p[2] = sdup(p3);
}

static void err_free(err_t *e) {
    for (int i = 0; i < 3; i++) {
        free(e->p[i]);
        e->p[i] = NULL;
    }
}

/* Throws JniException(code, p1, p2, p3, null, offset). */
static void throw_err(JNIEnv *env, err_t *e) {
    jclass cls = (*env)->FindClass(env, PKG "JniException");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
        "Lcom/sap/ultralitejni17/ULjException;I)V");
    jobject ex = (*env)->NewObject(env, cls, ctor, e->code, newstr(env, e->p[0]),
        newstr(env, e->p[1]), newstr(env, e->p[2]), NULL, e->offset);
    if (ex) (*env)->Throw(env, ex);
    err_free(e);
}

static void throw_code(JNIEnv *env, int code, const char *p1) {
    err_t e;
    err_set(&e, code, p1, NULL, NULL);
    throw_err(env, &e);
}

static void set_warning(conn_t *c, int code, int count, char **p) {
    c->warn_code = code;
    c->warn_count = count;
    for (int i = 0; i < 3; i++) {
        free(c->warn_p[i]);
        c->warn_p[i] = p ? sdup(p[i]) : NULL;
    }
}

/* Records an error as the connection's last warning, then throws it. */
static void conn_throw(JNIEnv *env, conn_t *c, err_t *e) {
    if (c) set_warning(c, e->code, 0, e->p);
    throw_err(env, e);
}

static jfieldID id_field(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFieldID(env, cls, "_native_id", "J");
}

static void *get_native(JNIEnv *env, jobject obj) {
    void *p = (void *)(intptr_t)(*env)->GetLongField(env, obj, id_field(env, obj));
    if (!p) throw_code(env, -908, NULL);
    return p;
}

static void set_native(JNIEnv *env, jobject obj, void *p) {
    (*env)->SetLongField(env, obj, id_field(env, obj), (jlong)(intptr_t)p);
}

static conn_t *get_conn(JNIEnv *env, jobject obj) {
    conn_t *c = get_native(env, obj);
    if (c && !c->db) {
        throw_code(env, -908, NULL);
        return NULL;
    }
    return c;
}

static jobject new_object(JNIEnv *env, const char *cls_name, const char *sig, ...) {
    jclass cls = (*env)->FindClass(env, cls_name);
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", sig);
    va_list ap;
    va_start(ap, sig);
    jobject r = (*env)->NewObjectV(env, cls, ctor, ap);
    va_end(ap);
    return r;
}

/* Value of key in a "k=v;k=v" list, keys case-insensitive; a value holding '{' runs to the
 * matching '}'. */
static char *opt_get(const char *s, const char *key) {
    size_t kl = strlen(key);
    while (s && *s) {
        while (*s == ';' || *s == ' ') s++;
        const char *eq = strchr(s, '='), *end = s;
        int depth = 0;
        while (*end && (depth > 0 || *end != ';')) {
            if (*end == '{') depth++;
            if (*end == '}') depth--;
            end++;
        }
        if (eq && eq < end && (size_t)(eq - s) == kl && strncasecmp(s, key, kl) == 0)
            return dupn(eq + 1, end - eq - 1);
        s = end;
    }
    return NULL;
}

static int opt_int(const char *s, const char *key, int dflt) {
    char *v = opt_get(s, key);
    int r = v ? atoi(v) : dflt;
    free(v);
    return r;
}

/* ===== errors from SQLite =================================================================== */

static void map_error(sqlite3 *db, const char *sql, err_t *e) {
    const char *msg = sqlite3_errmsg(db);
    int ext = sqlite3_extended_errcode(db);
    const char *near = strstr(msg, "near \"");
    const char *dot = strchr(msg, '.');
    const char *colon = strstr(msg, ": ");
    char *tbl = NULL, *col = NULL;
    if (colon && dot && dot > colon) {
        tbl = dupn(colon + 2, dot - colon - 2);
        col = sdup(dot + 1);
    }
    if (strstr(msg, "syntax error") || strstr(msg, "incomplete input")) {
        char *tok = near ? dupn(near + 6, strcspn(near + 6, "\"")) : sdup("");
        const char *at = sql && *tok ? strstr(sql, tok) : NULL;
        err_set(e, -131, tok, NULL, NULL);
        e->offset = at ? (int)(at - sql) : -1;
        free(tok);
    } else if (strncmp(msg, "no such table: ", 15) == 0) {
        err_set(e, -141, msg + 15, NULL, NULL);
    } else if (strncmp(msg, "no such column: ", 16) == 0) {
        err_set(e, -143, msg + 16, NULL, NULL);
    } else if (ext == SQLITE_CONSTRAINT_PRIMARYKEY) {
        err_set(e, -193, tbl, col, NULL);
    } else if (ext == SQLITE_CONSTRAINT_UNIQUE) {
        err_set(e, -196, col, tbl, NULL);
    } else if (ext == SQLITE_CONSTRAINT_NOTNULL) {
        err_set(e, -195, col, tbl, NULL);
    } else if (ext == SQLITE_CONSTRAINT_FOREIGNKEY) {
        err_set(e, -194, "", "", NULL);
    } else if ((ext & 0xff) == SQLITE_NOTADB) {
        err_set(e, -840, NULL, NULL, NULL);
    } else {
        err_set(e, -300, msg, NULL, NULL);
    }
    free(tbl);
    free(col);
}

/* Runs SQL that returns no rows; 0, or -1 with e filled. */
static int exec_sql(conn_t *c, const char *sql, err_t *e) {
    if (sqlite3_exec(c->db, sql, NULL, NULL, NULL) == SQLITE_OK) return 0;
    map_error(c->db, sql, e);
    return -1;
}

/* Prepares SQL, binds the text arguments (NULL ends them), and steps once. Returns the step's
 * result code; *out keeps the statement when wanted. */
static int run(conn_t *c, sqlite3_stmt **out, const char *sql, ...) {
    sqlite3_stmt *st;
    if (sqlite3_prepare_v2(c->db, sql, -1, &st, NULL) != SQLITE_OK) return SQLITE_ERROR;
    va_list ap;
    va_start(ap, sql);
    const char *a;
    for (int i = 1; (a = va_arg(ap, const char *)) != NULL; i++)
        sqlite3_bind_text(st, i, a, -1, SQLITE_TRANSIENT);
    va_end(ap);
    int rc = sqlite3_step(st);
    if (out) *out = st;
    else sqlite3_finalize(st);
    return rc;
}

/* ===== events =============================================================================== */

static void notify(short code, const char *table) {
    pthread_mutex_lock(&g_lock);
    for (conn_t *c = g_conns; c; c = c->next) {
        for (reg_t *r = c->regs; r; r = r->next) {
            if (r->code != code) continue;
            if (code == 1 && r->table && strcasecmp(r->table, table) != 0) continue;
            if (c->qlen < QMAX) {
                note_t *n = &c->queue[(c->qhead + c->qlen++) % QMAX];
                n->code = code;
                n->table = sdup(table);
            }
            break;
        }
    }
    pthread_cond_broadcast(&g_cond);
    pthread_mutex_unlock(&g_lock);
}

static void update_hook(void *arg, int op, const char *dbname, const char *table, sqlite3_int64 row) {
    static const char *own[] = { "sysuldata", "syspublication", "sysarticle", "sysulshadow", "sysulpartial" };
    conn_t *c = arg;
    for (int i = 0; i < 5; i++)
        if (strcmp(own[i], table) == 0) return;
    for (int i = 0; i < c->nchanged; i++)
        if (strcmp(c->changed[i], table) == 0) return;
    if (c->nchanged < 16) c->changed[c->nchanged++] = sdup(table);
}

/* Sends the table-modified events of the last statement, or drops them when it failed. */
static void flush_changes(conn_t *c, int ok) {
    for (int i = 0; i < c->nchanged; i++) {
        if (ok) notify(1, c->changed[i]);
        free(c->changed[i]);
    }
    c->nchanged = 0;
}

FN(jboolean, JniConnection, ulcRegisterForEvent)(JNIEnv *env, jobject self, jshort id, jshort c1, jshort c2,
        jshort c3, jstring jtable, jboolean what) {
    conn_t *c = get_conn(env, self);
    if (!c) return JNI_FALSE;
    if (id != c1 && id != c2 && id != c3) return JNI_FALSE;
    char *table = jstr(env, jtable);
    pthread_mutex_lock(&g_lock);
    if (what) {
        reg_t *r = calloc(1, sizeof *r);
        r->code = id;
        r->table = table;
        r->next = c->regs;
        c->regs = r;
    } else {
        for (reg_t **p = &c->regs; *p; p = &(*p)->next) {
            reg_t *r = *p;
            if (r->code == id && (r->table == table ||
                    (r->table && table && strcasecmp(r->table, table) == 0))) {
                *p = r->next;
                free(r->table);
                free(r);
                break;
            }
        }
        free(table);
    }
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

FN(jshort, JniConnection, ulcGetNotification)(JNIEnv *env, jobject self, jshort c1, jshort c2, jshort c3,
        jint millis) {
    conn_t *c = get_conn(env, self);
    if (!c) return 0;
    struct timeval now;
    gettimeofday(&now, NULL);
    long long ns = (long long)now.tv_usec * 1000 + (long long)millis * 1000000;
    struct timespec until = { now.tv_sec + ns / 1000000000, ns % 1000000000 };
    short code = 0;
    pthread_mutex_lock(&g_lock);
    while (!c->qlen && !c->cancel)
        if (pthread_cond_timedwait(&g_cond, &g_lock, &until) != 0) break;
    if (c->cancel) {
        c->cancel = 0;
    } else if (c->qlen) {
        note_t *n = &c->queue[c->qhead];
        c->qhead = (c->qhead + 1) % QMAX;
        c->qlen--;
        code = n->code;
        free(c->last_param);
        c->last_param = n->table;
    }
    pthread_mutex_unlock(&g_lock);
    return code;
}

FN(jstring, JniConnection, ulcGetNotificationParameter)(JNIEnv *env, jobject self, jstring jname) {
    conn_t *c = get_conn(env, self);
    if (!c) return NULL;
    char *name = jstr(env, jname);
    jstring r = NULL;
    pthread_mutex_lock(&g_lock);
    if (name && strcmp(name, "table_name") == 0) r = newstr(env, c->last_param);
    pthread_mutex_unlock(&g_lock);
    free(name);
    return r;
}

FN(void, JniConnection, cancelWaitForEvent)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    pthread_mutex_lock(&g_lock);
    c->cancel = 1;
    pthread_cond_broadcast(&g_cond);
    pthread_mutex_unlock(&g_lock);
}

/* ===== row encoding (used by sync) ========================================================== */

/* ulenc(v, ...): the values as one text, each N (null), I<int>, R<real>, X<hex text> or
 * B<hex blob>, separated by commas. */
static void ulenc(sqlite3_context *ctx, int argc, sqlite3_value **argv) {
    size_t cap = 64, len = 0;
    char *out = malloc(cap);
    for (int i = 0; i < argc; i++) {
        int type = sqlite3_value_type(argv[i]);
        int n = sqlite3_value_bytes(argv[i]);
        if (len + 2 * n + 40 > cap) out = realloc(out, cap = len + 2 * n + 40 + cap);
        if (i) out[len++] = ',';
        if (type == SQLITE_NULL) {
            out[len++] = 'N';
        } else if (type == SQLITE_INTEGER) {
            len += sprintf(out + len, "I%lld", (long long)sqlite3_value_int64(argv[i]));
        } else if (type == SQLITE_FLOAT) {
            len += sprintf(out + len, "R%.17g", sqlite3_value_double(argv[i]));
        } else {
            const unsigned char *p = type == SQLITE_BLOB ? sqlite3_value_blob(argv[i])
                                                         : sqlite3_value_text(argv[i]);
            out[len++] = type == SQLITE_BLOB ? 'B' : 'X';
            for (int k = 0; k < n; k++) len += sprintf(out + len, "%02x", p[k]);
        }
    }
    sqlite3_result_text(ctx, out, (int)len, free);
}

/* uldec(text, i): the i-th value of an ulenc text. */
static void uldec(sqlite3_context *ctx, int argc, sqlite3_value **argv) {
    const char *s = (const char *)sqlite3_value_text(argv[0]);
    int i = sqlite3_value_int(argv[1]);
    while (s && i-- > 0 && (s = strchr(s, ',')) != NULL) s++;
    if (!s || *s == 'N') {
        sqlite3_result_null(ctx);
    } else if (*s == 'I') {
        sqlite3_result_int64(ctx, strtoll(s + 1, NULL, 10));
    } else if (*s == 'R') {
        sqlite3_result_double(ctx, strtod(s + 1, NULL));
    } else {
        size_t n = strcspn(s + 1, ",") / 2;
        unsigned char *b = malloc(n + 1);
        for (size_t k = 0; k < n; k++) sscanf(s + 1 + 2 * k, "%2hhx", &b[k]);
        if (*s == 'B') sqlite3_result_blob(ctx, b, (int)n, free);
        else sqlite3_result_text(ctx, (char *)b, (int)n, free);
    }
}

/* ===== connections ========================================================================== */

static int is_pow2_page(int n) { return n >= 512 && n <= 65536 && (n & (n - 1)) == 0; }

/* Opens (or creates) the database of a connection string; NULL with e filled on failure. */
static conn_t *open_db(const char *cs, const char *creation, int create, err_t *e) {
    char *path = opt_get(cs, "DBF"), *key = opt_get(cs, "DBKEY");
    char *page = creation ? opt_get(creation, "page_size") : NULL;
    conn_t *c = NULL;
    sqlite3 *db = NULL;
    struct stat sb;
    if (key && !g_aes) {
        err_set(e, -1092, NULL, NULL, NULL);
    } else if (!path || (!create && stat(path, &sb) != 0)) {
        err_set(e, -954, path ? path : "", NULL, NULL);
    } else if (page && !is_pow2_page(atoi(page))) {
        err_set(e, -644, NULL, NULL, NULL);
    } else {
        if (create) {
            char *wal = fmt("%s-wal", path), *shm = fmt("%s-shm", path);
            unlink(wal);
            unlink(shm);
            free(wal);
            free(shm);
        }
        int flags = SQLITE_OPEN_READWRITE | SQLITE_OPEN_FULLMUTEX | (create ? SQLITE_OPEN_CREATE : 0);
        if (sqlite3_open_v2(path, &db, flags, NULL) != SQLITE_OK) {
            err_set(e, create ? -300 : -954, create ? sqlite3_errmsg(db) : path, NULL, NULL);
            sqlite3_close(db);
        } else {
            c = calloc(1, sizeof *c);
            c->db = db;
            c->path = sdup(path);
            c->key = sdup(key);
            if (key) sqlite3_key(db, key, (int)strlen(key));
            sqlite3_busy_timeout(db, 5000);
            char *setup = fmt("SELECT count(*) FROM sqlite_master;%s%s%s PRAGMA journal_mode=WAL;"
                " PRAGMA foreign_keys=ON; %s BEGIN;", page ? " PRAGMA page_size=" : "",
                page ? page : "", page ? ";" : "", create ? SYS_TABLES_SQL : "");
            if (exec_sql(c, setup, e) != 0) {
                sqlite3_close(db);
                free(c->path);
                free(c->key);
                free(c);
                c = NULL;
            }
            free(setup);
        }
    }
    if (c) {
        sqlite3_update_hook(c->db, update_hook, c);
        sqlite3_create_function(c->db, "ulenc", -1, SQLITE_UTF8, NULL, ulenc, NULL, NULL);
        sqlite3_create_function(c->db, "uldec", 2, SQLITE_UTF8, NULL, uldec, NULL, NULL);
        pthread_mutex_lock(&g_lock);
        c->next = g_conns;
        g_conns = c;
        pthread_mutex_unlock(&g_lock);
    }
    free(path);
    free(key);
    free(page);
    return c;
}

static jobject wrap_conn(JNIEnv *env, conn_t *c) {
    jobject obj = new_object(env, PKG "JniConnection", "(J)V", (jlong)(intptr_t)c);
    c->jobj = (*env)->NewWeakGlobalRef(env, obj);
    return obj;
}

static jobject connect_common(JNIEnv *env, jstring jcs, jstring jcreation, int create) {
    char *cs = jstr(env, jcs), *creation = jstr(env, jcreation);
    err_t e;
    conn_t *c = open_db(cs, creation, create, &e);
    free(cs);
    free(creation);
    if (!c) {
        throw_err(env, &e);
        return NULL;
    }
    return wrap_conn(env, c);
}

FN(jobject, JniDbMgr, connect)(JNIEnv *env, jclass cls, jstring jcs) {
    return connect_common(env, jcs, NULL, 0);
}

FN(jobject, JniDbMgr, createDatabase)(JNIEnv *env, jclass cls, jstring jcs, jstring jcreation) {
    return connect_common(env, jcs, jcreation, 1);
}

FN(void, JniDbMgr, enableAesDb)(JNIEnv *env, jclass cls) { g_aes = 1; }

/* Rolls back, closes, and sets the Java object's id to 0. */
static void close_conn(JNIEnv *env, conn_t *c) {
    pthread_mutex_lock(&g_lock);
    for (conn_t **p = &g_conns; *p; p = &(*p)->next)
        if (*p == c) {
            *p = c->next;
            break;
        }
    pthread_cond_broadcast(&g_cond);
    pthread_mutex_unlock(&g_lock);
    sqlite3_exec(c->db, "ROLLBACK", NULL, NULL, NULL);
    sqlite3_close_v2(c->db);
    c->db = NULL;
    jobject obj = (*env)->NewLocalRef(env, c->jobj);
    if (obj) set_native(env, obj, NULL);
}

FN(void, JniConnection, ulcClose)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    if (c) close_conn(env, c);
}

FN(void, JniDbMgr, release)(JNIEnv *env, jclass cls) {
    while (g_conns) close_conn(env, g_conns);
}

FN(void, JniConnection, ulcDropDatabase)(JNIEnv *env, jclass cls, jstring jcs) {
    char *cs = jstr(env, jcs), *path = opt_get(cs, "DBF");
    int busy = 0;
    pthread_mutex_lock(&g_lock);
    for (conn_t *c = g_conns; c; c = c->next)
        if (path && strcmp(c->path, path) == 0) busy = 1;
    pthread_mutex_unlock(&g_lock);
    if (busy || !path || unlink(path) != 0) {
        throw_code(env, -651, path ? path : "");
    } else {
        char *wal = fmt("%s-wal", path), *shm = fmt("%s-shm", path);
        unlink(wal);
        unlink(shm);
        free(wal);
        free(shm);
    }
    free(cs);
    free(path);
}

/* COMMIT then BEGIN, or ROLLBACK then BEGIN. */
static int end_transaction(conn_t *c, int commit, err_t *e) {
    if (exec_sql(c, commit ? "COMMIT" : "ROLLBACK", e) != 0) return -1;
    return exec_sql(c, "BEGIN", e);
}

FN(void, JniConnection, commit)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    err_t e;
    if (!c) return;
    if (end_transaction(c, 1, &e) != 0) conn_throw(env, c, &e);
    else notify(2, NULL);
}

FN(void, JniConnection, rollback)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    err_t e;
    if (c && end_transaction(c, 0, &e) != 0) conn_throw(env, c, &e);
}

/* The connection keeps its transaction open, so the checkpoint runs on a second handle; its first read
 * opens the write-ahead log, which the checkpoint then copies. */
FN(void, JniConnection, checkpoint)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    sqlite3 *db = NULL;
    err_t e;
    if (!c) return;
    int rc = sqlite3_open_v2(c->path, &db, SQLITE_OPEN_READWRITE, NULL);
    if (rc == SQLITE_OK && c->key) sqlite3_key(db, c->key, (int)strlen(c->key));
    if (rc == SQLITE_OK) rc = sqlite3_exec(db, "SELECT count(*) FROM sqlite_master", NULL, NULL, NULL);
    if (rc != SQLITE_OK ||
            sqlite3_wal_checkpoint_v2(db, NULL, SQLITE_CHECKPOINT_PASSIVE, NULL, NULL) != SQLITE_OK) {
        map_error(db, NULL, &e);
        conn_throw(env, c, &e);
    }
    sqlite3_close(db);
}

FN(void, JniConnection, changeEncryptionKey)(JNIEnv *env, jobject self, jstring jkey) {
    conn_t *c = get_conn(env, self);
    err_t e;
    if (!c) return;
    if (!c->key || !jkey) {
        throw_code(env, -840, NULL);
        return;
    }
    char *key = jstr(env, jkey);
    if (exec_sql(c, "COMMIT", &e) != 0) {
        conn_throw(env, c, &e);
    } else {
        if (sqlite3_rekey(c->db, key, (int)strlen(key)) != SQLITE_OK) {
            map_error(c->db, NULL, &e);
            conn_throw(env, c, &e);
        } else {
            free(c->key);
            c->key = sdup(key);
        }
        sqlite3_exec(c->db, "BEGIN", NULL, NULL, NULL);
    }
    free(key);
}

FN(jlong, JniConnection, getLastIdentity)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    return c ? sqlite3_last_insert_rowid(c->db) : 0;
}

static int pragma_int(conn_t *c, const char *sql) {
    sqlite3_stmt *st;
    int v = run(c, &st, sql, NULL) == SQLITE_ROW ? sqlite3_column_int(st, 0) : -1;
    sqlite3_finalize(st);
    return v;
}

FN(jstring, JniConnection, getOption)(JNIEnv *env, jobject self, jstring jname) {
    conn_t *c = get_conn(env, self);
    if (!c) return NULL;
    char *name = jstr(env, jname), *value = NULL;
    if (name && strcmp(name, "PageSize") == 0) {
        value = fmt("%d", pragma_int(c, "PRAGMA page_size"));
    } else if (name && strcmp(name, "Name") == 0) {
        const char *base = strrchr(c->path, '/') ? strrchr(c->path, '/') + 1 : c->path;
        value = dupn(base, strcspn(base, "."));
    } else if (name) {
        sqlite3_stmt *st;
        if (run(c, &st, "SELECT setting FROM sysuldata WHERE type = 'opt' AND name = ?", name, NULL)
                == SQLITE_ROW)
            value = sdup((const char *)sqlite3_column_text(st, 0));
        sqlite3_finalize(st);
    }
    jstring r = newstr(env, value);
    if (!value) throw_code(env, -1498, name ? name : "");
    free(name);
    free(value);
    return r;
}

static int db_status(conn_t *c, int op) {
    int cur = 0, hi = 0;
    sqlite3_db_status(c->db, op, &cur, &hi, 1);
    return cur;
}

FN(jint, JniConnection, getIncrementalReads)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    return c ? db_status(c, SQLITE_DBSTATUS_CACHE_MISS) : 0;
}

FN(jint, JniConnection, getIncrementalWrites)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    return c ? db_status(c, SQLITE_DBSTATUS_CACHE_WRITE) : 0;
}

FN(jstring, JniConnection, getStoreStatistics)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    if (!c) return NULL;
    char *s = fmt("page size: %d, pages: %d, free pages: %d", pragma_int(c, "PRAGMA page_size"),
        pragma_int(c, "PRAGMA page_count"), pragma_int(c, "PRAGMA freelist_count"));
    jstring r = newstr(env, s);
    free(s);
    return r;
}

FN(void, JniConnection, getErrorInfo)(JNIEnv *env, jobject self, jintArray jargs, jobjectArray args) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    jint v[2] = { c->warn_code, c->warn_count };
    (*env)->SetIntArrayRegion(env, jargs, 0, 2, v);
    for (int i = 0; i < 3; i++)
        (*env)->SetObjectArrayElement(env, args, i, newstr(env, c->warn_p[i]));
}

FN(jobject, JniConnection, createUUIDValue)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    if (!c) return NULL;
    unsigned char b[16];
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(b, 1, 16, f) != 16) {
        for (int i = 0; i < 16; i++) b[i] = (unsigned char)rand();
    }
    if (f) fclose(f);
    b[6] = (b[6] & 0x0f) | 0x40;
    b[8] = (b[8] & 0x3f) | 0x80;
    char s[37];
    snprintf(s, sizeof s, "%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
        b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13],
        b[14], b[15]);
    return new_object(env, PKG "JniUUIDValue", "(Ljava/lang/String;)V", newstr(env, s));
}

/* ===== statements =========================================================================== */

static const char *skip_ws(const char *s) {
    while (*s == ' ' || *s == '\t' || *s == '\n' || *s == '\r') s++;
    return s;
}

/* Reads an identifier, plain or in double quotes. */
static char *read_ident(const char **ps) {
    const char *s = skip_ws(*ps);
    char *r;
    if (*s == '"') {
        size_t n = strcspn(s + 1, "\"");
        r = dupn(s + 1, n);
        s += n + (s[n + 1] ? 2 : 1);
    } else {
        size_t n = strcspn(s, " \t\r\n=(),;");
        r = n ? dupn(s, n) : NULL;
        s += n;
    }
    *ps = skip_ws(s);
    return r;
}

static int word_at(const char **ps, const char *w) {
    const char *s = skip_ws(*ps);
    size_t n = strlen(w);
    if (strncasecmp(s, w, n) != 0 || (s[n] && !strchr(" \t\r\n(", s[n]))) return 0;
    *ps = skip_ws(s + n);
    return 1;
}

static void syntax_error(err_t *e, const char *sql, const char *at) {
    char *tok = dupn(at, strcspn(at, " \t\r\n"));
    err_set(e, -131, tok, NULL, NULL);
    e->offset = (int)(at - sql);
    free(tok);
}

/* SET OPTION name = 'value' and CREATE PUBLICATION name (TABLE t, ...) are handled here;
 * anything else is prepared by SQLite. */
static stmt_t *prepare(conn_t *c, const char *sql, err_t *e) {
    stmt_t *s = calloc(1, sizeof *s);
    const char *p = sql;
    s->c = c;
    if (word_at(&p, "SET") && word_at(&p, "OPTION")) {
        s->kind = K_OPTION;
        s->name = read_ident(&p);
        if (!s->name || *p != '=') goto syntax;
        p = skip_ws(p + 1);
        if (*p == '\'') {
            char *v = malloc(strlen(p)), *o = v;
            for (p++; *p && !(*p == '\'' && p[1] != '\''); p++) {
                if (*p == '\'') p++;
                *o++ = *p;
            }
            *o = 0;
            s->value = v;
            if (*p != '\'') goto syntax;
        } else {
            s->value = dupn(p, strcspn(p, " \t\r\n;"));
        }
        return s;
    }
    p = sql;
    if (word_at(&p, "CREATE") && word_at(&p, "PUBLICATION")) {
        s->kind = K_PUBLICATION;
        s->name = read_ident(&p);
        if (!s->name || *p != '(') goto syntax;
        p++;
        do {
            p = skip_ws(p);
            if (!word_at(&p, "TABLE")) goto syntax;
            char *t = read_ident(&p);
            if (!t) goto syntax;
            s->tables = realloc(s->tables, sizeof(char *) * (s->ntables + 1));
            s->tables[s->ntables++] = t;
        } while (*p == ',' && p++);
        if (*p != ')') goto syntax;
        return s;
    }
    if (sqlite3_prepare_v2(c->db, sql, -1, &s->st, NULL) == SQLITE_OK) return s;
    map_error(c->db, sql, e);
    free(s);
    return NULL;
syntax:
    syntax_error(e, sql, *p ? p : sql);
    free(s->name);
    free(s->value);
    free(s);
    return NULL;
}

/* Executes a prepared statement to its end: 0, or -1 with e filled. */
static int execute(stmt_t *s, err_t *e) {
    conn_t *c = s->c;
    if (s->kind == K_OPTION) {
        if (run(c, NULL, "INSERT OR REPLACE INTO sysuldata(type, name, setting) VALUES ('opt', ?, ?)",
                s->name, s->value, NULL) == SQLITE_DONE)
            return 0;
        map_error(c->db, NULL, e);
        return -1;
    }
    if (s->kind == K_PUBLICATION) {
        for (int i = 0; i < s->ntables; i++) {
            sqlite3_stmt *st;
            int rc = run(c, &st, "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                s->tables[i], NULL);
            sqlite3_finalize(st);
            if (rc != SQLITE_ROW) {
                err_set(e, -141, s->tables[i], NULL, NULL);
                return -1;
            }
        }
        run(c, NULL, "DELETE FROM sysarticle WHERE publication_name = ?", s->name, NULL);
        run(c, NULL, "INSERT OR REPLACE INTO syspublication(name) VALUES (?)", s->name, NULL);
        for (int i = 0; i < s->ntables; i++)
            run(c, NULL, "INSERT INTO sysarticle(publication_name, table_name) VALUES (?, ?)",
                s->name, s->tables[i], NULL);
        return 0;
    }
    int rc;
    sqlite3_reset(s->st);
    while ((rc = sqlite3_step(s->st)) == SQLITE_ROW) {
    }
    flush_changes(c, rc == SQLITE_DONE);
    if (rc != SQLITE_DONE) {
        map_error(c->db, sqlite3_sql(s->st), e);
        sqlite3_reset(s->st);
        return -1;
    }
    const char *sql = skip_ws(sqlite3_sql(s->st));
    int changes = sqlite3_changes(c->db);
    if ((strncasecmp(sql, "UPDATE", 6) == 0 || strncasecmp(sql, "DELETE", 6) == 0) && changes == 0)
        set_warning(c, 100, 0, NULL);
    else
        set_warning(c, 0, changes, NULL);
    return 0;
}

FN(jobject, JniConnection, prepareStatement)(JNIEnv *env, jobject self, jstring jsql) {
    conn_t *c = get_conn(env, self);
    if (!c) return NULL;
    char *sql = jstr(env, jsql);
    err_t e;
    stmt_t *s = sql ? prepare(c, sql, &e) : NULL;
    if (!sql) err_set(&e, -735, NULL, NULL, NULL);
    free(sql);
    if (!s) {
        conn_throw(env, c, &e);
        return NULL;
    }
    return new_object(env, PKG "JniPreparedStatement", "(J)V", (jlong)(intptr_t)s);
}

/* The statement of a live connection, or NULL after throwing -908. */
static stmt_t *get_stmt(JNIEnv *env, jobject obj) {
    stmt_t *s = get_native(env, obj);
    if (s && (s->closed || !s->c->db)) {
        throw_code(env, -908, NULL);
        return NULL;
    }
    return s;
}

FN(void, JniPreparedStatement, execute)(JNIEnv *env, jobject self) {
    stmt_t *s = get_stmt(env, self);
    err_t e;
    if (s && execute(s, &e) != 0) conn_throw(env, s->c, &e);
}

FN(jobject, JniPreparedStatement, executeQuery)(JNIEnv *env, jobject self) {
    stmt_t *s = get_stmt(env, self);
    if (!s) return NULL;
    if (!s->st) {
        throw_code(env, -735, NULL);
        return NULL;
    }
    sqlite3_reset(s->st);
    stmt_t **rs = malloc(sizeof *rs);
    *rs = s;
    return new_object(env, PKG "JniResultSet", "(J)V", (jlong)(intptr_t)rs);
}

FN(void, JniPreparedStatement, close)(JNIEnv *env, jobject self) {
    stmt_t *s = get_native(env, self);
    if (!s) return;
    sqlite3_finalize(s->st);
    s->st = NULL;
    s->closed = 1;
    set_native(env, self, NULL);
}

FN(jboolean, JniResultSet, next)(JNIEnv *env, jobject self) {
    stmt_t **rs = get_native(env, self);
    stmt_t *s = rs ? *rs : NULL;
    err_t e;
    if (!s) return JNI_FALSE;
    if (s->closed || !s->c->db) {
        throw_code(env, -908, NULL);
        return JNI_FALSE;
    }
    int rc = sqlite3_step(s->st);
    if (rc == SQLITE_ROW) {
        set_warning(s->c, 0, 0, NULL);
        return JNI_TRUE;
    }
    if (rc == SQLITE_DONE) {
        set_warning(s->c, 100, 0, NULL);
    } else {
        map_error(s->c->db, sqlite3_sql(s->st), &e);
        conn_throw(env, s->c, &e);
    }
    return JNI_FALSE;
}

FN(void, JniResultSet, close)(JNIEnv *env, jobject self) {
    stmt_t **rs = get_native(env, self);
    if (!rs) return;
    if (!(*rs)->closed) sqlite3_reset((*rs)->st);
    free(rs);
    set_native(env, self, NULL);
}

/* ===== decimals ============================================================================= */

static jclass bigdec(JNIEnv *env) { return (*env)->FindClass(env, "java/math/BigDecimal"); }

/* The value of a JniDecimalNumber as a BigDecimal, or NULL when it is null. */
static jobject dec_get(JNIEnv *env, jobject num) {
    jclass cls = (*env)->GetObjectClass(env, num);
    if ((*env)->GetBooleanField(env, num, (*env)->GetFieldID(env, cls, "_is_null", "Z"))) return NULL;
    jbyteArray arr = (*env)->GetObjectField(env, num, (*env)->GetFieldID(env, cls, "_value", "[B"));
    jsize n = (*env)->GetArrayLength(env, arr);
    char *text = calloc(n + 1, 1);
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)text);
    jint scale = (*env)->GetShortField(env, num, (*env)->GetFieldID(env, cls, "_scale", "S"));
    jobject unscaled = new_object(env, "java/math/BigInteger", "(Ljava/lang/String;)V",
        newstr(env, text));
    free(text);
    return new_object(env, "java/math/BigDecimal", "(Ljava/math/BigInteger;I)V", unscaled, scale);
}

static void set_null(JNIEnv *env, jobject num, jboolean is_null) {
    jclass cls = (*env)->GetObjectClass(env, num);
    (*env)->SetBooleanField(env, num, (*env)->GetFieldID(env, cls, "_is_null", "Z"), is_null);
}

/* Stores a BigDecimal rounded half up to the number's scale, as the text of its unscaled value;
 * more digits than the precision throw -158. */
static void dec_put(JNIEnv *env, jobject num, jobject value) {
    jclass cls = (*env)->GetObjectClass(env, num), bd = bigdec(env);
    jint scale = (*env)->GetShortField(env, num, (*env)->GetFieldID(env, cls, "_scale", "S"));
    jint prec = (*env)->GetShortField(env, num, (*env)->GetFieldID(env, cls, "_prec", "S"));
    jobject rounded = (*env)->CallObjectMethod(env, value,
        (*env)->GetMethodID(env, bd, "setScale", "(II)Ljava/math/BigDecimal;"), scale, 4);
    jobject unscaled = (*env)->CallObjectMethod(env, rounded,
        (*env)->GetMethodID(env, bd, "unscaledValue", "()Ljava/math/BigInteger;"));
    char *text = jstr(env, (*env)->CallObjectMethod(env, unscaled,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, unscaled), "toString",
            "()Ljava/lang/String;")));
    if ((int)strlen(text + (*text == '-')) > prec) {
        char *shown = jstr(env, (*env)->CallObjectMethod(env, value,
            (*env)->GetMethodID(env, bd, "toPlainString", "()Ljava/lang/String;")));
        throw_code(env, -158, shown);
        free(shown);
    } else {
        jbyteArray arr = (*env)->GetObjectField(env, num, (*env)->GetFieldID(env, cls, "_value", "[B"));
        jsize n = (*env)->GetArrayLength(env, arr);
        jbyte *zero = calloc(n, 1);
        (*env)->SetByteArrayRegion(env, arr, 0, n, zero);
        (*env)->SetByteArrayRegion(env, arr, 0, (jsize)strlen(text), (jbyte *)text);
        free(zero);
        set_null(env, num, JNI_FALSE);
    }
    free(text);
}

FN(void, JniDecimalNumber, set)(JNIEnv *env, jobject self, jstring jvalue) {
    jobject value = jvalue ? new_object(env, "java/math/BigDecimal", "(Ljava/lang/String;)V", jvalue)
                           : NULL;
    if (!value) {
        char *text = jstr(env, jvalue);
        (*env)->ExceptionClear(env);
        err_t e;
        err_set(&e, -157, text ? text : "null", "DECIMAL", NULL);
        throw_err(env, &e);
        free(text);
        return;
    }
    dec_put(env, self, value);
}

FN(jstring, JniDecimalNumber, getString)(JNIEnv *env, jobject self) {
    jobject value = dec_get(env, self);
    if (!value) return NULL;
    return (*env)->CallObjectMethod(env, value,
        (*env)->GetMethodID(env, bigdec(env), "toPlainString", "()Ljava/lang/String;"));
}

/* this = n1 op n2; op is a BigDecimal method taking one BigDecimal, or divide. */
static jobject dec_op(JNIEnv *env, jobject self, jobject n1, jobject n2, const char *op) {
    if (!n1 || !n2) {
        throw_code(env, -735, NULL);
        return NULL;
    }
    jobject a = dec_get(env, n1), b = dec_get(env, n2);
    if ((*env)->ExceptionCheck(env)) return NULL;
    if (!a || !b) {
        set_null(env, self, JNI_TRUE);
        return self;
    }
    jclass bd = bigdec(env);
    jobject r;
    if (strcmp(op, "divide") == 0) {
        if ((*env)->CallIntMethod(env, b, (*env)->GetMethodID(env, bd, "signum", "()I")) == 0) {
            throw_code(env, -628, NULL);
            return NULL;
        }
        jclass cls = (*env)->GetObjectClass(env, self);
        jint scale = (*env)->GetShortField(env, self, (*env)->GetFieldID(env, cls, "_scale", "S"));
        r = (*env)->CallObjectMethod(env, a, (*env)->GetMethodID(env, bd, "divide",
            "(Ljava/math/BigDecimal;II)Ljava/math/BigDecimal;"), b, scale, 4);
    } else {
        r = (*env)->CallObjectMethod(env, a, (*env)->GetMethodID(env, bd, op,
            "(Ljava/math/BigDecimal;)Ljava/math/BigDecimal;"), b);
    }
    dec_put(env, self, r);
    return (*env)->ExceptionCheck(env) ? NULL : self;
}

FN(jobject, JniDecimalNumber, add)(JNIEnv *env, jobject self, jobject n1, jobject n2) {
    return dec_op(env, self, n1, n2, "add");
}

FN(jobject, JniDecimalNumber, subtract)(JNIEnv *env, jobject self, jobject n1, jobject n2) {
    return dec_op(env, self, n1, n2, "subtract");
}

FN(jobject, JniDecimalNumber, multiply)(JNIEnv *env, jobject self, jobject n1, jobject n2) {
    return dec_op(env, self, n1, n2, "multiply");
}

FN(jobject, JniDecimalNumber, divide)(JNIEnv *env, jobject self, jobject n1, jobject n2) {
    return dec_op(env, self, n1, n2, "divide");
}

/* ===== validation and deploy files ========================================================== */

/* Names from a query of one text column; NULL ends the list. */
static char **names(conn_t *c, int *n, const char *sql, const char *arg) {
    sqlite3_stmt *st;
    char **r = calloc(1, sizeof(char *));
    *n = 0;
    if (sqlite3_prepare_v2(c->db, sql, -1, &st, NULL) != SQLITE_OK) return r;
    if (arg) sqlite3_bind_text(st, 1, arg, -1, SQLITE_TRANSIENT);
    while (sqlite3_step(st) == SQLITE_ROW) {
        r = realloc(r, sizeof(char *) * (*n + 2));
        r[(*n)++] = sdup((const char *)sqlite3_column_text(st, 0));
        r[*n] = NULL;
    }
    sqlite3_finalize(st);
    return r;
}

static void free_names(char **v) {
    for (char **p = v; p && *p; p++) free(*p);
    free(v);
}

static int table_exists(conn_t *c, const char *t) {
    sqlite3_stmt *st;
    int rc = run(c, &st, "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", t, NULL);
    sqlite3_finalize(st);
    return rc == SQLITE_ROW;
}

static int validate_progress(JNIEnv *env, jobject listener, jobject pdata, const char *table, int code) {
    if (!listener) return 1;
    jclass cls = (*env)->GetObjectClass(env, pdata);
    (*env)->SetObjectField(env, pdata, (*env)->GetFieldID(env, cls, "_table_name", "Ljava/lang/String;"),
        newstr(env, table));
    (*env)->SetIntField(env, pdata, (*env)->GetFieldID(env, cls, "_error_code", "I"), code);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener),
        "validateDatabaseProgressed", "(Lcom/sap/ultralitejni17/ValidateDatabaseProgressData;)Z");
    return (*env)->CallBooleanMethod(env, listener, m, pdata) && !(*env)->ExceptionCheck(env);
}

FN(void, JniConnection, ulcValidateDatabase)(JNIEnv *env, jobject self, jint level, jobject listener,
        jobject pdata, jstring jname) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    char *name = jstr(env, jname);
    int n = 0;
    char **tables = name ? calloc(2, sizeof(char *)) : names(c, &n, USER_TABLES_SQL, NULL);
    err_t e = { 0 };
    if (name) {
        tables[0] = sdup(name);
        n = 1;
        if (!table_exists(c, name)) err_set(&e, -141, name, NULL, NULL);
    }
    if (!e.code && !validate_progress(env, listener, pdata, NULL, 0)) err_set(&e, -299, NULL, NULL, NULL);
    for (int i = 0; i < n && !e.code; i++) {
        char *q = quote_id(tables[i]), *sql = fmt("SELECT * FROM %s", q);
        sqlite3_stmt *st;
        int rc = SQLITE_ERROR;
        if (sqlite3_prepare_v2(c->db, sql, -1, &st, NULL) == SQLITE_OK) {
            while ((rc = sqlite3_step(st)) == SQLITE_ROW) {
            }
            sqlite3_finalize(st);
        }
        if (rc != SQLITE_DONE) {
            validate_progress(env, listener, pdata, tables[i], -1186);
            err_set(&e, -1186, sqlite3_errmsg(c->db), NULL, NULL);
        } else if (!validate_progress(env, listener, pdata, tables[i], 0)) {
            err_set(&e, -299, NULL, NULL, NULL);
        }
        free(q);
        free(sql);
    }
    if (!e.code) {
        sqlite3_stmt *st;
        run(c, &st, "PRAGMA quick_check", NULL);
        const char *res = (const char *)sqlite3_column_text(st, 0);
        if (!res || strcmp(res, "ok") != 0) err_set(&e, -1186, res ? res : "", NULL, NULL);
        sqlite3_finalize(st);
    }
    if (!e.code && !validate_progress(env, listener, pdata, NULL, 0)) err_set(&e, -299, NULL, NULL, NULL);
    (*env)->ExceptionClear(env);
    if (e.code) conn_throw(env, c, &e);
    free_names(tables);
    free(name);
}

/* Builds <dir>/<base>.udb from the SQL script <dir>/<base>.deploy, whose statements are
 * separated by lines holding only "go". */
FN(void, JniDbMgr, createDatabaseFromDeployFile)(JNIEnv *env, jclass cls, jstring jdir, jstring jbase,
        jstring jcreation, jstring jlib) {
    char *dir = jstr(env, jdir), *base = jstr(env, jbase), *creation = jstr(env, jcreation);
    char *file = fmt("%s/%s.deploy", dir, base), *udb = fmt("%s/%s.udb", dir, base);
    char *cs = fmt("DBF=%s", udb), *script = NULL;
    err_t e = { 0 };
    FILE *f = fopen(file, "rb");
    size_t len = 0;
    if (f) {
        fseek(f, 0, SEEK_END);
        len = ftell(f);
        fseek(f, 0, SEEK_SET);
        script = calloc(len + 1, 1);
        if (fread(script, 1, len, f) != len) {
            free(script);
            script = NULL;
        }
        fclose(f);
    }
    if (!script) {
        char *code = fmt("%d", errno);
        err_set(&e, -1625, code, file, NULL);
        free(code);
    }
    if (script) unlink(udb);
    conn_t *c = script ? open_db(cs, creation, 1, &e) : NULL;
    for (char *stmt = script, *line = script; c && line && *stmt;) {
        char *eol = strchr(line, '\n'), *next = eol ? eol + 1 : NULL;
        char *t = (char *)skip_ws(line);
        int is_go = strncasecmp(t, "go", 2) == 0 && (t + 2 == (eol ? eol : t + strlen(t)) ||
            skip_ws(t + 2) >= (eol ? eol : t + strlen(t)));
        if (is_go || !next) {
            if (is_go) *line = 0;
            if (*skip_ws(stmt)) {
                stmt_t *s = prepare(c, stmt, &e);
                if (!s || execute(s, &e) != 0) {
                    char *code = fmt("%d", e.code);
                    err_free(&e);
                    err_set(&e, -1625, code, file, NULL);
                    free(code);
                }
                if (s) sqlite3_finalize(s->st);
                free(s);
                if (e.code) break;
            }
            stmt = next ? next : line + strlen(line);
        }
        line = next;
    }
    if (c && !e.code) exec_sql(c, "COMMIT", &e);
    if (c) close_conn(env, c);
    if (e.code) {
        if (c) unlink(udb);
        throw_err(env, &e);
    }
    free(dir);
    free(base);
    free(creation);
    free(file);
    free(udb);
    free(cs);
    free(script);
}

/* ===== network ============================================================================== */

typedef struct net { int fd, len, pos; char buf[8192]; jlong sent, recvd; } net_t;

static int net_open(net_t *n, const char *host, int port) {
    struct addrinfo hints = { 0 }, *ai = NULL;
    char ps[16];
    memset(n, 0, sizeof *n);
    n->fd = -1;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(ps, sizeof ps, "%d", port);
    if (getaddrinfo(host, ps, &hints, &ai) != 0) {
        errno = EHOSTUNREACH;
        return -1;
    }
    for (struct addrinfo *p = ai; p && n->fd < 0; p = p->ai_next) {
        n->fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
        if (n->fd >= 0 && connect(n->fd, p->ai_addr, p->ai_addrlen) != 0) {
            int saved = errno;
            close(n->fd);
            n->fd = -1;
            errno = saved;
        }
    }
    freeaddrinfo(ai);
    struct timeval tv = { 30, 0 };
    if (n->fd >= 0) setsockopt(n->fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    return n->fd < 0 ? -1 : 0;
}

static void net_close(net_t *n) {
    if (n->fd >= 0) close(n->fd);
    n->fd = -1;
}

static int net_send(net_t *n, const void *p, size_t len) {
    while (len > 0) {
        ssize_t w = send(n->fd, p, len, MSG_NOSIGNAL);
        if (w <= 0) return -1;
        p = (const char *)p + w;
        len -= w;
        n->sent += w;
    }
    return 0;
}

static int net_printf(net_t *n, const char *f, ...) {
    va_list ap;
    va_start(ap, f);
    char *s = NULL;
    int len = vasprintf(&s, f, ap);
    va_end(ap);
    int rc = len < 0 ? -1 : net_send(n, s, len);
    free(s);
    return rc;
}

static int net_fill(net_t *n) {
    if (n->pos < n->len) return 1;
    ssize_t r = n->fd < 0 ? -1 : recv(n->fd, n->buf, sizeof n->buf, 0);
    if (r <= 0) return 0;
    n->len = (int)r;
    n->pos = 0;
    n->recvd += r;
    return 1;
}

/* One line without its newline, or NULL when the stream ends. */
static char *net_line(net_t *n) {
    char *line = NULL;
    size_t len = 0;
    while (net_fill(n)) {
        char *start = n->buf + n->pos, *nl = memchr(start, '\n', n->len - n->pos);
        size_t take = nl ? (size_t)(nl - start) : (size_t)(n->len - n->pos);
        line = realloc(line, len + take + 1);
        memcpy(line + len, start, take);
        len += take;
        line[len] = 0;
        n->pos += (int)take + (nl ? 1 : 0);
        if (nl) return line;
    }
    free(line);
    return NULL;
}

static long net_read(net_t *n, char *p, size_t max) {
    if (!net_fill(n)) return 0;
    size_t take = (size_t)(n->len - n->pos) < max ? (size_t)(n->len - n->pos) : max;
    memcpy(p, n->buf + n->pos, take);
    n->pos += (int)take;
    return (long)take;
}

/* The tab-separated fields of a line, in place. */
static int split_tabs(char *line, char **f, int max) {
    int n = 0;
    while (line && n < max) {
        f[n++] = line;
        line = strchr(line, '\t');
        if (line) *line++ = 0;
    }
    return n;
}

typedef struct endpoint { char *host; int port; } endpoint_t;

/* Host and port of the stream=kind{...} part of a profile string. */
static endpoint_t stream_endpoint(const char *parms) {
    char *stream = opt_get(parms, "stream");
    endpoint_t ep = { NULL, 80 };
    const char *brace = stream ? strchr(stream, '{') : NULL;
    char *inner = brace ? dupn(brace + 1, strlen(brace + 1) - (brace[strlen(brace) - 1] == '}')) : NULL;
    if (stream) {
        if (strncmp(stream, "https", 5) == 0) ep.port = 443;
        else if (strncmp(stream, "tcpip", 5) == 0 || strncmp(stream, "tls", 3) == 0) ep.port = 2439;
    }
    ep.host = inner ? opt_get(inner, "host") : NULL;
    if (!ep.host) ep.host = sdup("localhost");
    ep.port = inner ? opt_int(inner, "port", ep.port) : ep.port;
    free(stream);
    free(inner);
    return ep;
}

/* Connects and says HELLO; returns the authentication status, or -1 when the stream fails. */
static int net_hello(net_t *n, endpoint_t *ep, const char *parms, const char *subscription,
        int *auth_value) {
    char *user = opt_get(parms, "username"), *pwd = opt_get(parms, "password");
    int status = -1;
    if (net_open(n, ep->host, ep->port) == 0 &&
            net_printf(n, "HELLO\t%s\t%s\t%s\n", user ? user : "", pwd ? pwd : "",
                subscription ? subscription : "") == 0) {
        char *line = net_line(n), *f[3];
        if (line && split_tabs(line, f, 3) == 3 && strcmp(f[0], "AUTH") == 0) {
            status = atoi(f[1]);
            *auth_value = atoi(f[2]);
        }
        free(line);
    }
    free(user);
    free(pwd);
    return status;
}

/* ===== synchronization ====================================================================== */

typedef struct tinfo { char *q, *pk, *cols; int ncols; } tinfo_t;

static void free_tinfo(tinfo_t *t) {
    free(t->q);
    free(t->pk);
    free(t->cols);
}

/* Quoted name, primary-key columns and all columns of a table; -118 without a primary key. */
static int table_info(conn_t *c, const char *table, tinfo_t *t, err_t *e) {
    sqlite3_stmt *st;
    char *pks[64] = { 0 }, *sql;
    memset(t, 0, sizeof *t);
    t->q = quote_id(table);
    sql = fmt("PRAGMA table_info(%s)", t->q);
    t->cols = sdup("");
    if (sqlite3_prepare_v2(c->db, sql, -1, &st, NULL) == SQLITE_OK) {
        while (sqlite3_step(st) == SQLITE_ROW) {
            char *q = quote_id((const char *)sqlite3_column_text(st, 1)), *cols;
            int pk = sqlite3_column_int(st, 5);
            cols = fmt("%s%s%s", t->cols, t->ncols++ ? ", " : "", q);
            free(t->cols);
            t->cols = cols;
            if (pk > 0 && pk < 64) pks[pk] = q;
            else free(q);
        }
        sqlite3_finalize(st);
    }
    free(sql);
    t->pk = sdup("");
    for (int i = 1; i < 64 && pks[i]; i++) {
        char *pk = fmt("%s%s%s", t->pk, i > 1 ? ", " : "", pks[i]);
        free(t->pk);
        free(pks[i]);
        t->pk = pk;
    }
    if (!t->ncols) err_set(e, -141, table, NULL, NULL);
    else if (!*t->pk) err_set(e, -118, table, NULL, NULL);
    else return 0;
    free_tinfo(t);
    return -1;
}

/* Tables of the comma-separated publications; every user table for "*" or empty. */
static char **pub_tables(conn_t *c, const char *pubs, int *n, err_t *e) {
    if (!pubs || !*pubs || strcmp(pubs, "*") == 0) return names(c, n, USER_TABLES_SQL, NULL);
    char **r = calloc(1, sizeof(char *)), *copy = sdup(pubs), *save = NULL;
    *n = 0;
    for (char *p = strtok_r(copy, ",", &save); p; p = strtok_r(NULL, ",", &save)) {
        sqlite3_stmt *st;
        int known = run(c, &st, "SELECT 1 FROM syspublication WHERE name = ?", p, NULL) == SQLITE_ROW;
        sqlite3_finalize(st);
        if (!known) {
            err_set(e, -280, p, NULL, NULL);
            free_names(r);
            r = NULL;
            break;
        }
        int k = 0;
        char **t = names(c, &k, "SELECT table_name FROM sysarticle WHERE publication_name = ?", p);
        r = realloc(r, sizeof(char *) * (*n + k + 1));
        for (int i = 0; i < k; i++) r[(*n)++] = t[i];
        r[*n] = NULL;
        free(t);
    }
    free(copy);
    return r;
}

/* Rows changed since the last upload: op (I, U, D), key, row. */
static sqlite3_stmt *upload_rows(conn_t *c, const char *table, tinfo_t *t) {
    sqlite3_stmt *st = NULL;
    char *sql = fmt("SELECT CASE WHEN s.pk IS NULL THEN 'I' ELSE 'U' END, c.k, c.r"
        " FROM (SELECT ulenc(%s) AS k, ulenc(%s) AS r FROM %s) c"
        " LEFT JOIN sysulshadow s ON s.tbl = ?1 AND s.pk = c.k WHERE s.pk IS NULL OR s.row <> c.r"
        " UNION ALL SELECT 'D', s.pk, '' FROM sysulshadow s WHERE s.tbl = ?1"
        " AND NOT EXISTS (SELECT 1 FROM %s WHERE ulenc(%s) = s.pk)", t->pk, t->cols, t->q, t->q, t->pk);
    if (sqlite3_prepare_v2(c->db, sql, -1, &st, NULL) == SQLITE_OK)
        sqlite3_bind_text(st, 1, table, -1, SQLITE_TRANSIENT);
    free(sql);
    return st;
}

FN(jlong, JniConnection, countUploadRows)(JNIEnv *env, jobject self, jstring jpub, jint type) {
    conn_t *c = get_conn(env, self);
    if (!c) return 0;
    char *pub = jstr(env, jpub);
    err_t e = { 0 };
    int n = 0;
    jlong count = 0;
    char **tables = pub_tables(c, pub, &n, &e);
    for (int i = 0; i < n && !e.code; i++) {
        tinfo_t t;
        if (table_info(c, tables[i], &t, &e) != 0) break;
        sqlite3_stmt *st = upload_rows(c, tables[i], &t);
        while (st && sqlite3_step(st) == SQLITE_ROW) count++;
        sqlite3_finalize(st);
        free_tinfo(&t);
    }
    free_names(tables);
    free(pub);
    if (e.code) conn_throw(env, c, &e);
    return count;
}

/* Applies one downloaded row: op R (insert or replace) or D (delete), keeping the shadow. */
static int apply_row(conn_t *c, const char *table, const char *op, const char *pk, const char *row,
        sync_res_t *r, err_t *e) {
    tinfo_t t;
    if (table_info(c, table, &t, e) != 0) return -1;
    char *exists = fmt("SELECT 1 FROM %s WHERE ulenc(%s) = ?", t.q, t.pk), *values = sdup(""), *sql;
    for (int i = 0; i < t.ncols; i++) {
        char *v = fmt("%s%suldec(?1, %d)", values, i ? ", " : "", i);
        free(values);
        values = v;
    }
    sqlite3_stmt *st;
    int found = run(c, &st, exists, pk, NULL) == SQLITE_ROW, rc;
    sqlite3_finalize(st);
    if (*op == 'D') {
        sql = fmt("DELETE FROM %s WHERE ulenc(%s) = ?", t.q, t.pk);
        rc = run(c, NULL, sql, pk, NULL);
        run(c, NULL, "DELETE FROM sysulshadow WHERE tbl = ? AND pk = ?", table, pk, NULL);
        r->recv_del++;
    } else {
        sql = fmt("INSERT OR REPLACE INTO %s (%s) VALUES (%s)", t.q, t.cols, values);
        rc = run(c, NULL, sql, row, NULL);
        free(sql);
        sql = fmt("INSERT OR REPLACE INTO sysulshadow (tbl, pk, row) SELECT ?1, ulenc(%s), ulenc(%s)"
            " FROM %s WHERE ulenc(%s) = ?2", t.pk, t.cols, t.q, t.pk);
        run(c, NULL, sql, table, pk, NULL);
        if (found) r->recv_upd++;
        else r->recv_ins++;
    }
    r->recv_rows++;
    if (rc != SQLITE_DONE) map_error(c->db, sql, e);
    free(exists);
    free(values);
    free(sql);
    free_tinfo(&t);
    return rc == SQLITE_DONE ? 0 : -1;
}

typedef struct sync_ctx {
    JNIEnv *env;
    conn_t *c;
    jobject obs, res;
    net_t net;
    err_t e;
} sync_ctx_t;

static void fill_result(JNIEnv *env, jobject obj, sync_res_t *r) {
    if (!obj) return;
    jclass cls = (*env)->GetObjectClass(env, obj);
#define SETF(kind, sig, name, v) (*env)->Set##kind##Field(env, obj, (*env)->GetFieldID(env, cls, name, sig), v)
    SETF(Boolean, "Z", "_upload_ok", r->upload_ok);
    SETF(Boolean, "Z", "_ignored_rows", r->ignored_rows);
    SETF(Boolean, "Z", "_partial_download_retained", r->partial_retained);
    SETF(Int, "I", "_auth_value", r->auth_value);
    SETF(Int, "I", "_auth_status", r->auth_status);
    SETF(Int, "I", "_stream_error_code", r->stream_error_code);
    SETF(Int, "I", "_total_table_count", r->total_tables);
    SETF(Int, "I", "_synced_table_count", r->synced_tables);
    SETF(Long, "J", "_sent_inserts", r->sent_ins);
    SETF(Long, "J", "_sent_updates", r->sent_upd);
    SETF(Long, "J", "_sent_deletes", r->sent_del);
    SETF(Long, "J", "_received_inserts", r->recv_ins);
    SETF(Long, "J", "_received_updates", r->recv_upd);
    SETF(Long, "J", "_received_deletes", r->recv_del);
    SETF(Long, "J", "_received_row_count", r->recv_rows);
    SETF(Long, "J", "_total_download_row_count", r->total_down);
    SETF(Long, "J", "_sent_byte_count", r->sent_bytes);
    SETF(Long, "J", "_received_byte_count", r->recv_bytes);
    SETF(Object, "Ljava/lang/String;", "_stream_error_message", newstr(env, r->stream_error_message));
    SETF(Object, "Ljava/lang/String;", "_current_table_name", newstr(env, r->current_table));
#undef SETF
}

/* Tells the observer a state; false when it cancels. */
static int report(sync_ctx_t *x, int state) {
    JNIEnv *env = x->env;
    x->c->result.sent_bytes = x->net.sent;
    x->c->result.recv_bytes = x->net.recvd;
    if (!x->obs) return 1;
    (*env)->PushLocalFrame(env, 16);
    fill_result(env, x->res, &x->c->result);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, x->obs), "syncProgress",
        "(ILcom/sap/ultralitejni17/SyncResult;)Z");
    jboolean go_on = (*env)->CallBooleanMethod(env, x->obs, m, state, x->res);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        go_on = JNI_FALSE;
    }
    (*env)->PopLocalFrame(env, NULL);
    return go_on;
}

static void set_current_table(sync_res_t *r, const char *t) {
    free(r->current_table);
    r->current_table = sdup(t);
}

static void stream_error(sync_ctx_t *x, int code, const char *msg, int sys) {
    sync_res_t *r = &x->c->result;
    char *c = fmt("%d", code), *s = fmt("%d", sys);
    r->stream_error_code = code;
    free(r->stream_error_message);
    r->stream_error_message = sdup(msg);
    err_set(&x->e, -1305, c, msg, s);
    free(c);
    free(s);
}

enum { ST_STARTING, ST_CONNECTING, ST_RESUMING_DOWNLOAD, ST_SENDING_HEADER, ST_SENDING_TABLE = 7,
    ST_SENDING_DATA, ST_FINISHING_UPLOAD, ST_WAITING_FOR_UPLOAD_ACK, ST_PROCESSING_UPLOAD_ACK,
    ST_WAITING_FOR_DOWNLOAD, ST_RECEIVING_TABLE, ST_RECEIVING_DATA, ST_COMMITTING_DOWNLOAD = 16,
    ST_SENDING_DOWNLOAD_ACK = 20, ST_DISCONNECTING, ST_DONE, ST_ERROR };

#define STEP(state) if (!report(x, state)) { err_set(&x->e, -299, NULL, NULL, NULL); goto done; }
#define LOST() { stream_error(x, 9, "connection lost", errno); goto done; }

static void do_sync(sync_ctx_t *x, const char *parms) {
    conn_t *c = x->c;
    sync_res_t *r = &c->result;
    endpoint_t ep = stream_endpoint(parms);
    char *pubs = opt_get(parms, "publication"), *sub = opt_get(parms, "subscription");
    int download_only = opt_int(parms, "download_only", 0), upload_only = opt_int(parms, "upload_only", 0);
    int ping = opt_int(parms, "ping_only", 0), keep = opt_int(parms, "keep_partial_download", 0);
    int resume = opt_int(parms, "resume_partial_download", 0), n = 0, nrows = 0;
    char **tables = NULL, **rows = NULL, *line = NULL;
    STEP(ST_STARTING);
    if (exec_sql(c, "COMMIT; BEGIN", &x->e) != 0) goto done;
    if (!ping) {
        tables = pub_tables(c, pubs, &n, &x->e);
        for (int i = 0; i < n && !x->e.code; i++) {
            tinfo_t t;
            if (table_info(c, tables[i], &t, &x->e) == 0) free_tinfo(&t);
        }
        if (x->e.code) goto done;
        r->total_tables = n;
    }
    STEP(ST_CONNECTING);
    int status = net_hello(&x->net, &ep, parms, sub, &r->auth_value);
    if (status < 0) {
        char *msg = fmt("cannot reach %s:%d", ep.host, ep.port);
        stream_error(x, 8, msg, errno);
        free(msg);
        goto done;
    }
    r->auth_status = status;
    if (status > 2) {
        char *s = fmt("%d", status), *v = fmt("%d", r->auth_value);
        err_set(&x->e, -1497, s, v, NULL);
        free(s);
        free(v);
        goto done;
    }
    if (!ping) {
        int kept = 0;
        char **partial = names(c, &kept, "SELECT count(*) FROM sysulpartial", NULL);
        kept = atoi(partial[0]);
        free_names(partial);
        if (kept && resume && !upload_only) {
            STEP(ST_RESUMING_DOWNLOAD);
            sqlite3_stmt *st;
            sqlite3_prepare_v2(c->db, "SELECT tbl, op, pk, row FROM sysulpartial", -1, &st, NULL);
            while (!x->e.code && sqlite3_step(st) == SQLITE_ROW)
                apply_row(c, (const char *)sqlite3_column_text(st, 0),
                    (const char *)sqlite3_column_text(st, 1), (const char *)sqlite3_column_text(st, 2),
                    (const char *)sqlite3_column_text(st, 3), r, &x->e);
            sqlite3_finalize(st);
            if (x->e.code) goto done;
        }
        if (kept && !upload_only) run(c, NULL, "DELETE FROM sysulpartial", NULL);
    }
    STEP(ST_SENDING_HEADER);
    if (!ping && !download_only) {
        for (int i = 0; i < n; i++) {
            tinfo_t t;
            table_info(c, tables[i], &t, &x->e);
            set_current_table(r, tables[i]);
            STEP(ST_SENDING_TABLE);
            sqlite3_stmt *st = upload_rows(c, tables[i], &t);
            while (st && sqlite3_step(st) == SQLITE_ROW) {
                const char *op = (const char *)sqlite3_column_text(st, 0);
                if (net_printf(&x->net, "ROW\t%s\t%s\t%s\t%s\n", tables[i], op,
                        sqlite3_column_text(st, 1), sqlite3_column_text(st, 2)) != 0) break;
                if (*op == 'I') r->sent_ins++;
                else if (*op == 'U') r->sent_upd++;
                else r->sent_del++;
            }
            sqlite3_finalize(st);
            free_tinfo(&t);
            STEP(ST_SENDING_DATA);
        }
        STEP(ST_FINISHING_UPLOAD);
        if (net_printf(&x->net, "END\n") != 0) LOST();
        STEP(ST_WAITING_FOR_UPLOAD_ACK);
        line = net_line(&x->net);
        if (!line || strncmp(line, "ACK", 3) != 0) LOST();
        STEP(ST_PROCESSING_UPLOAD_ACK);
        for (int i = 0; i < n; i++) {
            tinfo_t t;
            table_info(c, tables[i], &t, &x->e);
            char *sql = fmt("INSERT INTO sysulshadow (tbl, pk, row) SELECT ?, ulenc(%s), ulenc(%s) FROM %s",
                t.pk, t.cols, t.q);
            run(c, NULL, "DELETE FROM sysulshadow WHERE tbl = ?", tables[i], NULL);
            run(c, NULL, sql, tables[i], NULL);
            free(sql);
            free_tinfo(&t);
        }
        if (exec_sql(c, "COMMIT; BEGIN", &x->e) != 0) goto done;
        r->upload_ok = JNI_TRUE;
    }
    if (!ping && !upload_only) {
        STEP(ST_WAITING_FOR_DOWNLOAD);
        set_current_table(r, NULL);
        for (int i = 0; i < n; i++) {
            char **since = names(c, &nrows, "SELECT setting FROM sysuldata WHERE type = 'ldt' AND name = ?",
                tables[i]);
            int failed = net_printf(&x->net, "DOWN\t%s\t%s\n", tables[i], since[0] ? since[0] : "0");
            free_names(since);
            if (failed) LOST();
        }
        nrows = 0;
        if (net_printf(&x->net, "GO\n") != 0) LOST();
        char *time = NULL;
        while (!time) {
            free(line);
            line = net_line(&x->net);
            char *f[5];
            if (!line) {
                stream_error(x, 9, "connection lost", errno);
                break;
            }
            if (strncmp(line, "TIME\t", 5) == 0) {
                time = line + 5;
            } else {
                rows = realloc(rows, sizeof(char *) * (nrows + 1));
                rows[nrows++] = sdup(line);
                split_tabs(line, f, 5);
                if (!r->current_table || strcmp(r->current_table, f[1]) != 0) {
                    set_current_table(r, f[1]);
                    if (!report(x, ST_RECEIVING_TABLE)) break;
                }
                r->total_down++;
                if (!report(x, ST_RECEIVING_DATA)) break;
            }
        }
        if (!time) {
            if (!x->e.code) err_set(&x->e, -299, NULL, NULL, NULL);
            if (keep) {
                for (int i = 0; i < nrows; i++) {
                    char *f[5];
                    split_tabs(rows[i], f, 5);
                    run(c, NULL, "INSERT INTO sysulpartial (tbl, op, pk, row) VALUES (?, ?, ?, ?)",
                        f[1], f[2], f[3], f[4], NULL);
                }
                exec_sql(c, "COMMIT; BEGIN", NULL);
                r->partial_retained = JNI_TRUE;
            }
            goto done;
        }
        STEP(ST_COMMITTING_DOWNLOAD);
        for (int i = 0; i < nrows && !x->e.code; i++) {
            char *f[5];
            split_tabs(rows[i], f, 5);
            apply_row(c, f[1], f[2], f[3], f[4], r, &x->e);
        }
        for (int i = 0; i < n && !x->e.code; i++)
            run(c, NULL, "INSERT OR REPLACE INTO sysuldata (type, name, setting) VALUES ('ldt', ?, ?)",
                tables[i], time, NULL);
        if (x->e.code || exec_sql(c, "COMMIT; BEGIN", &x->e) != 0) goto done;
        STEP(ST_SENDING_DOWNLOAD_ACK);
    }
    r->synced_tables = n;
    STEP(ST_DISCONNECTING);
    net_printf(&x->net, "BYE\n");
    STEP(ST_DONE);
done:
    for (int i = 0; i < nrows; i++) free(rows[i]);
    free(rows);
    free(line);
    free_names(tables);
    free(pubs);
    free(sub);
    free(ep.host);
    net_close(&x->net);
}

FN(void, JniConnection, ulcSynchronize)(JNIEnv *env, jobject self, jstring jparms, jobject obs,
        jobject res, jbyteArray certs) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    char *parms = jstr(env, jparms);
    sync_ctx_t x = { env, c, obs ? obs : c->observer, obs ? res : c->observer_result };
    x.net.fd = -1;
    free(c->result.stream_error_message);
    free(c->result.current_table);
    memset(&c->result, 0, sizeof c->result);
    do_sync(&x, parms);
    flush_changes(c, !x.e.code);
    if (x.e.code) {
        report(&x, ST_ERROR);
        sqlite3_exec(c->db, "ROLLBACK; BEGIN", NULL, NULL, NULL);
        conn_throw(env, c, &x.e);
    } else {
        notify(3, NULL);
    }
    free(parms);
}

FN(void, JniConnection, ulcSetSyncObserver)(JNIEnv *env, jobject self, jobject obs, jobject res) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    if (c->observer) (*env)->DeleteGlobalRef(env, c->observer);
    if (c->observer_result) (*env)->DeleteGlobalRef(env, c->observer_result);
    c->observer = obs ? (*env)->NewGlobalRef(env, obs) : NULL;
    c->observer_result = res ? (*env)->NewGlobalRef(env, res) : NULL;
}

FN(void, JniConnection, ulcGetSyncResult)(JNIEnv *env, jobject self, jobject res) {
    conn_t *c = (conn_t *)(intptr_t)(*env)->GetLongField(env, self, id_field(env, self));
    if (c) fill_result(env, res, &c->result);
}

/* Tables of a publication named from Java. */
static char **jpub_tables(JNIEnv *env, conn_t *c, jstring jpub, int *n, err_t *e) {
    char *pub = jstr(env, jpub);
    char **tables = pub_tables(c, pub, n, e);
    free(pub);
    return tables;
}

FN(void, JniConnection, ulcGetLastDownloadTime)(JNIEnv *env, jobject self, jstring jpub, jobject cal) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    err_t e = { 0 };
    int n = 0;
    long long oldest = -1;
    char **tables = jpub_tables(env, c, jpub, &n, &e);
    for (int i = 0; i < n; i++) {
        int k = 0;
        char **t = names(c, &k, "SELECT setting FROM sysuldata WHERE type = 'ldt' AND name = ?", tables[i]);
        if (k && (oldest < 0 || atoll(t[0]) < oldest)) oldest = atoll(t[0]);
        free_names(t);
    }
    free_names(tables);
    if (e.code) {
        conn_throw(env, c, &e);
    } else if (oldest >= 0) {
        (*env)->CallVoidMethod(env, cal, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cal),
            "setTimeInMillis", "(J)V"), (jlong)oldest);
    }
}

FN(void, JniConnection, resetLastDownloadTime)(JNIEnv *env, jobject self, jstring jpub) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    err_t e = { 0 };
    int n = 0;
    char **tables = jpub_tables(env, c, jpub, &n, &e);
    for (int i = 0; i < n; i++)
        run(c, NULL, "DELETE FROM sysuldata WHERE type = 'ldt' AND name = ?", tables[i], NULL);
    free_names(tables);
    if (e.code) conn_throw(env, c, &e);
}

FN(void, JniConnection, rollbackPartialDownload)(JNIEnv *env, jobject self) {
    conn_t *c = get_conn(env, self);
    if (!c) return;
    int n = 0;
    char **count = names(c, &n, "SELECT count(*) FROM sysulpartial", NULL);
    if (!n || atoi(count[0]) == 0) {
        throw_code(env, -1103, NULL);
    } else {
        run(c, NULL, "DELETE FROM sysulpartial", NULL);
        err_t e;
        if (end_transaction(c, 1, &e) != 0) conn_throw(env, c, &e);
    }
    free_names(count);
}

/* ===== file transfer ======================================================================== */

static void ft_status(JNIEnv *env, jobject self, const char *name, const char *sig, jlong v) {
    jclass cls = (*env)->FindClass(env, PKG "JniFileTransfer");
    jfieldID f = (*env)->GetFieldID(env, cls, name, sig);
    if (*sig == 'I') (*env)->SetIntField(env, self, f, (jint)v);
    else if (*sig == 'J') (*env)->SetLongField(env, self, f, v);
    else (*env)->SetBooleanField(env, self, f, (jboolean)v);
}

static void ft_stream_error(JNIEnv *env, jobject self, int code, const char *msg, int sys) {
    jclass cls = (*env)->FindClass(env, PKG "JniFileTransfer");
    ft_status(env, self, "_streamErrorCode", "I", code);
    ft_status(env, self, "_systemErrorCode", "I", sys);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "_streamErrorMessage",
        "Ljava/lang/String;"), newstr(env, msg));
}

/* Fills the progress data and calls the listener; false when it cancels. */
static int ft_progress(JNIEnv *env, jobject listener, jobject data, jlong done, jlong size, jlong resumed) {
    if (!listener || !data) return 1;
    (*env)->PushLocalFrame(env, 16);
    jclass cls = (*env)->GetObjectClass(env, data);
    (*env)->SetLongField(env, data, (*env)->GetFieldID(env, cls, "_bytesTransferred", "J"), done);
    (*env)->SetLongField(env, data, (*env)->GetFieldID(env, cls, "_fileSize", "J"), size);
    (*env)->SetLongField(env, data, (*env)->GetFieldID(env, cls, "_resumedAtSize", "J"), resumed);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener),
        "fileTransferProgressed", "(Lcom/sap/ultralitejni17/FileTransferProgressData;)Z");
    jboolean go_on = (*env)->CallBooleanMethod(env, listener, m, data) && !(*env)->ExceptionCheck(env);
    (*env)->PopLocalFrame(env, NULL);
    return go_on;
}

#define CHUNK 4096

FN(jboolean, JniFileTransfer, transferFile)(JNIEnv *env, jobject self, jboolean upload, jstring jparms,
        jobject listener, jobject data, jbyteArray certs) {
    char *parms = jstr(env, jparms), *name = opt_get(parms, "filename");
    char *dir = opt_get(parms, "local_path"), *local = opt_get(parms, "local_filename");
    int resume = opt_int(parms, "enable_resume", 0), auth_value = 0, ok = 0;
    endpoint_t ep = stream_endpoint(parms);
    net_t n;
    ft_status(env, self, "_transferredFile", "Z", 0);
    ft_status(env, self, "_authStatus", "I", 0);
    ft_status(env, self, "_authValue", "J", 0);
    ft_stream_error(env, self, 0, NULL, 0);
    if (!dir) {
        jclass mgr = (*env)->FindClass(env, PKG "JniDbMgr");
        dir = jstr(env, (*env)->CallStaticObjectMethod(env, mgr,
            (*env)->GetStaticMethodID(env, mgr, "getFilesDir", "()Ljava/lang/String;")));
    }
    char *path = fmt("%s/%s", dir ? dir : ".", local ? local : name), *part = fmt("%s.part", path);
    int status = net_hello(&n, &ep, parms, NULL, &auth_value);
    char buf[CHUNK], *line = NULL, *f[2];
    if (status < 0) {
        char *msg = fmt("cannot reach %s:%d", ep.host, ep.port);
        ft_stream_error(env, self, 8, msg, errno);
        free(msg);
    } else if (status > 2) {
        ft_status(env, self, "_authStatus", "I", status);
        ft_status(env, self, "_authValue", "J", auth_value);
    } else if (upload) {
        FILE *in = fopen(path, "rb");
        struct stat sb;
        if (!in || fstat(fileno(in), &sb) != 0) {
            ft_stream_error(env, self, 10, "cannot read the local file", errno);
        } else if (net_printf(&n, "PUT\t%s\t%lld\n", name, (long long)sb.st_size) == 0) {
            long long done = 0;
            size_t got;
            int sent = 1, cancelled = 0;
            while (sent && !cancelled && (got = fread(buf, 1, CHUNK, in)) > 0) {
                sent = net_send(&n, buf, got) == 0;
                done += got;
                cancelled = sent && !ft_progress(env, listener, data, done, sb.st_size, 0);
            }
            line = sent && !cancelled ? net_line(&n) : NULL;
            ok = line && strcmp(line, "OK") == 0;
            if (!ok && !cancelled) ft_stream_error(env, self, 9, "connection lost", errno);
        }
        if (in) fclose(in);
    } else {
        struct stat sb;
        long long offset = resume && stat(part, &sb) == 0 ? (long long)sb.st_size : 0;
        if (!offset) unlink(part);
        if (net_printf(&n, "GET\t%s\t%lld\n", name, offset) == 0 && (line = net_line(&n)) != NULL) {
            split_tabs(line, f, 2);
            if (strcmp(f[0], "SIZE") != 0) {
                ft_stream_error(env, self, 10, f[1], 0);
            } else {
                long long size = atoll(f[1]), done = offset;
                FILE *out = fopen(part, "ab");
                long got = 1;
                int go_on = out != NULL;
                while (go_on && done < size && (got = net_read(&n, buf, CHUNK)) > 0) {
                    fwrite(buf, 1, got, out);
                    done += got;
                    go_on = ft_progress(env, listener, data, done, size, offset);
                }
                if (out) fclose(out);
                ok = done == size && rename(part, path) == 0;
                if (!ok && !resume) unlink(part);
                if (!ok && go_on) ft_stream_error(env, self, 9, "connection lost", errno);
            }
        } else {
            ft_stream_error(env, self, 9, "connection lost", errno);
        }
    }
    (*env)->ExceptionClear(env);
    if (ok) ft_status(env, self, "_transferredFile", "Z", 1);
    net_close(&n);
    free(line);
    free(path);
    free(part);
    free(parms);
    free(name);
    free(dir);
    free(local);
    free(ep.host);
    return ok ? JNI_TRUE : JNI_FALSE;
}
