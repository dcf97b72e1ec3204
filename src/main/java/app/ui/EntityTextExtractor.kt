/*
 * Function object that maps an EntityId to the string form of its entityId.
 */
package app.ui

internal object EntityTextExtractor : (EntityId) -> CharSequence {

    override fun invoke(justToMakeItACollector: EntityId): CharSequence {
        return extractText(justToMakeItACollector)
    }

    fun extractText(entityData: EntityId): CharSequence = entityData.entityId.toString()
}
