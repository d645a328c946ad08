package com.sap.ultralitejni17;

/**
 * A decimal number of fixed precision and scale. The operations store their result in the
 * number they are called on, rounded to its scale, and return it; a null operand gives null.
 */
public interface DecimalNumber {
    /**
     * Stores number1 + number2.
     *
     * @return this number
     */
    DecimalNumber add(DecimalNumber number1, DecimalNumber number2) throws ULjException;

    /**
     * Stores number1 / number2.
     *
     * @return this number
     */
    DecimalNumber divide(DecimalNumber number1, DecimalNumber number2) throws ULjException;

    /**
     * Returns the value as text.
     *
     * @return the value, or null
     */
    String getString() throws ULjException;

    /**
     * Tells whether the number is null.
     *
     * @return true when null
     */
    boolean isNull();

    /**
     * Stores number1 * number2.
     *
     * @return this number
     */
    DecimalNumber multiply(DecimalNumber number1, DecimalNumber number2) throws ULjException;

    /**
     * Sets the value from text.
     *
     * @param value the value
     */
    void set(String value) throws ULjException;

    /**
     * Sets the number to null.
     */
    void setNull() throws ULjException;

    /**
     * Stores number1 - number2.
     *
     * @return this number
     */
    DecimalNumber subtract(DecimalNumber number1, DecimalNumber number2) throws ULjException;
}
