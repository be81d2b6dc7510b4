/*
 * Renders the saved in-app accounts and an add-account row in a RecyclerView, using ListAdapter
 * with a DiffUtil callback that matches accounts by session userId. getItemViewType maps each
 * NUIAccountListItem subtype to a view type, and onCreateViewHolder inflates the matching binding.
 * onBindViewHolder then passes the item and the constructor callbacks to that holder. Holders are
 * recycled, so each bind path clears the touch and click listeners it does not use, and a row that
 * changes state keeps no stale handlers. Both holders share the companion's pressed-text-color
 * effect.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.callalin.core.session.NXToySession
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.databinding.NuiInappAccountAddItemBinding
import com.callalin.platform.ui.databinding.NuiInappAccountListItemBinding
import com.callalin.platform.ui.util.NUILocaleManager
import androidx.recyclerview.widget.RecyclerView

class NUIAccountListAdapter(
    private val onAccountClick: (NXToySession) -> Unit,
    private val onDeleteAccountClick: (NXToySession) -> Unit,
    private val onAddAccountClick: () -> Unit = {},
    private val maxCacheableCount: Int,
) : ListAdapter<NUIAccountListItem, RecyclerView.ViewHolder>(NUIAccountListDiffCallback) {
    companion object {
        private const val VIEW_TYPE_ACCOUNT = 0
        private const val VIEW_TYPE_ADD_ACCOUNT = 1

        /**
         * Returns the packed color from a theme attribute. With resolveRefs true, a reference to a
         * color resource is followed, so typedValue.data holds the final value.
         */
        private fun resolveThemeColor(context: Context, @AttrRes attrRes: Int): Int {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(attrRes, typedValue, true)
            return typedValue.data
        }

        /**
         * View(root)에 터치 리스너를 설정하여 pressed 상태에 따라 TextView의 색상을 변경합니다.
         * - ACTION_DOWN: 원래 색상과 관계없이 toyColorInAppAccountClickedText 적용
         * - ACTION_UP/CANCEL: 원래 색상으로 복원
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun setupPressedTextColorEffect(root: View, vararg textViews: TextView) {
            // 각 뷰의 원래 색상(ColorStateList) 저장
            val originalColors = textViews.map { it.textColors }
            val context = root.context
            val pressedColor = resolveThemeColor(context, R.attr.toyColorInAppAccountClickedText)

            // Replaces any earlier touch listener on root, so a recycled holder gets a fresh one
            // each time it is bound. The colors to restore are captured at setup, so a caller that
            // changes text color must do it first, as AddAccountViewHolder.bind does at its
            // setTextColor before this call.
            root.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 눌렀을 때 모든 텍스트뷰에 클릭 색상 적용
                        textViews.forEach { it.setTextColor(pressedColor) }
                    }
                    // ACTION_MOVE is not handled, so the pressed color stays while the finger
                    // drags until UP or CANCEL arrives.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 뗐을 때 원래 색상으로 복원
                        textViews.zip(originalColors).forEach { (view, colors) ->
                            view.setTextColor(colors)
                        }
                    }
                }
                // false: 순차적으로 전달, 클릭 이벤트 정상 처리
                false
            }
        }
    }

    // The when covers every subtype of the sealed class, so a new subtype will not compile until
    // it gets a view type here.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is NUIAccountListItem.Account -> VIEW_TYPE_ACCOUNT
        is NUIAccountListItem.AddAccount -> VIEW_TYPE_ADD_ACCOUNT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch throws only if getItemViewType returns a value not listed here.
        return when (viewType) {
            VIEW_TYPE_ACCOUNT -> AccountViewHolder(
                NuiInappAccountListItemBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_ADD_ACCOUNT -> AddAccountViewHolder(
                NuiInappAccountAddItemBinding.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // The casts rely on getItemViewType and onCreateViewHolder pairing each item subtype with its
    // holder. A mismatch throws ClassCastException.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is NUIAccountListItem.Account -> (holder as AccountViewHolder).bind(
                item, onAccountClick, onDeleteAccountClick
            )
            is NUIAccountListItem.AddAccount -> (holder as AddAccountViewHolder).bind(
                item.isEnabled, maxCacheableCount, onAddAccountClick
            )
        }
    }

    // For the current authenticated user, shows a header, a distinct background and a logout
    // button. For other accounts, shows a delete button and makes a row tap select the account.
    class AccountViewHolder(
        private val binding: NuiInappAccountListItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder: children are clipped to the outline of the container's background.
         * bindBackground later only swaps the drawable.
         */
        init {
            binding.llAccountItemContainer.apply {
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = true
            }
        }

        fun bind(
            item: NUIAccountListItem.Account,
            onClick: (NXToySession) -> Unit,
            onDeleteClick: (NXToySession) -> Unit,
        ) {
            bindAccountInfo(item)
            bindBackground(item.isCurrentAuthenticatedUser)
            bindVisibility(item.isCurrentAuthenticatedUser)

            if (item.isCurrentAuthenticatedUser) {
                bindCurrentUserInteractions(item.session, onDeleteClick)
            } else {
                bindOtherUserInteractions(item.session, onClick, onDeleteClick)
            }
        }

        private fun bindAccountInfo(item: NUIAccountListItem.Account) {
            // Strings come from NUILocaleManager's localized context, while icons are applied
            // through NUIInAppAccountBindingAdapters.
            val localizedContext = NUILocaleManager.localizedContext(binding.root.context)

            binding.tvDisplayName.text = item.displayName
            binding.tvEmail.text = item.email
            binding.tvCurrentUserHeader.text =
                localizedContext.getString(R.string.npres_inapp_account_current_play)
            NUIInAppAccountBindingAdapters.applyCurrentPlayHeaderIcon(binding.ivCurrentUserHeaderIcon)
            NUIInAppAccountBindingAdapters.setLoginTypeIcon(binding.ivLoginTypeIcon, item.session.type)
            NUIInAppAccountBindingAdapters.applyDeleteButtonDrawable(binding.ivDelete)
            NUIInAppAccountBindingAdapters.applyLogoutButtonDrawable(binding.flLogout)
        }

        private fun bindBackground(isCurrentUser: Boolean) {
            binding.llAccountItemContainer.setBackgroundResource(
                if (isCurrentUser) R.drawable.bg_nui_inapp_account_item_current_user
                else R.drawable.bg_nui_inapp_account_list_item
            )
        }

        private fun bindVisibility(isCurrentUser: Boolean) {
            binding.llCurrentUserHeader.visibility = if (isCurrentUser) View.VISIBLE else View.GONE
            binding.flLogout.visibility = if (isCurrentUser) View.VISIBLE else View.GONE
            binding.ivDelete.visibility = if (isCurrentUser) View.GONE else View.VISIBLE
        }

        /**
         * The current user's row has no tap action or pressed-color effect. Removing the touch
         * listener also drops an effect left by an earlier other-user bind.
         */
        private fun bindCurrentUserInteractions(
            session: NXToySession,
            onDeleteClick: (NXToySession) -> Unit,
        ) {
            binding.root.setOnTouchListener(null)
            binding.root.setOnClickListener(null)
            binding.ivDelete.setOnClickListener(null)
            // Logout calls onDeleteClick with this row's session; there is no separate logout
            // callback.
            binding.flLogout.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    onDeleteClick(session)
                }
            })
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun bindOtherUserInteractions(
            session: NXToySession,
            onClick: (NXToySession) -> Unit,
            onDeleteClick: (NXToySession) -> Unit,
        ) {
            // The touch listener returns false, so the root click listener below still receives
            // the tap.
            setupPressedTextColorEffect(binding.root, binding.tvDisplayName, binding.tvEmail)
            // Clears a logout listener left over when this holder last showed the current user.
            binding.flLogout.setOnClickListener(null)
            binding.root.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    onClick(session)
                }
            })
            binding.ivDelete.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    onDeleteClick(session)
                }
            })
        }
    }

    class AddAccountViewHolder(
        private val binding: NuiInappAccountAddItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * When enabled, maxCacheableCount is formatted into the restriction guide; for example, 5
         * fills the guide's placeholder with 5. When disabled, the cache-full text is shown
         * instead.
         */
        fun bind(isEnabled: Boolean, maxCacheableCount: Int, onClick: () -> Unit) {
            val localizedContext = NUILocaleManager.localizedContext(binding.root.context)
            // Theme colors are resolved from the view's own context; only strings use the
            // localized context.
            val context = binding.root.context

            bindEnabledState(isEnabled)
            NUIInAppAccountBindingAdapters.applyAddAccountIcon(binding.ivAddIcon, isEnabled)
            binding.tvAddAccount.text =
                localizedContext.getString(R.string.npres_add_account)

            if (isEnabled) {
                binding.tvAddAccount.setTextColor(
                    resolveThemeColor(context, R.attr.toyColorOnSurface),
                )
                binding.tvAddAccountDescription.text = localizedContext.getString(
                    R.string.npres_inapp_account_cache_count_restriction_guide,
                    maxCacheableCount,
                )
                setupPressedTextColorEffect(
                    binding.root,
                    binding.tvAddAccount,
                    binding.tvAddAccountDescription,
                )
                binding.root.setOnClickListener(object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        onClick()
                    }
                })
            } else {
                binding.tvAddAccount.setTextColor(
                    resolveThemeColor(context, R.attr.toyColorOnSurfaceVariant),
                )
                binding.tvAddAccountDescription.text =
                    localizedContext.getString(R.string.npres_inapp_account_cache_full)
                // Clears the listeners an earlier enabled bind left. bindEnabledState has already
                // made root unclickable and unfocusable.
                binding.root.setOnTouchListener(null)
                binding.root.setOnClickListener(null)
            }
        }

        /**
         * Keeps enabled, clickable and focusable in step, so a disabled row takes no clicks or
         * focus.
         */
        private fun bindEnabledState(isEnabled: Boolean) {
            binding.root.isEnabled = isEnabled
            binding.root.isClickable = isEnabled
            binding.root.isFocusable = isEnabled
        }
    }

    // Identity is the session userId for accounts. Any two AddAccount rows count as the same item,
    // so toggling isEnabled rebinds that row in place. An Account never matches an AddAccount.
    object NUIAccountListDiffCallback : DiffUtil.ItemCallback<NUIAccountListItem>() {
        override fun areItemsTheSame(oldItem: NUIAccountListItem, newItem: NUIAccountListItem): Boolean =
            when {
                oldItem is NUIAccountListItem.Account && newItem is NUIAccountListItem.Account ->
                    oldItem.session.userId == newItem.session.userId
                oldItem is NUIAccountListItem.AddAccount && newItem is NUIAccountListItem.AddAccount -> true
                else -> false
            }

        /**
         * Uses data-class equality, so a change to any property triggers a rebind. This includes
         * displayName, email, isCurrentAuthenticatedUser, and the session by its own equals.
         */
        override fun areContentsTheSame(oldItem: NUIAccountListItem, newItem: NUIAccountListItem): Boolean =
            oldItem == newItem
    }
}
