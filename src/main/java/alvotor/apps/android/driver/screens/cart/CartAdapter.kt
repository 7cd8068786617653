/*
 * Renders the flat list of cart rows built by CartActivity as three row kinds: restaurant headers,
 * cart items and their options. The adapter keeps the caller's list itself rather than a copy, so
 * the caller refills that list and then calls notifyDataSetChanged. getItemViewType maps each
 * row's RowType to its ordinal and onCreateViewHolder maps the ordinal back to a holder and
 * layout, so the two must stay in step with the enum. Item taps go to onRowClick, and then the
 * holder redraws its checkbox and strikethrough from the row's possibly updated pickedUp.
 */
package alvotor.apps.android.driver.screens.cart

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.CartItemBinding
import alvotor.apps.android.driver.binding.OptionItemBinding
import alvotor.apps.android.driver.binding.SectionBinding
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import alvotor.apps.android.driver.utils.Prefs

class CartAdapter(
    private val allItems: List<CartRow>
) : RecyclerView.Adapter<CartAdapter.BaseViewHolder<*>>() {

    /**
     * Set by the activity; when null, a tap on an item row only redraws it from its current
     * pickedUp.
     */
    var onRowClick: ((CartRow) -> Unit)? = null

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SectionTitleViewHolder(view: View) : BaseViewHolder<CartRow>(view) {
        private val binding = SectionBinding.bind(view)

        fun bind(item: CartRow) {
            // Views are reset before filling because holders are recycled; a holder that showed
            // instructions would otherwise keep them for a header without any.
            binding.instructions.visibility = View.GONE
            binding.sectionTitle.text = item.label
            if (!item.comments.isNullOrEmpty()) {
                binding.instructions.visibility = View.VISIBLE
                binding.instructions.text = item.comments
            }
        }
    }

    /**
     * Declared inner so the click handler can reach the adapter's onRowClick.
     */
    inner class CartItemViewHolder(view: View) : BaseViewHolder<CartRow>(view) {
        private val binding: CartItemBinding = CartItemBinding.bind(view)

        fun bind(item: CartRow) {
            binding.itemComments.visibility = View.GONE
            binding.amountLabel.text = item.quantity
            binding.itemLabel.text = item.label
            if (!item.comments.isNullOrEmpty()) {
                binding.itemComments.visibility = View.VISIBLE
                binding.itemComments.text = item.comments
            }

            // A pickedUp of 1 means picked up; 0, null or any other value shows the row unchecked
            // and without strikethrough.
            applyStrikethrough(item.pickedUp == 1)

            // The checkbox is shown and the row made clickable only when the order is neither SENT
            // nor PICKEDUP and the checklist preference is not OFF; otherwise a recycled holder's
            // checkbox and click listener are cleared.
            if ((item.status == OrderStatus.SENT) || (item.status == OrderStatus.PICKEDUP) || (Prefs.getCartChecklistPref() == Prefs.CartChecklistMode.OFF.ordinal)) {
                binding.checkBox.visibility = View.GONE
                itemView.setOnClickListener(null)
            } else {
                binding.checkBox.visibility = View.VISIBLE
                itemView.setOnClickListener { onClickRow(this@CartAdapter, item, this) }
            }
        }

        /**
         * Sets or clears only the strike-through bit, leaving the label's other paint flags as
         * they were, and keeps the checkbox in the same state.
         */
        private fun applyStrikethrough(strike: Boolean) {
            if (strike) {
                binding.checkBox.isChecked = true
                binding.itemLabel.paintFlags =
                    binding.itemLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.checkBox.isChecked = false
                binding.itemLabel.paintFlags =
                    binding.itemLabel.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

        /**
         * The callback first updates item.pickedUp, then the strikethrough is redrawn from that
         * value, so the row changes at once without waiting for a rebind.
         */
        private fun onClickRow(
            parent: CartAdapter,
            item: CartRow,
            holder: CartItemViewHolder
        ) {
            parent.onRowClick?.invoke(item)
            holder.applyStrikethrough(item.pickedUp == 1)
        }
    }

    class CartOptionViewHolder(view: View) : BaseViewHolder<CartRow>(view) {
        private val binding: OptionItemBinding = OptionItemBinding.bind(view)

        fun bind(item: CartRow) {
            binding.optionItemLabel.text = item.label
        }
    }

    /**
     * pickedUp is a var so the click callback can change it in place; only CART_ITEM rows fill
     * restId, itemId, pickedUp and status.
     */
    class CartRow(
        val label: String,
        val quantity: String?,
        val comments: String?,
        val type: RowType,
        val cartId: String?,
        val restId: String?,
        val itemId: String?,
        var pickedUp: Int?,
        val status: OrderStatus?
    ) {
        enum class RowType { SECTION_TITLE, CART_ITEM, CART_OPTIONS }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val row = allItems[position]
        when (holder) {
            is SectionTitleViewHolder -> holder.bind(row)
            is CartItemViewHolder -> holder.bind(row)
            is CartOptionViewHolder -> holder.bind(row)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        // For example, a CART_OPTIONS row has view type 2 here and gets a CartOptionViewHolder;
        // any value outside the three ordinals throws.
        return when (viewType) {
            CartRow.RowType.SECTION_TITLE.ordinal -> {
                val view = inflater.inflate(R.layout.cart_lineitem, parent, false)
                SectionTitleViewHolder(view)
            }
            CartRow.RowType.CART_ITEM.ordinal -> {
                val view = inflater.inflate(R.layout.cart_options, parent, false)
                CartItemViewHolder(view)
            }
            CartRow.RowType.CART_OPTIONS.ordinal -> {
                val view = inflater.inflate(R.layout.cart_item_options, parent, false)
                CartOptionViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = allItems.size

    override fun getItemViewType(position: Int): Int {
        return when (allItems[position].type) {
            CartRow.RowType.SECTION_TITLE -> CartRow.RowType.SECTION_TITLE.ordinal
            CartRow.RowType.CART_ITEM -> CartRow.RowType.CART_ITEM.ordinal
            CartRow.RowType.CART_OPTIONS -> CartRow.RowType.CART_OPTIONS.ordinal
        }
    }
}
