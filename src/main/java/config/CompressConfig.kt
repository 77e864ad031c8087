package config

/** Switches for the image compression part. */
object CompressConfig {
    /** Whether compression failures and notes are written to the log. */
    @JvmStatic
    var showLog = false
}
