package app.records

// Written from ui/ActionTask.kt's last kind (close a panel, then hand the chosen record entry to its handler):
// only the shape that call gives.

/** A record entry a panel offers. */
interface RecordItem

/** Takes the record entry chosen in a panel. */
fun interface RecordManager {
    fun handle(item: RecordItem)
}
