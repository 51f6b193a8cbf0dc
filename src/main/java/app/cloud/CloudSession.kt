/*
 * Lets code name ChunkedFileTransfer as CloudSession.
 */
package app.cloud

typealias CloudSession = app.json.ChunkedFileTransfer
