package com.cysafen.cbp.sps.sdk.stateMachine

import app.payment.OnState
import app.payment.OnStates
import app.payment.StateBinding
import com.cysafen.cbp.sps.sdk.StateChangeObserver
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The SDK's lifecycle: the current [State], its observers, and the gate that runs a command
 * (an [com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints] function or a manager's step) only in the
 * states its [OnState] / [OnStates] annotation allows. A command's [StateBinding] names the state
 * the machine steps back to when the command fails.
 */
object StateMachine {

    enum class State {
        None,
        Bound,
        Eligible,
        Secured,
        SignedUp,
        RegisteredWithoutCvm,
        Registered,
        Configured,
        AttestationRequired,
        ReadyToCharge
    }

    private val observers = CopyOnWriteArrayList<StateChangeObserver>()

    @Volatile
    private var state: State = State.None

    /** The id of the operation (span, session) that made the last change. */
    @Volatile
    var lastChangeId: String? = null
        private set

    val instance: StateMachine
        get() = this

    val currentState: State
        get() = state

    fun currentState(): State = state

    fun timestamp(): String = System.currentTimeMillis().toString()

    fun registerStateObserver(observer: StateChangeObserver): Boolean =
        if (observers.contains(observer)) false else observers.add(observer)

    fun unregisterStateObserver(observer: StateChangeObserver): Boolean = observers.remove(observer)

    /** Moves to [newState] and tells the observers when the state changes. */
    fun setState(newState: State, changeId: String? = null) {
        val changed = synchronized(this) {
            lastChangeId = changeId
            val previous = state
            state = newState
            previous != newState
        }
        if (changed) {
            for (observer in observers) observer.stateChange(newState)
        }
    }

    fun moveTo(newState: State, changeId: String? = null) = setState(newState, changeId)

    fun transition(newState: State, changeId: String? = null) = setState(newState, changeId)

    fun updateState(machine: StateMachine, newState: State) = machine.setState(newState)

    /**
     * Runs [function] with the callback first and then [args], on a background dispatcher, once
     * the current state allows it. A refused call fails with [Failure.Error.StateInvalid]; a
     * failure of an allowed call steps the state back to the function's [StateBinding].
     */
    fun process(function: Function<*>, callback: Callback, vararg args: Any?) {
        val arguments = arrayOf(*args)
        GlobalScope.launch { runStateMachine(function, this@StateMachine, arguments, callback) }
    }

    fun run(function: Function<*>, callback: Callback, vararg args: Any?) = process(function, callback, *args)

    fun execute(function: Function<*>, callback: Callback, vararg args: Any?) = process(function, callback, *args)

    fun invoke(function: Function<*>, callback: Callback, vararg args: Any?) = process(function, callback, *args)

    fun dispatch(function: Function<*>, callback: Callback, vararg args: Any?) = process(function, callback, *args)

    @JvmName("dispatchArray")
    fun dispatch(function: Function<*>, callback: Callback, args: Array<Any?>) = process(function, callback, *args)

    /** The gate itself, called by [runStateMachine] with the already chained callback. */
    fun dispatch(machine: StateMachine, function: Function<*>, callback: Callback, args: Array<Any?>) {
        val allowed = allowedStates(function)
        val current = machine.currentState()
        if (allowed != null && current !in allowed) {
            callback.failure(
                Failure(Failure.Error.StateInvalid, "${nameOf(function)} refused in state $current, allowed: $allowed")
            )
            return
        }
        try {
            call(function, arrayOf<Any?>(callback, *args))
        } catch (e: Exception) {
            callback.failure(Failure(Failure.Error.Unknown, e.toString(), e))
        }
    }

    /** Obfuscated entry, key sum 1: registers the observer in args[1]. */
    fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        1 -> (args[0] as StateMachine).registerStateObserver(args[1] as StateChangeObserver)
        else -> throw IllegalArgumentException("StateMachine.dispatch: unknown selector ${key1 + key2}")
    }

    internal fun rollbackState(function: Function<*>): State? = annotation<StateBinding>(function)?.state

    internal fun allowedStates(function: Function<*>): List<State>? =
        annotation<OnStates>(function)?.states?.toList() ?: annotation<OnState>(function)?.let { listOf(it.state) }

    private inline fun <reified A : Annotation> annotation(function: Function<*>): A? =
        declaration(function)?.getAnnotation(A::class.java)

    // The JVM method behind a function reference: its owner class and name (internal functions
    // carry a module suffix after '$'). A function object that wraps an EntryPoints command
    // (SoftPOSStartReadingCardAuthorize, ReadCardAuthorizer, ...) resolves to the command whose
    // parameters its own method takes.
    private fun declaration(function: Function<*>): java.lang.reflect.Method? {
        val reference = function as? CallableReference
        val owner = (reference?.owner as? ClassBasedDeclarationContainer)?.jClass
        val name = try {
            reference?.name
        } catch (e: Exception) {
            null
        }
        if (owner != null && name != null) {
            val named = owner.declaredMethods.firstOrNull { it.name == name }
                ?: owner.declaredMethods.firstOrNull { it.name.startsWith("$name$") && !it.name.endsWith("\$default") }
            if (named != null) return named
        }
        val shapes = function.javaClass.declaredMethods.filter { !it.isBridge && !it.isSynthetic }.map { it.parameterTypes }
        return EntryPoints::class.java.declaredMethods.firstOrNull { command -> shapes.any { it.contentEquals(command.parameterTypes) } }
    }

    private fun nameOf(function: Function<*>): String =
        (function as? CallableReference)?.let { runCatching { it.name }.getOrNull() } ?: function.javaClass.simpleName

    @Suppress("UNCHECKED_CAST")
    private fun call(function: Function<*>, a: Array<Any?>) {
        when (a.size) {
            1 -> (function as Function1<Any?, Any?>)(a[0])
            2 -> (function as Function2<Any?, Any?, Any?>)(a[0], a[1])
            3 -> (function as Function3<Any?, Any?, Any?, Any?>)(a[0], a[1], a[2])
            4 -> (function as Function4<Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3])
            5 -> (function as Function5<Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4])
            6 -> (function as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5])
            7 -> (function as Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5], a[6])
            8 -> (function as Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7])
            9 -> (function as Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8])
            10 -> (function as Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9])
            11 -> (function as Function11<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10])
            else -> throw IllegalArgumentException("${nameOf(function)}: ${a.size} arguments")
        }
    }
}
