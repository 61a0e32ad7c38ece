/*
 * Exposes array extension functions in kotlin.collections. Each is a one-line body that passes its
 * receiver first and then every parameter, in declared order and unchanged, to a function of the
 * same name on one of two objects, and returns whatever that call returns. The JvmName annotation
 * fixes the JVM class of these top-level functions as ArraysKt, so Java callers reach them as
 * static methods of that class. No argument is checked or altered here, so bounds, empty arrays
 * and nulls behave however the targets handle them.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

/**
 * From here through w, calls go to ArraysKt___ArraysJvmKt; from y on they go to
 * ArraysKt___ArraysKt, and x does too despite its place at the end.
 */
public fun <T> Array<out T>.c(): List<T> = ArraysKt___ArraysJvmKt.c(this)
public fun ByteArray.d(destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int): ByteArray = ArraysKt___ArraysJvmKt.d(this, destination, destinationOffset, startIndex, endIndex)
public fun CharArray.e(destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int): CharArray = ArraysKt___ArraysJvmKt.e(this, destination, destinationOffset, startIndex, endIndex)
public fun IntArray.g(destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int): IntArray = ArraysKt___ArraysJvmKt.g(this, destination, destinationOffset, startIndex, endIndex)
/**
 * The out-projected receiver lets a narrower source pair with a wider destination of the same T,
 * for example an Array<String> receiver with an Array<Any> destination.
 */
public fun <T> Array<out T>.h(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int): Array<T> = ArraysKt___ArraysJvmKt.h(this, destination, destinationOffset, startIndex, endIndex)
/**
 * The trailing mask and marker are forwarded as given; this wrapper neither reads nor defaults
 * them, so callers must supply every argument.
 */
public fun ByteArray.i(destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int, mask: Int, marker: Any?): ByteArray = ArraysKt___ArraysJvmKt.i(this, destination, destinationOffset, startIndex, endIndex, mask, marker)
public fun FloatArray.j(destination: FloatArray, destinationOffset: Int, startIndex: Int, endIndex: Int, mask: Int, marker: Any?): FloatArray = ArraysKt___ArraysJvmKt.j(this, destination, destinationOffset, startIndex, endIndex, mask, marker)
public fun IntArray.k(destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int, mask: Int, marker: Any?): IntArray = ArraysKt___ArraysJvmKt.k(this, destination, destinationOffset, startIndex, endIndex, mask, marker)
public fun <T> Array<out T>.l(destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int, mask: Int, marker: Any?): Array<T> = ArraysKt___ArraysJvmKt.l(this, destination, destinationOffset, startIndex, endIndex, mask, marker)
public fun ByteArray.m(fromIndex: Int, toIndex: Int): ByteArray = ArraysKt___ArraysJvmKt.m(this, fromIndex, toIndex)
public fun <T> Array<T>.n(fromIndex: Int, toIndex: Int): Array<T> = ArraysKt___ArraysJvmKt.n(this, fromIndex, toIndex)
public fun IntArray.o(element: Int, fromIndex: Int, toIndex: Int): Unit = ArraysKt___ArraysJvmKt.o(this, element, fromIndex, toIndex)
/**
 * With an invariant Array<T> receiver, T is fixed by the array, so the element must be of that
 * type: an Array<String> receiver takes only a String.
 */
