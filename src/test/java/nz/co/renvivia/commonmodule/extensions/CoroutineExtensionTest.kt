/*
 * Tests the coroutine helpers: launchAsync, asyncJobs and cancelAllJobs; asyncAwait, async and
 * cancelAllAsync; await on a Task; and getValue on a reference. onMain wraps a block's outcome in
 * a Result so both returned values and thrown errors can be asserted. It idles the main looper
 * while waiting, because launchAsync runs its block there.
 */
package nz.co.renvivia.commonmodule.extensions

import android.os.Looper
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import nz.co.renvivia.commonmodule.extensions.async as ioAsync
import nz.co.renvivia.commonmodule.idleMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineExtensionTest {

    /**
     * Runs block through launchAsync on the main thread, idling the main looper until it ends.
     */
    private fun <T> onMain(block: suspend () -> T): Result<T> {
        // Stays null until the block ends; once set it holds either the value or the exception.
        var result: Result<T>? = null
        launchAsync { result = runCatching { block() } }
        // launchAsync only schedules the block on the main looper, so the looper must idle before
        // a result exists.
        idleMainLooperUntil { result != null }
        return result!!
    }

    @Test
    fun launchAsyncRunsOnTheMainThreadAndCancelAllJobsCancelsAWaitingJob() {
        assertEquals(Looper.getMainLooper().thread, onMain { Thread.currentThread() }.getOrThrow())

        var finished = false
        launchAsync {
            // The looper clock never advances sixty seconds, so the job stays suspended until it
            // is cancelled.
            delay(60_000)
            finished = true
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Relies on launchAsync having appended the new job as the last entry.
        val job = asyncJobs.last()
        cancelAllJobs()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(job.isCancelled)
        assertFalse(finished)
        // Once cancelled, the job must also no longer be listed in asyncJobs.
        assertFalse(job in asyncJobs)
    }

    @Test
    fun asyncAwaitComputesOffTheMainThreadAndCancelAllAsyncCancelsARunningBlock() {
        var thread: Thread? = null
        // asyncAwait runs its block on another thread and returns the value to the awaiting
        // coroutine.
        testLaunchAsync { thread = asyncAwait { Thread.currentThread() } }
        assertNotEquals(Thread.currentThread(), thread)

        lateinit var deferred: Deferred<Unit>
        // ioAsync returns a Deferred at once, and the delay keeps it running when cancelAllAsync
        // is called.
        testLaunchAsync { deferred = ioAsync { delay(60_000) } }
        cancelAllAsync()
        // join returns without throwing once the job has ended, so the test can then check
        // isCancelled.
        testLaunchAsync { deferred.join() }
        assertTrue(deferred.isCancelled)
    }

    @Test
    fun taskAwaitReturnsTheResultThrowsTheFailureAndReturnsANullResult() {
        assertEquals(3, onMain { Tasks.forResult(3).await() }.getOrThrow())
        val failure = onMain { Tasks.forException<Int>(IllegalStateException("boom")).await() }
        assertEquals("boom", failure.exceptionOrNull()?.message)
        // A Task<Void> completed with null comes back as a null value, not as a failure.
        assertNull(onMain { Tasks.forResult<Void>(null).await() }.getOrThrow())
    }

    @Test
    fun databaseGetValueReturnsTheStoredDataAndThrowsWhenCancelled() {
        val reference = DatabaseReference().apply { setValue("Ann") }
        // A value stored with setValue comes back through getValue.
        assertEquals("Ann", onMain { reference.getValue() }.getOrThrow().value)

        // Once error is set, getValue throws an exception that carries the error's message.
        reference.error = DatabaseError("Permission denied")
        assertEquals("Permission denied", onMain { reference.getValue() }.exceptionOrNull()?.message)
    }
}
