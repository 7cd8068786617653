package alvotor.apps.android.driver.screens.metrics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.binding.PerksPreferenceBinding
import alvotor.apps.android.driver.data.api.model.Perk
import alvotor.apps.android.driver.utils.Prefs

/**
 * Lists perks, showing the cart checklist choices on the matching perk row.
 */
class PerksAdapter(perksList: List<Perk>) : RecyclerView.Adapter<PerksAdapter.PerkViewHolder>() {
    private val perks: List<Perk>

    /**
     * Read once when the adapter is built; rows bound later still use this value.
     */
    private val checklistEnabled: Boolean = Prefs.getPerksEnabled()

    /**
     * Gets the preference for the checked item in the cart checklist, read again on each bind so a
     * rebound row keeps the driver's last choice
     */
    private val perkState: Int get() = Prefs.getCartChecklistPref()
    var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null

    init {
        perks = perksList
    }

    class PerkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val perksLayout: ConstraintLayout = view.findViewById(R.id.perks_line_item)
    }

    private fun handleCheckedChange(adapter: PerksAdapter, group: RadioGroup, checkedId: Int) {
        // Does nothing when no listener is set.
        adapter.checkedChangeListener?.onCheckedChanged(group, checkedId)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PerkViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.perks_line_item, viewGroup, false)
        return PerkViewHolder(view)
    }

    private fun applyPerkState(mode: Int, binding: PerksPreferenceBinding) {
        // The mode is matched by enum ordinal, so reordering CartChecklistMode changes which
        // button is checked; a value matching none leaves the group unchecked.
        if (mode == Prefs.CartChecklistMode.OFF.ordinal) {
            binding.perksPreference.check(R.id.off)
        } else if (mode == Prefs.CartChecklistMode.DISABLED.ordinal) {
            binding.perksPreference.check(R.id.disabled)
        } else if (mode == Prefs.CartChecklistMode.REQUIRED.ordinal) {
            binding.perksPreference.check(R.id.enabled)
        }
    }

    override fun onBindViewHolder(viewHolder: PerkViewHolder, position: Int) {
        val binding = PerksPreferenceBinding.bind(viewHolder.perksLayout)
        val context = binding.perksPreference.context
        binding.perksItem.text = perks[position].text
        binding.perksPreference.setTintColor(R.color.secondaryColor)

        // Show the choices only for an enabled cart checklist perk while the checklist is turned on
        if (perks[position].enabled && checklistEnabled && perks[position].identifier == "cartChecklist") {
            binding.perksPreference.visibility = RadioGroup.VISIBLE
        } else {
            binding.perksPreference.visibility = RadioGroup.GONE
        }

        // Set the default selected radio button in the checklist
        applyPerkState(perkState, binding)
        // This resolved colour replaces the one set a few lines above.
        binding.perksPreference.setTintColor(context.resources.getColor(R.color.secondaryColor))

        // For a freshly inflated row, attaching the listener after the default check keeps that
        // initial check from reaching checkedChangeListener.
        binding.perksPreference.setOnCheckedChangeListener { group, checkedId ->
            handleCheckedChange(this, group, checkedId)
        }
    }

    override fun getItemCount(): Int {
        return perks.size
    }
}
