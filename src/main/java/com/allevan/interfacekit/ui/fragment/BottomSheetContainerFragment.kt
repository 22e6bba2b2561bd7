/*
 * Bottom-sheet dialog fragment that acts as a navigation controller for pushed and popped screens
 * and keeps its sheet fully expanded. The sheet is expanded when the dialog is shown and again
 * after every push or pop. Collapse is skipped, so dragging down goes straight from expanded to
 * hidden. The view is the container binding's root, tinted with a background color taken from the
 * arguments.
 */
package com.allevan.interfacekit.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.allevan.interfacekit.DrawableResources
import com.allevan.interfacekit.ResourceIds
import com.allevan.interfacekit.ThemeResources
import com.allevan.interfacekit.databinding.BottomSheetDialogFragmentContainerBinding
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.ui.viewBinding

internal class BottomSheetContainerFragment : BottomSheetDialogFragment(),
    NavigationController<BottomSheetContainerFragment> {

    companion object {
        private fun expandOnShow(dialogInterface: DialogInterface) {
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // Finds the sheet by the design bottom sheet id; if it is missing, nothing changes.
            bottomSheetDialog.findViewById<FrameLayout>(ResourceIds.designBottomSheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).run {
                    this.state = BottomSheetBehavior.STATE_EXPANDED
                    // With collapse skipped, dragging down hides the sheet instead of stopping at
                    // the peek height.
                    this.skipCollapsed = true
                }
            }
        }
    }

    override fun getLayoutId(): Int = ResourceIds.container

    val binding by viewBinding(BottomSheetDialogFragmentContainerBinding::inflate)

    override fun onFragmentPushed(layout: Fragment) {
        super.onFragmentPushed(layout)
        // The content changes with the pushed screen, so the sheet is expanded again; before the
        // dialog exists this does nothing.
        dialog?.let(::expandOnShow)
    }

    override fun onFragmentPopped(layout: Fragment) {
        super.onFragmentPopped(layout)
        dialog?.let(::expandOnShow)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        return bottomSheetDialog.apply { setOnShowListener { expandOnShow(it) } }
    }

    /**
     * Ignores inflater and container; the layout comes from the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs whenever arguments exist; a missing color key is read as 0.
        arguments?.getInt("EXTRA_BACKGROUND_COLOR")?.also { color ->
            binding.root.apply {
                background =
                    ResourcesCompat.getDrawable(resources, DrawableResources.bottomSheetBackground, null)
                backgroundTintList = ColorStateList.valueOf(color)
            }

        }
    }

    override fun getTheme() = ThemeResources.bottomSheetTheme
}
