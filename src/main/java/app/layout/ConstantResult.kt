/*
 * Returns a fixed value per id: false for id 0, Unit for any other id.
 */
package app.layout

class ConstantResult(private val id: Int) : Function0<Any?> {
    companion object {
        val returnUnit = ConstantResult(1)
        val returnFalse = ConstantResult(0)
    }

    override fun invoke(): Any? = if (id == 0) false else Unit
}
