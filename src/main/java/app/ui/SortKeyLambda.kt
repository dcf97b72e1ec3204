/*
 * Maps an EntityId to its inner entityId as text, for use as a function value.
 */
package app.ui

object SortKeyLambda : (EntityId) -> CharSequence {

    override fun invoke(entityId: EntityId): CharSequence {
        return toText(entityId)
    }

    fun toText(entityId: EntityId): CharSequence {
        return entityId.entityId.toString()
    }

}
