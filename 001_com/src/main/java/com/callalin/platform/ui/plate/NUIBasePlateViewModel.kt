/*
 * Loads one plate per group from the repository and exposes the outcome as a StateFlow that starts
 * at Loading. On success, each recipe is converted through NUIRecipe.createWithMeta, optionally
 * narrowed by recipeFilter, and published as Success. On failure, the error is mapped to NUIError
 * and published as Error. The state is never set back to Loading, so a repeat load keeps the
 * previous result visible until the new one lands. clear cancels the shared scope, which ends any
 * in-flight load.
 */
package com.callalin.platform.ui.plate

import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.operate.plate.NXPBasePlate
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class NUIBasePlateViewModel(
    private val repository: NXPBasePlate
) {

    /**
     * SupervisorJob stops one failed child from cancelling the scope for later loads.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * Read when the result arrives, not when loadPlate is called; null keeps every recipe.
     */
    var recipeFilter: (suspend (NUIRecipe) -> Boolean)? = null

    private val _basePlateUiState: MutableStateFlow<NUIBasePlateUiState> =
        MutableStateFlow(NUIBasePlateUiState.Loading)

    val basePlateUiState: StateFlow<NUIBasePlateUiState> = _basePlateUiState.asStateFlow()

    fun loadPlate(group: Int) {
        scope.launch {
            repository.getPlate(group)
                .onSuccess { plate ->
                    val (title, recipes) = plate
                    val nuiRecipes = recipes
                        .map { recipe ->
                            NUIRecipe.createWithMeta(recipe.type, recipe.title, recipe.meta)
                        }
                    // The suspending filter runs in list order; for example, three recipes with
                    // one rejected give a two-recipe plate.
                    val filteredRecipes = recipeFilter?.let { filter ->
                        nuiRecipes.filter { recipe ->
                            filter(recipe)
                        }
                    } ?: nuiRecipes
                    _basePlateUiState.value = NUIBasePlateUiState.Success(
                        plate = NUIPlate(
                            title = title,
                            recipes = filteredRecipes
                        )
                    )
                }
                .onFailure { error ->
                    val nuiError = if (error is NXPError) {
                        // An NXPError keeps its code, with null text or detail turned into empty
                        // strings; any other throwable gets code 0 and its message.
                        NUIError(
                            code = error.errorCode,
                            message = error.errorText.orEmpty(),
                            detail = error.errorDetail.orEmpty()
                        )
                    } else {
                        NUIError(
                            code = 0,
                            message = error.message.orEmpty()
                        )
                    }
                    _basePlateUiState.value = NUIBasePlateUiState.Error(nuiError)
                }
        }
    }

    fun clear() {
        scope.coroutineContext.cancel()
    }
}
