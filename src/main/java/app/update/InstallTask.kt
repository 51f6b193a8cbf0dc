package app.update

enum class InstallStatus { IDLE, CHECKING, AVAILABLE, UP_TO_DATE, DOWNLOADING, VERIFYING, AWAITING_PERMISSION, READY_TO_INSTALL, INSTALLING, FAILED }

data class UpdateInfo(
    val version: String,
    val build: Long,
    val versionCode: Long,
    val url: String,
    val checksum: String,
    val sizeBytes: Long,
    val notes: String,
    /** Compared by ItemComparer.sameFields. */
    val mandatory: Boolean = false,
    val channels: List<String> = emptyList(),
)

data class InstallTask(
    @JvmField val status: InstallStatus = InstallStatus.IDLE,
    val progress: Int = 0,
    val message: String? = null,
    val release: UpdateInfo? = null,
    /** The partly downloaded package, kept so a failed download can continue. */
    val resumeInfo: java.io.File? = null,
)

typealias UpdateStatus = InstallTask
typealias UpdateController = InstallController
