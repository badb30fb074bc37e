/*
 * Stand-in for jsync13, the HotSync Manager's native bridge to the handheld. JNI glue only:
 * JNI_OnLoad registers each native that palm.conduit.SyncManager calls to a function here that
 * passes the same arguments to the same-named static method of palm.conduit.Handheld (the Java
 * stand-in for the HotSync Manager and the handheld) and returns its result.
 */
#include <jni.h>

#define P "Lpalm/conduit/"
#define S "Ljava/lang/String;"
#define RAW "(" P "RawRecordInfo;)I"

/* Each native: its name, the shape of its arguments and its JNI signature. */
#define NATIVES(X) \
    X(SyncAddLogEntry, I_O, "(" S ")I") \
    X(SyncReadUserID, I_O, "(" P "UserInfo;)I") \
    X(SyncWriteUserID, I_O, "(" P "UserInfo;)I") \
    X(SyncCloseDB, I_I, "(I)I") \
    X(SyncCreateDB, I_O, "(" P "dbCreateDB;)I") \
    X(SyncDeleteDB, I_OI, "(" S "I)I") \
    X(SyncOpenDB, I_OIOI, "(" S "I[II)I") \
    X(SyncReadDBAppInfoBlock, I_IO, "(I" P "DbGenInfo;)I") \
    X(SyncReadDBSortInfoBlock, I_IO, "(I" P "DbGenInfo;)I") \
    X(SyncResetSyncFlags, I_I, "(I)I") \
    X(SyncWriteDBAppInfoBlock, I_IO, "(I" P "DbGenInfo;)I") \
    X(SyncWriteDBSortInfoBlock, I_IO, "(I" P "DbGenInfo;)I") \
    X(SyncDeleteAllResourceRec, I_I, "(I)I") \
    X(SyncDeleteRecord, I_O, RAW) \
    X(SyncDeleteResourceRec, I_O, RAW) \
    X(SyncGetDBRecordCount, I_IO, "(I[I)I") \
    X(SyncPurgeAllRecs, I_I, "(I)I") \
    X(SyncPurgeDeletedRecs, I_I, "(I)I") \
    X(SyncReadNextModifiedRec, I_O, RAW) \
    X(SyncReadRecordById, I_O, RAW) \
    X(SyncReadRecordByIndex, I_O, RAW) \
    X(SyncReadResRecordByIndex, I_OZ, "(" P "RawRecordInfo;Z)I") \
    X(SyncWriteRec, I_O, RAW) \
    X(SyncWriteResourceRec, I_O, RAW) \
    X(SyncRebootSystem, I_V, "()I") \
    X(SyncReadDBList, I_IIZOO, "(IIZ[" P "DbList;[I)I") \
    X(SyncReadSingleCardInfo, I_O, "(" P "Card;)I") \
    X(SyncReadSysDateTime, I_O, "([I)I") \
    X(SyncWriteSysDateTime, I_I, "(I)I") \
    X(SyncReadSystemInfo, I_O, "(" P "SystemInfo;)I") \
    X(SyncChangeCategory, I_III, "(III)I") \
    X(SyncReadPositionXMap, I_O, "(" P "PositionInfo;)I") \
    X(SyncYieldCycles, I_I, "(I)I") \
    X(SyncReadNextRecInCategory, I_O, RAW) \
    X(SyncReadNextModifiedRecInCategory, I_O, RAW) \
    X(SyncReadAppPreference, I_O, "(" P "AppPreferenceInfo;)I") \
    X(SyncWriteAppPreference, I_O, "(" P "AppPreferenceInfo;)I") \
    X(SyncResetRecordIndex, I_I, "(I)I") \
    X(SyncPurgeAllRecsInCategory, I_II, "(II)I") \
    X(SyncGetAPIVersion, I_OO, "([I[I)I") \
    X(SyncReadFeature, I_ISO, "(IS[I)I") \
    X(SyncGetHHOSVersion, S_O, "([S)S") \
    X(SyncMaxRemoteRecSize, I_O, "([I)I") \
    X(SyncFindDbByName, I_OO, "(" P "SyncFindDbByNameParams;" P "SyncDatabaseInfo;)I") \
    X(SyncFindDbByTypeCreator, I_OO, "(" P "SyncFindDbByTypeCreatorParams;" P "SyncDatabaseInfo;)I") \
    X(SyncReadOpenDbInfo, I_OO, "(" P "SyncReadOpenDbInfoParams;" P "SyncDatabaseInfo;)I") \
    X(SyncCloseDBEx, I_BB, "(BB)I")

static jclass handheld;

#define KEY(name, shape, sig) k_##name,
enum { NATIVES(KEY) COUNT };
static jmethodID ids[COUNT];

/* The glue functions, one shape per argument list. */
#define HEAD(T, name) static T JNICALL g_##name(JNIEnv *env, jclass c
#define INT(name, ...) return (*env)->CallStaticIntMethod(env, handheld, ids[k_##name], __VA_ARGS__); }
#define I_V(name)     HEAD(jint, name)) { return (*env)->CallStaticIntMethod(env, handheld, ids[k_##name]); }
#define I_I(name)     HEAD(jint, name), jint a) { INT(name, a)
#define I_O(name)     HEAD(jint, name), jobject a) { INT(name, a)
#define I_II(name)    HEAD(jint, name), jint a, jint b) { INT(name, a, b)
#define I_IO(name)    HEAD(jint, name), jint a, jobject b) { INT(name, a, b)
#define I_OI(name)    HEAD(jint, name), jobject a, jint b) { INT(name, a, b)
#define I_OO(name)    HEAD(jint, name), jobject a, jobject b) { INT(name, a, b)
#define I_OZ(name)    HEAD(jint, name), jobject a, jboolean b) { INT(name, a, b)
#define I_BB(name)    HEAD(jint, name), jbyte a, jbyte b) { INT(name, a, b)
#define I_III(name)   HEAD(jint, name), jint a, jint b, jint d) { INT(name, a, b, d)
#define I_ISO(name)   HEAD(jint, name), jint a, jshort b, jobject d) { INT(name, a, b, d)
#define I_OIOI(name)  HEAD(jint, name), jobject a, jint b, jobject d, jint e) { INT(name, a, b, d, e)
#define I_IIZOO(name) HEAD(jint, name), jint a, jint b, jboolean d, jobject e, jobject f) { INT(name, a, b, d, e, f)
#define S_O(name)     HEAD(jshort, name), jobject a) \
    { return (*env)->CallStaticShortMethod(env, handheld, ids[k_##name], a); }

#define GLUE(name, shape, sig) shape(name)
NATIVES(GLUE)

#define ENTRY(name, shape, sig) { #name, sig, (void *)g_##name },
static JNINativeMethod natives[] = { NATIVES(ENTRY) };

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    jclass manager;
    int i;

    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;

    handheld = (*env)->FindClass(env, "palm/conduit/Handheld");
    manager = (*env)->FindClass(env, "palm/conduit/SyncManager");
    if (handheld == NULL || manager == NULL)
        return JNI_ERR;
    handheld = (*env)->NewGlobalRef(env, handheld);

    for (i = 0; i < COUNT; i++)
    {
        ids[i] = (*env)->GetStaticMethodID(env, handheld, natives[i].name, natives[i].signature);
        if (ids[i] == NULL)
            return JNI_ERR;
    }

    return (*env)->RegisterNatives(env, manager, natives, COUNT) == 0 ? JNI_VERSION_1_6 : JNI_ERR;
}
