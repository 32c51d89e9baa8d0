/*
 * Stand-in for Firebase Realtime Database, which no registry serves: one location held in memory.
 * A single-value listener gets a snapshot of what was stored, or onCancelled when an error is set.
 */
package com.google.firebase.database

class DatabaseReference {
    private var value: Any? = null

    /**
     * When set, reads are cancelled with this error.
     */
    var error: DatabaseError? = null

    fun setValue(value: Any?) {
        this.value = value
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val readError = error
        if (readError != null) listener.onCancelled(readError) else listener.onDataChange(DataSnapshot(value))
    }
}

class DataSnapshot(val value: Any?)

class DatabaseError(val message: String) {
    fun toException(): Exception = RuntimeException(message)
}

interface ValueEventListener {
    fun onDataChange(data: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
