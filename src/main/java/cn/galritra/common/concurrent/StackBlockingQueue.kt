/*
 * Adapts a LinkedBlockingDeque to the BlockingQueue interface in last-in-first-out order. Every
 * insertion pushes onto the deque's head, and take, poll, remove() and peek read that head, so the
 * newest element comes out first. The deque is the only state and supplies all locking and
 * blocking; its capacity defaults to Int.MAX_VALUE.
 */
package cn.galritra.common.concurrent

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

class StackBlockingQueue<T>(capacity: Int = Int.MAX_VALUE) : BlockingQueue<T> {

    private val mBlockingQueue: LinkedBlockingDeque<T> = LinkedBlockingDeque(capacity)

    /**
     * addFirst throws IllegalStateException when the deque is full, so reaching the return means
     * the element was stored, as the Collection contract requires.
     */
    override fun add(element: T): Boolean {
        //last in first output
        mBlockingQueue.addFirst(element)
        return true
    }

    /**
     * Unlike add, a full deque makes this return false instead of throwing.
     */
    override fun offer(t: T): Boolean {
        return mBlockingQueue.offerFirst(t)
    }

    /**
     * Blocks until the deque has room.
     */
    override fun put(t: T) {
        return mBlockingQueue.putFirst(t)
    }

    override fun offer(t: T, timeout: Long, unit: TimeUnit): Boolean {
        return mBlockingQueue.offerFirst(t, timeout, unit)
    }

    override fun take(): T {
        return mBlockingQueue.takeFirst()
    }

    override fun poll(timeout: Long, unit: TimeUnit): T? {
        return mBlockingQueue.pollFirst(timeout, unit)
    }

    override fun remainingCapacity(): Int {
        return mBlockingQueue.remainingCapacity()
    }

    override fun remove(element: T): Boolean {
        return mBlockingQueue.remove(element)
    }

    override fun contains(element: T): Boolean {
        return mBlockingQueue.contains(element)
    }

    override fun drainTo(c: MutableCollection<in T>): Int {
        return mBlockingQueue.drainTo(c)
    }

    override fun drainTo(c: MutableCollection<in T>, maxElements: Int): Int {
        return mBlockingQueue.drainTo(c, maxElements)
    }

    override fun remove(): T {
        return mBlockingQueue.removeFirst()
    }

    override fun poll(): T? {
        return mBlockingQueue.pollFirst()
    }

    override fun element(): T {
        return mBlockingQueue.element()
    }

    override fun peek(): T? {
        return mBlockingQueue.peekFirst()
    }

    override val size: Int
        get() = mBlockingQueue.size

    override fun isEmpty(): Boolean {
        return mBlockingQueue.isEmpty()
    }

    /**
     * The iterator runs from head to tail, so it yields the newest element first.
     */
    override fun iterator(): MutableIterator<T> {
        return mBlockingQueue.iterator()
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        return mBlockingQueue.containsAll(elements)
    }


    /**
     * Each element goes through add, so [a, b, c] ends with c at the head and take returns c, b,
     * then a. Adding the queue to itself is rejected with IllegalArgumentException. Putting
     * add(element) before the accumulator keeps || from short-circuiting, so every element is
     * still added once the result is true. If the deque fills partway through, add throws and the
     * elements already pushed stay.
     */
    override fun addAll(elements: Collection<T>): Boolean {
        require(elements !== this)
        return elements.fold(false) { accumulator, element -> add(element) || accumulator }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        return mBlockingQueue.removeAll(elements)
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        return mBlockingQueue.retainAll(elements)
    }

    override fun clear() {
        mBlockingQueue.clear()
    }
}
