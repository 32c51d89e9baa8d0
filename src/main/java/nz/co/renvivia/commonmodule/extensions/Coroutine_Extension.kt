package nz.co.renvivia.commonmodule.extensions

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Collections

val asyncJobs: MutableList<Job> = mutableListOf()
val deferredObjects: MutableList<Deferred<*>> = Collections.synchronizedList(mutableListOf())

/**
 * Launches a coroutine on the main thread.
 */
fun launchAsync(block: suspend CoroutineScope.() -> Unit) {

    // Each call gets its own scope, so the job is not bound to any lifecycle; only cancelAllJobs
    // reaches it.
    val job = CoroutineScope(Dispatchers.Main).launch(block = block)
    asyncJobs.add(job)
    job.invokeOnCompletion {
        asyncJobs.remove(job) //Remove if job is completed or cancelled
    }
}

/**
 * Runs a coroutine blocking the current thread, for unit testing only.
 */

fun testLaunchAsync(block: suspend CoroutineScope.() -> Unit) = runBlocking(block = block)

/**
 * Cancels all async coroutine jobs that will cause them to be skipped.
 */
fun cancelAllJobs() {
    val jobsSize = asyncJobs.size
    if (jobsSize > 0) {
        // Walks from the end so that a job removing itself from the list on cancel cannot shift an
        // index not yet visited.
        for (i in (jobsSize - 1) downTo 0) {
            asyncJobs[i].cancel()
        }
    }
}

/**
 * Async calls for IO Thread.
 */
suspend fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> {

    val deferred = CoroutineScope(Dispatchers.IO).async(block = block)
    deferredObjects.add(deferred)
    deferred.invokeOnCompletion {
        deferredObjects.remove(deferred) //Remove if job is completed or cancelled
    }
    return deferred
}

/**
 * Runs the block on the IO thread and awaits its result.
 */
suspend fun <T> asyncAwait(block: suspend CoroutineScope.() -> T): T {
    // The block runs in a separate scope, so cancelling the caller ends only the wait; the block
    // keeps running until cancelAllAsync.
    return async(block = block).await()
}

/**
 * Cancels all async calls.
 */
fun cancelAllAsync() {
    val jobsSize = deferredObjects.size
    if (jobsSize > 0) {
        for (i in (jobsSize - 1) downTo 0) {
            deferredObjects[i].cancel()
        }
    }
}

/**
 * Returns the result of an operation previously handled by a Task in a coroutine function.
 */
suspend fun <T> Task<T>.await():T {
    return suspendCancellableCoroutine { cont ->
        this.addOnCompleteListener{
            if(it.isSuccessful){
                cont.resume(it.result as T)
            }else{
                it.exception?.let { exception -> cont.resumeWithException(exception) } ?: cont.cancel()
            }
        }
    }
}

/**
 * Returns data snapshot of a database operation once.
 * Dispatch on IO Thread.
 */
suspend fun DatabaseReference.getValue(): DataSnapshot {
    return asyncAwait {
        suspendCancellableCoroutine { continuation ->

            this@getValue.addListenerForSingleValueEvent(
                FValueEventListener(
                    onDataChange = { continuation.resume(it) },
                    onCancelled = { continuation.resumeWithException(it.toException()) })
            )
        }
    }
}
