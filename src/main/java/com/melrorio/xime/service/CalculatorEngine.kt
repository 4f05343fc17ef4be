package com.melrorio.xime.service

import java.math.BigDecimal
import java.math.RoundingMode
import net.objecthunter.exp4j.ExpressionBuilder

/**
 * Follows the digits and operators typed outside a composition: once there is a first operand, an
 * operator and a second operand, it offers "expression = result" as a candidate.
 */
class CalculatorEngine {
    private var firstOperand = ""
    private var operator = ""
    private var secondOperand = ""
    /** Every symbol typed, as the expression to evaluate. */
    var expression = ""
        private set

    val isActive: Boolean
        @JvmName("isActiveNow") get() = isActive()

    fun isActive(): Boolean = firstOperand.isNotEmpty() && operator.isNotEmpty() && secondOperand.isNotEmpty()

    /** Takes one typed key: a digit or '.', an operator, or anything else, which starts over. */
    fun handleKey(key: String) {
        when (key) {
            in OPERATORS -> handleOperator(key)
            "." -> handleDigit(key)
            else -> if (key.length == 1 && key[0].isDigit()) handleDigit(key) else clear()
        }
    }

    /** Appends a digit or '.'; a second '.' in an operand is ignored. */
    fun handleDigit(digit: String) {
        val operand = if (operator.isEmpty()) firstOperand else secondOperand
        if (digit == "." && operand.contains(".")) return
        val next = if (digit == "." && operand.isEmpty()) "0." else operand + digit
        if (operator.isEmpty()) firstOperand = next else secondOperand = next
        expression += digit
    }

    /** Before a first operand only a leading minus counts (its sign); a new operator replaces the stored one. */
    fun handleOperator(op: String) {
        if (firstOperand.isEmpty()) {
            if (op == "-" && expression.isEmpty()) expression = op
            return
        }
        operator = op
        secondOperand = ""
        expression += op
    }

    /** The result rounded to 10 places without trailing zeros, or "" when it can't be had. */
    fun getResult(): String {
        if (!isActive() || Regex(".*[+\\-*/]{2,}.*").matches(expression)) return ""
        return try {
            val value = ExpressionBuilder(expression).build().evaluate()
            if (value.isInfinite() || value.isNaN()) return ""
            val decimal = BigDecimal(value).setScale(10, RoundingMode.HALF_UP)
            (if (decimal.signum() == 0) BigDecimal.ZERO else decimal.stripTrailingZeros()).toPlainString()
        } catch (e: Exception) {
            ""
        }
    }

    fun getCandidate(): String? = getResult().takeIf { it.isNotEmpty() }?.let { "$expression = $it" }

    fun clear() {
        firstOperand = ""
        operator = ""
        secondOperand = ""
        expression = ""
    }

    private companion object {
        val OPERATORS = setOf("+", "-", "*", "/")
    }
}
