/*
 * Decides whether one JSON log record passes a single filter condition. isSatisfied reads the
 * field named by key as text, and compareParsed parses it as the declared value type, then either
 * tests it against the inclusive range in value or compares it with value parsed the same way.
 */
package io.lorralor.sharedmodule.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
data class KmmCommandFilterCondition(
    val operator: KmmCommandFilterOperator,
    val valueType: KmmCommandFilterValueType,
    val key: String,
    val value: String
) {
    fun isSatisfied(nxLogData: JsonObject): Boolean {
        // A missing key gives null content, so the text becomes "null" before parsing.
        val rawValue = nxLogData[key]?.jsonPrimitive?.content.toString()

        return when (valueType) {
            KmmCommandFilterValueType.LONG -> compareParsed<Long>(rawValue)
            KmmCommandFilterValueType.NUMBER -> compareParsed<Double>(rawValue)
            KmmCommandFilterValueType.STRING -> compareParsed<String>(rawValue)
            KmmCommandFilterValueType.TIMESTAMP -> compareParsed<Instant>(rawValue)
        }
    }

    // Decimal input is truncated to a whole number.
    private fun parseLongValue(valueStr: String): Long {
        // "12.9" becomes 12 and "-3.7" becomes -3, since toLong truncates toward zero.
        return if (valueStr.contains(".")) {
            valueStr.toDouble().toLong()
        } else {
            valueStr.toLong()
        }
    }

    private inline fun <reified T : Comparable<T>> compareParsed(
        valueStr: String
    ): Boolean {
        val parsedValue = parseValue<T>(valueStr)

        return when (operator) {
            // RANGE is routed here, so compareGeneric never receives it.
            KmmCommandFilterOperator.RANGE -> isInRange(parsedValue)
            else -> compareGeneric(parsedValue)
        }
    }

    // The range is given as "min,max" in value, both bounds inclusive.
    private inline fun <reified T : Comparable<T>> isInRange(parsedValue: T): Boolean {
        // Only the first two parts are used: "5,10" with field 7 passes, and a value without a
        // comma throws on destructuring.
        val range = value.split(",").map { parseValue<T>(it) }
        val (min, max) = range
        return parsedValue >= min && parsedValue <= max
    }

    private inline fun <reified T> parseValue(valueStr: String): T {
        // T is reified, so the class check picks the parser, and TIMESTAMP text is read as epoch
        // milliseconds.
        return when (T::class) {
            Double::class -> valueStr.toDouble() as T
            Long::class -> parseLongValue(valueStr) as T
            String::class -> valueStr as T
            Instant::class -> Instant.fromEpochMilliseconds(parseLongValue(valueStr)) as T
            else -> throw IllegalArgumentException("Not supported type")
        }
    }


    private inline fun <reified T : Comparable<T>> compareGeneric(parsedValue: T): Boolean {
        val targetValue: T = parseValue<T>(value)

        // The field value is on the right: with value "10" and field "15", GREATER checks 10 < 15
        // and returns true.
        return when (operator) {
            KmmCommandFilterOperator.EQUAL -> targetValue == parsedValue
            KmmCommandFilterOperator.NOT_EQUAL -> targetValue != parsedValue
            KmmCommandFilterOperator.GREATER -> targetValue < parsedValue
            KmmCommandFilterOperator.GREATER_EQUAL -> targetValue <= parsedValue
            KmmCommandFilterOperator.LESS -> targetValue > parsedValue
            KmmCommandFilterOperator.LESS_EQUAL -> targetValue >= parsedValue
            else -> false
        }
    }
}
