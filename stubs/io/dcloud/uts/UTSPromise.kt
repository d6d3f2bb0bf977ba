// Stand-in for the uni-app (DCloud) runtime's UTS promise.
package io.dcloud.uts

import kotlinx.coroutines.*

class UTSPromise<T>(internal val deferred: Deferred<T>)

fun <T> wrapUTSPromise(block: suspend () -> T): UTSPromise<T> =
    UTSPromise(CoroutineScope(Dispatchers.Unconfined).async { block() })

fun <T> UTSPromise<T>.toDeferred(): Deferred<T> = deferred
