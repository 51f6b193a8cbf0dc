package app.expense.model

import org.json.JSONObject

// Written for PageContentLambda.kt's server pages (not in the first commit): what kinds 2 and 3 show.

/** A server form page (kind 2): the record as the form holds it. */
class FormState(@JvmField val record: JSONObject)

/** A server detail page (kind 3): the record shown. */
class DetailState(@JvmField val record: JSONObject)
