// Stub: minified name K2.b_2 = kotlin.NoWhenBranchMatchedException.
package K2

class b_2 : NoWhenBranchMatchedException()
