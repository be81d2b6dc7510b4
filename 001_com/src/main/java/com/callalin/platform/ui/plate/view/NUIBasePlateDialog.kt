/*
 * Shows a dialog that lists the recipes of one plate group in a grid. A view model loads the plate
 * in onCreate and exposes a UI state flow. onStart starts collecting that state on the main thread
 * and onStop cancels the collection. Loading hides the content, Success fills the grid and raises
 * the dim, and Error opens an alert whose confirm button reports the error and closes the dialog.
 * The filter and the repository must be set before onCreate, because that is where the view model
 * takes them.
 */
package com.callalin.platform.ui.plate.view

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callalin.core_ktx.core.utils.NXPUIUtil
import com.callalin.core_ktx.operate.plate.NXPBasePlate
import com.callalin.core_ktx.operate.plate.NXPSdkApiBasePlate
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiBasePlateBinding
import com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.NUIBasePlateLogger
import com.callalin.platform.ui.plate.NUIBasePlateUiState
import com.callalin.platform.ui.plate.NUIBasePlateViewModel
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIThemeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class NUIBasePlateDialog: NUIDialogBase() {

    private lateinit var viewModel: NUIBasePlateViewModel

    var logger: NUIBasePlateLogger? = null

    var ignoreUserInteractions = false

    var onUserDismissListener: (NUIPlate) -> Unit = {}

    var onErrorListener: (NUIError) -> Unit = {}

    /**
     * While ignoreUserInteractions is true, the getter returns a no-op instead of the stored
     * listener. The adapter reads this property on each tap, so taps are dropped without the
     * stored listener being replaced.
     */
    var onClickListener: (NUIRecipe) -> Unit = {}
        get() = if (ignoreUserInteractions) { _ -> } else field

    /**
     * The reference is copied into the view model in onCreate, so assigning a new filter after
     * that point does not reach the view model.
     */
    var recipeFilter: (suspend (NUIRecipe) -> Boolean)? = null

    /**
     * Passed to the view model constructor in onCreate, so any replacement must happen before
     * then.
     */
    internal var repository: NXPBasePlate = NXPSdkApiBasePlate

    private var _binding: NuiBasePlateBinding? = null

    /**
     * Read from the arguments in onCreate and defaults to 0 when the key is absent. It is also
     * passed to logger.init on each displayed plate.
     */
    private var group: Int = 0

    private var uiStateJob: Job? = null

    /**
     * Only non-null between createView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: NuiBasePlateBinding
        get() = _binding!!

    /**
     * For example, a landscape configuration gives 5 columns, and portrait or any other
     * orientation gives 3.
     */
    private fun getRecipeSpanCount(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            5
        } else {
            3
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        group = arguments.getInt(ARG_GROUP, 0)
        viewModel = NUIBasePlateViewModel(repository).apply {
            recipeFilter = this@NUIBasePlateDialog.recipeFilter
            // Loading starts before any view exists, so the state may already be Success by the
            // time the grid is built.
            loadPlate(group)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = NuiBasePlateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The dim starts at zero so the screen is not darkened while loading. displayPlate raises
        // it to 0.5 once a plate arrives.
        dialog?.window?.setDimAmount(0f)

        binding.appBar.init()
        binding.recipeRecycler.update()
    }

    private fun NuiTopAppBarDataBinding.init() {
        val clickListener = object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                dismissByUser()
            }
        }
        commonTitleBarInfo = NUICommonTitleBarInfo(
            backButtonVisibility = 4,
            clickListener = clickListener
        )
    }

    /**
     * Builds a new adapter and grid each call, and seeds it with the current Success recipes. This
     * means a rebuild after a configuration change does not show an empty grid while waiting for
     * the next emission.
     */
    private fun RecyclerView.update() {
        val adapter = NUIPlateAdapter(
            onClick = { onClickListener.invoke(it) }
        ).apply {
            val uiState = viewModel.basePlateUiState.value
            if (uiState is NUIBasePlateUiState.Success) {
                submitList(uiState.plate.recipes)
            }
        }
        this.adapter = adapter
        layoutManager = GridLayoutManager(context, getRecipeSpanCount())
        addItemDecoration(
            NUIPlateDecoration(
                border = NUIPlateDecoration.Border(
                    color = NUIThemeUtils.getAttributeData(context, R.attr.toyColorOutline),
                    thickness = resources.getDimension(R.dimen.baseplate_recipe_thickness)
                )
            )
        )
    }

    override fun onBackPressed() {
        dismissByUser()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val uiState = viewModel.basePlateUiState.value
        // The logger hears onDismiss only when a plate was loaded, matching the onDisplay call
        // made in displayPlate.
        if (uiState is NUIBasePlateUiState.Success) {
            logger?.onDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clear()
    }

    override fun onStart() {
        super.onStart()
        // This scope is not bound to any lifecycle, so the cancel in onStop is what stops
        // collection. Dispatchers.Main.immediate applies a state without re-dispatching when the
        // caller is already on the main thread.
        uiStateJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            viewModel.basePlateUiState.collectLatest {
                when (it) {
                    is NUIBasePlateUiState.Loading -> {
                        // INVISIBLE hides the content but keeps its layout size.
                        binding.root.visibility = View.INVISIBLE
                    }
                    is NUIBasePlateUiState.Success -> {
                        displayPlate(it.plate)
                    }
                    is NUIBasePlateUiState.Error -> {
                        displayErrorDialog(it.error)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        uiStateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Compares against the theme that newInstance stored. Only the full-screen style hides the
        // system UI, and this is re-applied on every resume.
        val isFullScreen = arguments?.getInt(
            "android:theme"
        ) == R.style.ToyDialogThemeFullScreen
        if (isFullScreen) {
            dialog?.window?.let { NXPUIUtil.hideSystemUI(it) }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the grid so the span count follows the new orientation.
        binding.recipeRecycler.update()
    }

    /**
     * Both the back button and the app bar button route here. The dialog is dismissed first, and
     * the plate is reported only in the Success state, so closing during loading or after an error
     * calls no listener.
     */
    private fun dismissByUser() {
        if (!ignoreUserInteractions) {
            super.dismiss()
            val uiState = viewModel.basePlateUiState.value
            if (uiState is NUIBasePlateUiState.Success) {
                onUserDismissListener.invoke(uiState.plate)
            }
        }
    }

    private fun displayPlate(plate: NUIPlate) {
        // Runs on every Success emission, so the logger is re-initialised and told about a display
        // each time.
        logger?.init(group, plate)
        logger?.onDisplay()
        dialog?.window?.setDimAmount(0.5f)
        binding.root.visibility = View.VISIBLE
        binding.appBar.commonTitleBarInfo?.title = plate.title
        binding.appBar.title.text = plate.title
        // If the grid holds no NUIPlateAdapter, the recipes are silently not shown.
        val adapter = binding.recipeRecycler.adapter as? NUIPlateAdapter
        adapter?.submitList(plate.recipes)
    }

    private fun displayErrorDialog(error: NUIError) {
        val messageDialog = NUIAlertDialog(activity).apply {
            setMessage(error.message)
            setPositiveButton(
                buttonText = NUILocaleManager.localizedContext(this@NUIBasePlateDialog.activity.applicationContext)
                    .getString(R.string.confirm)
            ) {
                // The error listener runs before the plain dismiss. Because dismissByUser is not
                // used here, onUserDismissListener is not called on this path.
                onErrorListener.invoke(error)
                this@NUIBasePlateDialog.dismiss()
            }
        }
        messageDialog.show()
    }

    companion object {
        private const val ARG_GROUP = "group"

        fun newInstance(activity: Activity, group: Int) = NUIBasePlateDialog().apply {
            // The theme is stored under "android:theme" so that onResume can detect the
            // full-screen style.
            arguments = bundleOf(
                ARG_GROUP to group,
                "android:theme" to NUIDialogBase.getToyDefaultTheme(activity)
            )
        }
    }
}
