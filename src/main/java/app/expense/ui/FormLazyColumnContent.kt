/*
 * Builds the expense form's lazy-list items in a fixed order: an optional trip context section,
 * the form sections, an optional description section, an editor, the expense items parsed from
 * configJsonState, an optional second editor, one row per entry of tripsJsonState, and a draft
 * summary. Every section gets the same MutableState objects, so an edit made in one item is read
 * by the others on the next composition. The JSON states are parsed each time invoke runs, so
 * their values must stay valid JSON array text.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.EditSessionEntity
import app.claim2.ExpenseSupport
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class FormLazyColumnContent(
    val trip: ApplicationEntity?,
    val tripId: Long?,
    val tripsOwner: AppUiState,
    val tripsFilter: WorkspaceViewModel,
    val tripName: String,
    val amountState: MutableState<String>,
    val currencyState: MutableState<String>,
    val dateState: MutableState<String>,
    val merchantState: MutableState<String>,
    val configJsonState: MutableState<String>,
    val tripsJsonState: MutableState<String>,
    val configJson: JSONObject,
    val label: String,
    val selectedState: MutableState<String>,
    val searchState: MutableState<String>,
    val filterState: MutableState<String>,
    val sortState: MutableState<String>,
    val navigator: EditSessionEntity?,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val it = p1
        val amountState = amountState
        val currencyState = currencyState
        val dateState = dateState
        val merchantState = merchantState
        val configJsonState = configJsonState
        val tripsJsonState = tripsJsonState
        val tripsOwner = tripsOwner
        val tripForItem = trip
        // With no application entity, no trip context section is added and the list starts with
        // the form sections.
        if (tripForItem != null) {
            val tripIdForItem = tripId
            // Only shown when the chosen trip differs from the application's trip.
            if (tripIdForItem != null && tripIdForItem != tripForItem.tripId) {
                val tripCurrencyForItem = tripName
                val tripsJsonStateForItem = tripsJsonState
                val configJsonForItem = configJson
                val labelForItem = label
                val tripsFilterForItem = tripsFilter
                it.item(
                    null,
                    null,
                    A0.d_2(
                        364154920,
                        TripContextSection(
                            tripsOwner,
                            tripIdForItem,
                            tripForItem,
                            tripsFilterForItem,
                            tripCurrencyForItem,
                            amountState,
                            currencyState,
                            dateState,
                            merchantState,
                            configJsonState,
                            tripsJsonStateForItem,
                            configJsonForItem,
                            labelForItem,
                            0
                        ),
                        true
                    ).scoped()
                )
            }
        }
        // Added on every build, so this is the first item or, when the trip context section is
        // shown, the second.
        it.item(
            null,
            null,
            A0.d_2(
                -1787086259,
                FormSectionsContent(tripsOwner, currencyState, dateState, merchantState, 1),
                true
            ).scoped()
        )
        // hasDescription turns true at the first enabled APPLICATION config field whose key passes
        // the check against "custom_"; the break stops the scan there, and with no such field the
        // description section is left out.
        var hasDescription = false
        for (e in ExpenseSupport.configFields(
            tripsOwner,
            "APPLICATION",
            ""
        )) {
            if (e.enabled && r4.q_2.j(
                    e.key,
                    "custom_",
                    false
                )
            ) {
                hasDescription = true
                break
            }
        }
        val descriptionForItem = hasDescription
        if (descriptionForItem) {
            it.item(
                null,
                null,
                A0.d_2(
                    -837805281,
                    DescriptionSection(tripsOwner, amountState, 1),
                    true
                ).scoped()
            )
        }
        it.item(
            null,
            null,
            A0.d_2(
                1993658372,
                ExpenseEditorContent(tripsOwner, selectedState, searchState, 0),
                true
            ).scoped()
        )
        var keyboardActions6 =
            configJsonState.value
        // The current configJsonState text is read once here, so every item built in this pass
        // sees the same snapshot.
        val configJsonForAccountability = keyboardActions6
        // Text that is not a JSON array, an empty string included, makes this constructor throw
        // JSONException and ends the build; the parsed array is shared by ExpenseItemsContent and
        // the final DraftSummaryLambda.
        val configFieldArray = JSONArray(configJsonForAccountability)
        it.ExpenseItemsContent(
            configFieldArray,
            tripsOwner,
            selectedState,
            searchState,
            configJsonState
        )
        // The second editor uses filterState and sortState with kind 1 and is shown only while the
        // tripsJson field is enabled for APPLICATION.
        if (ExpenseSupport.isFieldEnabled(
                tripsOwner,
                "APPLICATION",
                "tripsJson",
                ""
            )
        ) {
            it.item(
                null,
                null,
                A0.d_2(
                    -1838861152,
                    ExpenseEditorContent(tripsOwner, filterState, sortState, 1),
                    true
                ).scoped()
            )
        }
        val tripsJson = tripsJsonState.value
        val tripsJsonValue = tripsJson
        // Trip rows do not depend on that check: one row is added per array element, so "[]" adds
        // no rows and a three-element array adds three.
        val tripsArray = JSONArray(tripsJsonValue)
        it.items(
            tripsArray.length(),
            null,
            { null },
            A0.d_2(
                1859881869,
                TripItemRow(tripsArray, filterState, sortState, tripsJsonState),
                true
            ).indexed()
        )
        // The draft summary is always the last item and reads the same configFieldArray parsed
        // above.
        it.item(
            null,
            null,
            A0.d_2(
                992602501,
                DraftSummaryLambda(configFieldArray, navigator, 1),
                true
            ).scoped()
        )
    }
}
