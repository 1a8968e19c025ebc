@file:JvmName("Transformations")

package androidx.lifecycle

import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import androidx.arch.core.util.Function

/**
 * Creates a [LiveData] that only emits a value of this [LiveData] when it is not equal
 * to the last value emitted by the result.
 *
 * If the value [has not been set][.getValue], the first update will
 * always trigger the observers.
 *
 * @param X The type of the values of this [LiveData].
 *
 * @return A new LiveData object that only pushes distinct updates to observers.
 */
@JvmName("distinctUntilChanged")
@CheckResult
@MainThread
fun <X> LiveData<X>.distinctUntilChanged(): LiveData<X> {
    // Stays true only when the source has no value yet, so its first emission passes even when it
    // is null (null to null would otherwise be dropped).
    var firstTime = true

    val outputLiveData =
        if (isInitialized) {
            // Seeded with the source's current value, so when the source delivers that same value
            // on activation it is filtered out.
            firstTime = false
            MediatorLiveData<X>(this.value)
        } else MediatorLiveData<X>()

    outputLiveData.addSource(this, Observer { currentValue ->
        val previousValue = outputLiveData.value

        // Equality uses equals(). A null to null change passes only on the first emission, and a
        // value to null change always passes.
        if (firstTime ||
            previousValue == null && currentValue != null ||
            previousValue != null && previousValue != currentValue
        ) {
            firstTime = false
            outputLiveData.value = currentValue
        }
    })

    return outputLiveData
}

/**
 * Creates a [LiveData] mapped from another [LiveData] by a given `transform`.
 *
 * @param transform A funtion to apply on `EVALUE` events
 * from `source`.
 * @param [X] The type of entities, contained in the `source`.
 * @param [Y] The type of resulting entities.
 *
 * @return A new LiveData object, emitting `Y` entities.
 */
@JvmName("map")
@CheckResult
@MainThread
fun <X, Y> LiveData<X>.map(transform: (X) -> Y): LiveData<Y> {
    // Seeding runs transform on the current value right away, so the result has a value before any
    // emission. Transform can run again when the source delivers that value.
    val result =
        if (isInitialized) MediatorLiveData<Y>(transform(this.value as X))
        else MediatorLiveData<Y>()
    result.addSource(this, Observer { value -> result.value = transform(value) })
    return result
}

/**
 * Returns a [LiveData] mapped from another [LiveData] by a given `mapFunction`.
 *
 * @param mapFunction A funtion to apply on VALUE events from `source`.
 *
 * Deprecated: Use the lambda version (without @link Function) of map: [.map]
 */
@JvmName("map")
@CheckResult
@MainThread
@Deprecated(
    "Use the lambda version: [.map]",
    ReplaceWith("this.map(mapFunction)", "androidx.lifecycle.Transformations.map")
)
fun LiveData<Any?>.map(mapFunction: Function<Any?, Any?>): LiveData<Any?> {
    // Unlike the lambda version, this result is never seeded and stays unset until the source
    // emits.
    val result: MediatorLiveData<Any?> = MediatorLiveData<Any?>()
    result.addSource(this, Observer { value -> result.value = mapFunction.apply(value) })
    return result
}

/**
 * Creates a [LiveData] mapped from another [LiveData] by a given `transform`, which
 * returns [LiveData].
 *
 *
 * An example of such a transformation is when a value of the resulting [LiveData],
 * depends on the [LiveData] stored in the value of the `trigger` [LiveData]. If
 * that `LiveData` is new, then this transformation can automatically unsubscribe from the
 * *previous* `LiveData` and subscribes to the *current* one.
 *
 *
 * Note that any [ values][LiveData.setValue] set to the [LiveData] returned by the
 * function will be ignored if called after reassigning the source to avoid unpredictable behavior.
 *
 * @param transform A function to apply on `EVALUE` events from `source`.
 * @param [X] The type of entities, contained in the `source`.
 * @param [Y] The type of resulting entities.
 *
 * @return A new LiveData object, emitting `Y` elements.
 */
@JvmName("switchMap")
@CheckResult
@MainThread
fun <X, Y> LiveData<X>.switchMap(
    transform: (X) -> LiveData<Y>
): LiveData<Y> {
    // The inner LiveData currently forwarded to the result. It starts null even when one was built
    // for seeding, so the first emission always subscribes.
    var liveData: LiveData<Y>? = null
    val result: MediatorLiveData<Y> =
        if (isInitialized) {
            val initialLiveData = transform(this.value as X)

            // The null check covers a transform that returns null to this caller.
            if (initialLiveData != null && initialLiveData.isInitialized)
                MediatorLiveData(initialLiveData.value)
            else
                MediatorLiveData()
        } else
            MediatorLiveData()

    result.addSource(this, Observer { value ->
        val newLiveData = transform(value)

        // Re-adding the same source with a new observer would make MediatorLiveData throw, so the
        // same instance keeps its existing subscription.
        if (liveData === newLiveData) {
            return@Observer
        }

        // The old source is removed before the swap so its later values no longer reach the
        // result.
        liveData?.let { oldSource -> result.removeSource(oldSource) }
        liveData = newLiveData

        // If transform returns null, the result stops forwarding until a later emission yields a
        // LiveData.
        newLiveData?.let { liveDataToObserve ->
            result.addSource(liveDataToObserve) { value -> result.value = value }
        }
    })

    return result
}


/**
 * Returns a [LiveData] mapped from another [LiveData] by a given `switchMapFunction`, which
 * returns [LiveData].
 *
 *
 * An example of such a transformation is when a value of the resulting [LiveData] depends
 * on the [LiveData] stored in the value of the `trigger` [LiveData]. If that
 * `LiveData` is new, then this transformation can automatically unsubscribe from the *previous*
 * `LiveData` and subscribes to the *current* one.
 *
 *
 * Note that any [ values][LiveData.setValue] set to the [LiveData] returned by the
 * function will be ignored if called after reassigning the source to avoid unpredictable behavior.
 *
 * @param switchMapFunction A function to apply on VALUE events from `source`.
 *
 * Deprecated: Use the lambda version (without @link Function) of switchMap [.switchMap]
 */
@JvmName("switchMap")
@CheckResult
@MainThread
@Deprecated(
    "Use the lambda version: [.switchMap]",
    ReplaceWith("this.switchMap(switchMapFunction)", "androidx.lifecycle.Transformations.switchMap")
)
fun LiveData<Any?>.switchMap(switchMapFunction: Function<Any?, Any?>): LiveData<Any?> {
    val result: MediatorLiveData<Any?> = MediatorLiveData<Any?>()
    // The current inner LiveData is held in the observer object, so each call keeps its own state.
    result.addSource(this, object : Observer<Any?> {
        var liveData: LiveData<Any?>? = null

        override fun onChanged(value: Any?) {
            val newLiveData = switchMapFunction.apply(value) as LiveData<Any?>?

            if (liveData === newLiveData) {
                return
            }

            if (liveData != null) {
                result.removeSource(liveData!!)
            }

            liveData = newLiveData

            if (liveData != null) {
                result.addSource(liveData!!) { x -> result.setValue(x) }
            }
        }
    })
    return result
}
