package app.export

import java.io.File

/** A save to the chosen target failed; restored tells whether the target was put back, file is the kept copy. */
class BackupException(val restored: Boolean, val file: File?, cause: Throwable) : Exception(cause)
