package app.webapp

/** A saved web app as ButtonLabelLambda kind 0 labels it: on or off. Written from that use. */
class SavedWebApp(val enabled: Boolean)
