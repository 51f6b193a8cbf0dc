package app.portal

/** The page the portal web view opens. */
class InsetCachedWebViewState(val url: String?)
