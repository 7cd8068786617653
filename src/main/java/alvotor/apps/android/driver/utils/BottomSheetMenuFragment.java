/*
 * Shows a menu resource as a list inside a bottom sheet dialog, with an optional title row, and
 * reports the tapped item to the hosting fragment or activity. Builder inflates the menu into a
 * MenuBuilder. create() builds the fragment with the title in its arguments and hands the menu
 * over directly through a field. onCreateView adds a RecyclerView to the inflated layout, and
 * onViewCreated then wires a MenuAdapter to that menu and title. A tap calls the host's Listener
 * and dismisses the sheet; because the menu lives only in a field, a sheet the system recreates
 * has no menu and closes itself.
 */
package alvotor.apps.android.driver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import alvotor.apps.android.driver.R;

public class BottomSheetMenuFragment extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;
    private Menu menu;
    private MenuAdapter adapter;
    /**
     * Resolved at the end of onViewCreated from the parent fragment or the context. The click
     * handler reads this field at tap time, so the assignment after the adapter is attached still
     * applies to every click.
     */
    private Listener listener = null;

    public interface Listener {
        void onItemSelected(MenuItem item);
    }

    /**
     * Prefers the parent fragment over the hosting context. If neither implements Listener, it
     * throws, so showing the sheet from such a host fails as soon as the view is created.
     */
    private Listener getListener() {
        if(
                getParentFragment() != null &&
                        getParentFragment() instanceof Listener
        ) {
            return (Listener) getParentFragment();
        } else {
            if(getContext() instanceof Listener) {
                return (Listener) getContext();
            } else {
                throw new IllegalStateException("BottomSheetDialogFragmentMenu must be " +
                        "attached to a parent (activity or fragment) that implements the " +
                        "BottomSheetDialogFragmentMenu.Listener");
            }
        }
    }

    /**
     * Only the title goes into the arguments bundle; Builder.create() sets the menu afterwards.
     * onViewCreated treats non-null arguments as proof that the fragment came through here.
     */
    static BottomSheetMenuFragment newInstance(Builder builder) {
        BottomSheetMenuFragment  builderFragment = new BottomSheetMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", builder.title);
        builderFragment.setArguments(bundle);
        return builderFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are null when the fragment was made with the plain constructor instead of
        // through the builder.
        if(getArguments() == null) {
            throw new IllegalStateException("You need to create this via the builder");
        }
        // Recreated by the system: the builder's menu is gone, so the sheet closes.
        if(menu == null) {
            dismiss();
            return;
        }

        // The handler forwards the item to the fragment's listener field, not the adapter's, and
        // then closes the sheet.
        adapter = new MenuAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                listener.onItemSelected(item);
                dismiss();
            }
        });
        // A null title, when setTitle was never called, makes the adapter drop the header row
        // entirely.
        adapter.title = getArguments().getString("title");
        adapter.menu = menu;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listener = getListener();
    }

    /**
     * Returns null when no menu is set, such as after system recreation, and also when the menu
     * has no item with that id.
     */
    public MenuItem findMenuItem(int id) {
        if(menu != null) {
            return menu.findItem(id);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        ConstraintLayout parent = contentView.findViewById(R.id.bottomSheetDialog);

        // Built in code and added to the layout's ConstraintLayout. onViewCreated depends on this
        // having run first, because it sets the adapter on this view.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        recyclerView.setLayoutParams(lp);
        recyclerView.setId(View.generateViewId());

        parent.addView(recyclerView);
        return contentView;
    }

    private interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    private class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;


        MenuItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.R.id.text1);
            iconView = itemView.findViewById(android.R.id.icon);
        }

        void bind(MenuItem item) {
            titleView.setText(item.getTitle());
            iconView.setImageDrawable(item.getIcon());
        }
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.R.id.text1);
        }

        void bind(String title) {
            titleView.setText(title);
        }
    }


    /**
     * When title is non-null, the list shows a header at position 0 followed by one row per menu
     * item. View type 0 is the header and view type 1 is a menu item.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        Menu menu;
        OnItemClickListener listener;
        int itemLayout = R.layout.fragment_bottom_sheet_dialog_menu_item;
        int headerLayout = R.layout.fragment_bottom_sheet_dialog_menu_header;

        String title = null;



        MenuAdapter(OnItemClickListener listener) {
            this.listener = listener;
        }



        /**
         * With a title and a menu of 3 items this returns 4; without a title it returns 3. menu
         * must be set before the adapter is attached.
         */
        @Override
        public int getItemCount() {
            if(title == null) {
                return menu.size();
            } else {
                return menu.size() + 1;
            }
        }



        @Override
        public int getItemViewType(int position) {
            if(title == null) {
                return 1;
            } else {
                return (position == 0) ? 0 : 1;
            }
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
               ((HeaderViewHolder) holder).bind(title);
            } else {
                // Shifts past the header: with a title, adapter position 2 maps to
                // menu.getItem(1).
                position = (title == null) ? position : position-1;
               ((MenuItemViewHolder) holder).bind(menu.getItem(position));
            }
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0: {
                    View itemView = getLayoutInflater().inflate(headerLayout, parent, false);
                    return new HeaderViewHolder(itemView);
                } case 1: {
                    final View itemView = getLayoutInflater().inflate(itemLayout, parent, false);
                    final MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the holder's current adapter position at click time and
                            // applies the same header offset as onBindViewHolder, so the tapped
                            // row and the reported item match.
                            int position = (title == null) ? holder.getAdapterPosition() : holder.getAdapterPosition() - 1;
                            listener.onItemClick(menu.getItem(position));
                        }
                    });
                    return holder;
                } default: {
                    throw new IllegalStateException("Unknown view type");
                }
            }
        }
    }

    /**
     * Holds the inflated menu and the title until create(). MenuBuilder is a restricted AppCompat
     * class, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    public static class Builder {
        Context context;
        MenuBuilder menu;
        MenuInflater menuInflater;
        String title;


        public Builder(Context context) {
            this.context = context;
            menu = new MenuBuilder(context);
            menuInflater = new MenuInflater(context);
        }

        /**
         * Can be called more than once; each call adds that resource's items to the same menu.
         */
        public Builder inflateMenu(int id) {
            menuInflater.inflate(id, menu);
            return this;
        }


        public BottomSheetMenuFragment create() {
            BottomSheetMenuFragment builderFragment = BottomSheetMenuFragment.newInstance(this);
            builderFragment.menu = menu;
            return builderFragment;
        }

        /**
         * Takes a string resource id and resolves it right away against the builder's context.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }
    }
}
