/*
 * Adapts two lambdas to Firebase's ValueEventListener by passing each snapshot or error to the
 * matching lambda unchanged.
 */
package nz.co.renvivia.commonmodule.extensions

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * A ValueEventListener made of two lambdas.
 */
class FValueEventListener(
    val onDataChange: (DataSnapshot) -> Unit,
    val onCancelled: (DatabaseError) -> Unit
) : ValueEventListener {
    /**
     * invoke calls the constructor's lambda property of the same name, not this override again.
     */
    override fun onDataChange(data: DataSnapshot) = onDataChange.invoke(data)

    override fun onCancelled(error: DatabaseError) = onCancelled.invoke(error)
}
