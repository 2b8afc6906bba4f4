/*
 * Builds the home screen's category rows by launching eight fetches at once in the caller's scope,
 * then awaiting each one. Most results pass through Repository.filterItems, and only non-empty
 * lists become labelled rows. Rows follow the order of the awaits, not the order of launch.
 */
package app.core

import cc.solsavia.tv.data.model.CategoryRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HomeCategoriesLoader {

    /**
     * As a CoroutineScope extension, the async children belong to the caller's scope. A failed
     * fetch rethrows at its await and escapes buildList.
     */
    suspend fun CoroutineScope.invoke(): List<CategoryRow> {
        return buildList {
            // All categories are fetched concurrently, then added in display order, skipping empty ones.
            val trendingDef = async { trending() }
            val acclaimedDef = async { acclaimedSeries() }
            val actionDef = async { action() }
            val comedyDef = async { comedy() }
            val dramaDef = async { drama() }
            val scifiDef = async { scifi() }
            val animationDef = async { animation() }
            val suspenseDef = async { suspense() }

            // The emptiness check runs after filtering. If filterItems removes all ten fetched
            // items, no row is added.
            val trendingList = Repository.filterItems(trendingDef.await())
            if (trendingList.isNotEmpty()) add(CategoryRow("Tendencias de la semana", trendingList))
            val acclaimedList = acclaimedDef.await()
            if (acclaimedList.isNotEmpty()) add(CategoryRow("Series aclamadas", acclaimedList))

            val actionList = Repository.filterItems(actionDef.await())
            if (actionList.isNotEmpty()) add(CategoryRow("Acción y Aventura", actionList))

            val scifiList = Repository.filterItems(scifiDef.await())
            if (scifiList.isNotEmpty()) add(CategoryRow("Ciencia Ficción y Fantasía", scifiList))

            val dramaList = Repository.filterItems(dramaDef.await())
            if (dramaList.isNotEmpty()) add(CategoryRow("Dramas y Emociones", dramaList))

            val comedyList = Repository.filterItems(comedyDef.await())
            if (comedyList.isNotEmpty()) add(CategoryRow("Comedias y Diversión", comedyList))

            val suspenseList = Repository.filterItems(suspenseDef.await())
            if (suspenseList.isNotEmpty()) add(CategoryRow("Suspenso y Misterio", suspenseList))

            val animationList = Repository.filterItems(animationDef.await())
            if (animationList.isNotEmpty()) add(CategoryRow("Animación para todos", animationList))
        }
    }
}
