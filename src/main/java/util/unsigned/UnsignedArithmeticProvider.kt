/*
 * Binds the module-wide arithmetic value to the UnsignedLongArrayArithmetic object, so all callers
 * share it.
 */
package util.unsigned

import arithmetic.UnsignedLongArrayArithmetic

internal val arithmetic: UnsignedArithmetic = UnsignedLongArrayArithmetic