public fun <T> Array<T>.p(element: T, fromIndex: Int, toIndex: Int): Unit = ArraysKt___ArraysJvmKt.p(this, element, fromIndex, toIndex)
public fun IntArray.q(element: Int, fromIndex: Int, toIndex: Int, mask: Int, marker: Any?): Unit = ArraysKt___ArraysJvmKt.q(this, element, fromIndex, toIndex, mask, marker)
public fun <T> Array<T>.r(element: T, fromIndex: Int, toIndex: Int, mask: Int, marker: Any?): Unit = ArraysKt___ArraysJvmKt.r(this, element, fromIndex, toIndex, mask, marker)
public fun ByteArray.s(elements: ByteArray): ByteArray = ArraysKt___ArraysJvmKt.s(this, elements)
public fun <T> Array<T>.t(element: T): Array<T> = ArraysKt___ArraysJvmKt.t(this, element)
public fun <T> Array<out T>.u(): Unit = ArraysKt___ArraysJvmKt.u(this)
public fun <T> Array<T>.w(comparator: Comparator<in T>, fromIndex: Int, toIndex: Int): Unit = ArraysKt___ArraysJvmKt.w(this, comparator, fromIndex, toIndex)
public fun ByteArray.y(element: Byte): Boolean = ArraysKt___ArraysKt.y(this, element)
public fun IntArray.A(element: Int): Boolean = ArraysKt___ArraysKt.A(this, element)
public fun LongArray.B(element: Long): Boolean = ArraysKt___ArraysKt.B(this, element)
/**
 * The out-projected receiver lets T widen, so an element of any type can be passed, such as an Int
 * against an Array<String>, with T inferred as Any.
 */
public fun <T> Array<out T>.C(element: T): Boolean = ArraysKt___ArraysKt.C(this, element)
public fun ShortArray.D(element: Short): Boolean = ArraysKt___ArraysKt.D(this, element)
public fun <T> Array<out T>.F(): List<T> = ArraysKt___ArraysKt.F(this)
public fun IntArray.H(): Int = ArraysKt___ArraysKt.H(this)
public fun <T> Array<out T>.I(): T = ArraysKt___ArraysKt.I(this)
public fun <T> Array<out T>.J(): T? = ArraysKt___ArraysKt.J(this)
public fun <T> Array<out T>.L(): Int = ArraysKt___ArraysKt.L(this)
/**
 * Takes any Int as index and returns a nullable T; the wrapper adds no bounds check, leaving
 * out-of-range handling to the target.
 */
public fun <T> Array<out T>.M(index: Int): T? = ArraysKt___ArraysKt.M(this, index)
public fun ByteArray.N(element: Byte): Int = ArraysKt___ArraysKt.N(this, element)
public fun IntArray.P(element: Int): Int = ArraysKt___ArraysKt.P(this, element)
public fun LongArray.Q(element: Long): Int = ArraysKt___ArraysKt.Q(this, element)
public fun <T> Array<out T>.R(element: T): Int = ArraysKt___ArraysKt.R(this, element)
public fun ShortArray.S(element: Short): Int = ArraysKt___ArraysKt.S(this, element)
/**
 * All nine parameters after the receiver are passed in order; transform may be null and is
 * forwarded as null.
 */
public fun <T> Array<out T>.V(buffer: Appendable, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, mask: Int, marker: Any?): Appendable = ArraysKt___ArraysKt.V(this, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker)
public fun IntArray.W(): Int = ArraysKt___ArraysKt.W(this)
public fun ByteArray.X(element: Byte): Int = ArraysKt___ArraysKt.X(this, element)
public fun IntArray.Z(element: Int): Int = ArraysKt___ArraysKt.Z(this, element)
public fun LongArray.a0(element: Long): Int = ArraysKt___ArraysKt.a0(this, element)
public fun <T> Array<out T>.b0(element: T): Int = ArraysKt___ArraysKt.b0(this, element)
public fun ShortArray.c0(element: Short): Int = ArraysKt___ArraysKt.c0(this, element)
public fun CharArray.e0(): Char = ArraysKt___ArraysKt.e0(this)
public fun <T> Array<out T>.f0(): T? = ArraysKt___ArraysKt.f0(this)
public fun <T> Array<out T>.g0(indices: IntRange): List<T> = ArraysKt___ArraysKt.g0(this, indices)
public fun <T> Array<out T>.i0(): List<T> = ArraysKt___ArraysKt.i0(this)
public fun IntArray.j0(): List<Int> = ArraysKt___ArraysKt.j0(this)
public fun <T> Array<out T>.k0(): List<T> = ArraysKt___ArraysKt.k0(this)
public fun <T> Array<out T>.l0(): Set<T> = ArraysKt___ArraysKt.l0(this)
/**
 * The Sequence result comes straight from the target; this wrapper adds no laziness or copy of its
 * own.
 */
public fun <T> Array<out T>.x(): Sequence<T> = ArraysKt___ArraysKt.x(this)
