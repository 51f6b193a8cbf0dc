/*
 * Parses the request's original URI and imports that attachment through analytics.
 */
package app.assistant

import android.net.Uri
import app.claim2.InvoiceImport

internal suspend fun resolveLink(viewModel: WorkspaceViewModel, request: InvoiceImport) = viewModel.analytics.importAttachment(Uri.parse(request.originalUri))
