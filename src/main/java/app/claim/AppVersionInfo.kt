package app.claim

/** The version a stored state requires and the one installed (app/assistant/SettingsContent.java kind 0); written from its use. */
class AppVersionInfo(@JvmField val requiredVersion: Int, @JvmField val installedVersion: Int)
