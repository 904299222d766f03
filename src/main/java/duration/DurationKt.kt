/*
 * Converts Int or Long amounts in a DurationUnit into a Duration whose Long packs either a
 * nanosecond count (low bit 0) or clamped milliseconds (low bit 1).
 */
package duration

public fun Int.toDuration(unit: DurationUnit): Duration =
    if (unit <= DurationUnit.SECONDS)
        /**
         * Units no coarser than seconds go straight to nanoseconds; coarser ones take the Long
         * path and its range check.
         */
        packNanos(convertDurationUnitOverflow(this.toLong(), unit, DurationUnit.NANOSECONDS))
    else this.toLong().toDuration(unit)

public fun Long.toDuration(unit: DurationUnit): Duration {
    // Largest nanosecond count that still fits the packed nanosecond form
    val maxNsInUnit = convertDurationUnitOverflow(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    return if (this in -maxNsInUnit..maxNsInUnit) {
        // Example: 1 second becomes 1,000,000,000 ns and is stored as 2,000,000,000.
        packNanos(convertDurationUnitOverflow(this, unit, DurationUnit.NANOSECONDS))
    } else {
        // Out of nanosecond range: store clamped milliseconds with the low bit set
        val valueInMs = convertDurationUnit(this, unit, DurationUnit.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L)
        packFlagged(valueInMs)
    }
}

private fun packRaw(value: Long, endExclusiveBit: Int): Duration = Duration((value shl 1) + endExclusiveBit)

private fun packFlagged(value: Long): Duration = Duration((value shl 1) + 1L)

private fun packNanos(value: Long): Duration = Duration(value shl 1)

private fun millisToNanos(millis: Long): Long = millis * 1_000_000
