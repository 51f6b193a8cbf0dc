package app.expense.ui

import app.assistant.DraftIdentity
import app.assistant.WorkspaceViewModel

// Written from the calls in SaveTask.kt (kind 3): the draft identity a save runs under and the queued job.

/** The draft identity of [objectType] [targetId] written by [writerToken] (the view model's draftIdentity). */
internal fun WorkspaceViewModel.createEngine(objectType: String, targetId: String?, writerToken: String): DraftIdentity =
    draftIdentity(objectType, targetId.orEmpty(), writerToken)

/** Queues [job] under [label] (enqueueOperation), with its identity, operation type and target. */
internal fun WorkspaceViewModel.launchJob(label: String, engine: DraftIdentity? = null, jobName: String? = null, targetId: String? = null,
                                          job: suspend () -> Unit) =
    enqueueOperation(label, identity = engine, operationType = jobName, targetId = targetId, block = job)
