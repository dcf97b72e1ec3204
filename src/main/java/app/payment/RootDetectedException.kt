package app.payment

/** What a root check ([RootChecker]) looks at. */
enum class CheckType { PROCESSES, PACKAGES, BUILD_TAGS, SU_BINARY, ROOT_FILES, TEST_KEYS }

/** A root check found the device rooted by [type]. */
class RootDetectedException(val type: CheckType) : Exception(type.name)

/** Where an su binary is found on a rooted device. */
object SuPaths {
    @JvmField
    val paths = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su")
}
