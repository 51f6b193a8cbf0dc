package work

/** The operation slots that runQueued hands over: the view model's ChannelHandle. */
typealias WorkQueue = app.operations.ChannelHandle
