/*
 * Callback contract for code that receives one string value.
 */
package app.payment

/**
 * 字符串消费者。
 */
interface StringConsumer {
    fun accept(value: String)
}
