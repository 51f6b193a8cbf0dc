/*
 * Describes a stored file by URI, name, MIME type, size and hash.
 */
package app.ai

data class StoredFile(val uri: String, val name: String, val mime: String, val size: Long, val hash: String)
