/*
 * A successful save result compared by value: equal id and message mean equal results, and the
 * hash mixes the same two fields.
 */
package app.claim

class SuccessResult(
    val id: String,
    val message: String,
) : SaveResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuccessResult) {
            return false
        }
        val b = other
        
        if (this.id != b.id) {
            return false
        }
        if (message != b.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // For example, id hash 2 and message hash 5 give 2*31+5 = 67.
        var result = id.hashCode() * 31
        result = result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Success(id=$id, message=$message)"
    }
}
