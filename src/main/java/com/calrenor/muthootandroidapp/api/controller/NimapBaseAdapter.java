/*
 * Shows a list of NimapBaseModel rows in a RecyclerView, followed by a footer row with a progress
 * spinner while more pages remain. The footer exists only while entireListLoaded is false:
 * getItemCount then adds one slot, and getItemViewType marks position masterModels.size() as the
 * footer. Binding that footer asks the PaginationListener for the next page. Row holders read
 * their model by adapter position from the shared masterModels list. In multiple-selection mode
 * they keep selectedModels in step with each checkbox and notify MultipleSelectionListener;
 * otherwise a row tap goes to CheckBoxListener.
 */
package com.calrenor.muthootandroidapp.api.controller;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel;

import java.util.ArrayList;

public class NimapBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so changes the owner makes to this list appear after the next
     * notifyDataSetChanged; getSearchList replaces it outright.
     */
    private ArrayList<NimapBaseModel> masterModels;

    /**
     * These public flags are read during binding, so a change shows only on rows bound after it
     * unless the caller also notifies the adapter.
     */
    public boolean isSubTitleEnable, isMultipleSelection, entireListLoaded;

    private MultipleSelectionListener multipleSelectionListener;
    private CheckBoxListener checkBoxListener;
    private PaginationListener listener;

    public MultipleSelectionListener getMultipleSelectionListener() {
        return multipleSelectionListener;
    }

    public void setMultipleSelectionListener(MultipleSelectionListener multipleSelectionListener) {
        this.multipleSelectionListener = multipleSelectionListener;
    }

    public CheckBoxListener getCheckBoxListener() {
        return checkBoxListener;
    }

    public void setCheckBoxListener(CheckBoxListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public PaginationListener getListener() {
        return listener;
    }

    public void setListener(PaginationListener listener) {
        this.listener = listener;
    }

    /**
     * Entries are matched to rows by getUniqueId, not by object identity, so a model that has been
     * reloaded still counts as selected.
     */
    public ArrayList<NimapBaseModel> selectedModels;

    public static final int TYPE_MEMBERS = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Starts with an empty selection; the other constructor shares a selection list passed in by
     * the caller.
     */
    public NimapBaseAdapter(ArrayList<NimapBaseModel> masterModels, boolean entireListLoaded, boolean isSubTitleEnable, boolean isMultipleSelection) {
        this.masterModels = masterModels;
        this.entireListLoaded = entireListLoaded;
        this.isSubTitleEnable = isSubTitleEnable;
        this.isMultipleSelection = isMultipleSelection;
        selectedModels = new ArrayList<>();
    }

    public NimapBaseAdapter(ArrayList<NimapBaseModel> masterModels, boolean entireListLoaded, boolean isSubTitleEnable, boolean isMultipleSelection, ArrayList<NimapBaseModel> selectedModels) {
        this.masterModels = masterModels;
        this.entireListLoaded = entireListLoaded;
        this.isSubTitleEnable = isSubTitleEnable;
        this.isMultipleSelection = isMultipleSelection;
        this.selectedModels = selectedModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_MEMBERS:
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_base, viewGroup, false);
                viewHolder = new MasterItem(v1);
                break;
            case TYPE_FOOTER:
                View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_base_footer, viewGroup, false);
                viewHolder = new VHFooter(v2);
                break;
            // Unknown view types fall back to a normal row, so getItemViewType is the only place
            // that decides whether a footer appears.
            default:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_base, viewGroup, false);
                viewHolder = new MasterItem(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch uses the position's type, not the holder's class; the cast is valid because
        // onCreateViewHolder built the matching holder for that type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_MEMBERS) {
            MasterItem holder = (MasterItem) viewHolder;
            holder.configureItem();
        } else if (itemViewType == TYPE_FOOTER) {
            VHFooter holder = (VHFooter) viewHolder;
            holder.configureItem();
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 10 models, an incomplete list reports 11 items, and position 10 becomes
        // the footer; once entireListLoaded is true it reports 10 and no footer exists.
        if (entireListLoaded) {
            return masterModels.size();
        }
        return masterModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_MEMBERS;
    }

    private boolean isPositionFooter(int position) {
        // Footer means one past the last model; this is the only position that can hold it, and it
        // exists only when getItemCount added the extra slot.
        return position == masterModels.size();
    }

    /**
     * Swaps the backing list, for example to a search result, and redraws every row; footer logic
     * then uses the new list's size.
     */
    void getSearchList(ArrayList<NimapBaseModel> masterModels) {
        this.masterModels = masterModels;
        notifyDataSetChanged();
    }

    // region ViewHolders
    public class MasterItem extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        public TextView titleTextView, subtitleTextView, nothingTextView, iconTextView;
        public CheckBox checkBox;

        /**
         * Fonts are set once when the holder is created, not on each bind; the whole row view is
         * the click target.
         */
        public MasterItem(View v) {
            super(v);
            titleTextView = (TextView) v.findViewById(R.id.titleTextView);
            titleTextView.setTypeface(Application.Companion.getApp_Bold_Font());
            subtitleTextView = (TextView) v.findViewById(R.id.subtitleTextView);
            subtitleTextView.setTypeface(Application.Companion.getApp_Bold_Font());
            nothingTextView = (TextView) v.findViewById(R.id.nothingTextView);
            nothingTextView.setTypeface(Application.Companion.getApp_Bold_Font());
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            v.setOnClickListener(this);
        }

        public NimapBaseModel getMasterModel() {
            NimapBaseModel masterModel;
            // Returns null when the holder has no position (-1) or its position is beyond a list
            // that has since shrunk, for example after getSearchList; callers skip such rows.
            if (this.getAdapterPosition() >= 0 && this.getAdapterPosition() <= masterModels.size() - 1) {
                masterModel = masterModels.get(this.getAdapterPosition());
            } else {
                masterModel = null;
            }
            return masterModel;
        }

        public void configureItem() {
            NimapBaseModel masterModel = getMasterModel();
            if (masterModel != null) {
                configureText(masterModel);
                configureCheckBox(masterModel);
            }
        }

        private void configureText(NimapBaseModel masterModel) {

            titleTextView.setText(masterModel.getTitle());
            // The subtitle is hidden, not just emptied, when disabled, so the row collapses to the
            // title.
            if (isSubTitleEnable) {
                nothingTextView.setVisibility(View.VISIBLE);
                subtitleTextView.setVisibility(View.VISIBLE);
                subtitleTextView.setText(masterModel.getSubtitle());
            } else {
                subtitleTextView.setVisibility(View.GONE);
            }
        }

        private void configureLeftIcon(NimapBaseModel masterModel) {
            iconTextView.setText(masterModel.getInitialText());
            GradientDrawable bgShape = (GradientDrawable) iconTextView.getBackground();
            bgShape.setColor(Color.parseColor(masterModel.getHexColor()));
            iconTextView.setBackground(bgShape);
        }

        private void configureCheckBox(NimapBaseModel masterModel) {
            if (isMultipleSelection) {
                checkBox.setVisibility(View.VISIBLE);
                // The listener is attached before setChecked. Restoring a recycled box whose old
                // state differs therefore fires onCheckedChanged for this row's model, and
                // addSelection's duplicate check keeps the list from growing twice.
                checkBox.setOnCheckedChangeListener(this);
                if (masterModel.isSelected()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                // Detaching the listener means hidden boxes in single-selection mode never feed
                // the selection list.
                checkBox.setOnCheckedChangeListener(null);
            }
        }

        public void addSelection(NimapBaseModel masterModel) {
            // Linear scan: a model whose id is already present is neither flagged nor added again,
            // so repeated check events leave one entry per id.
            boolean check = true;
            for (int i = 0; i < selectedModels.size(); i++) {
                if (selectedModels.get(i).getUniqueId() == masterModel.getUniqueId()) {
                    check = false;
                    break;
                }
            }
            if (check) {
                masterModel.setSelected(true);
                selectedModels.add(masterModel);
            }
        }

        public void removeSelection(NimapBaseModel masterModel) {
            // Removes only the first entry with a matching id and stops; the model's flag is
            // cleared only when a match is found.
            for (int i = 0; i < selectedModels.size(); i++) {
                if (selectedModels.get(i).getUniqueId() == masterModel.getUniqueId()) {
                    masterModel.setSelected(false);
                    selectedModels.remove(i);
                    break;
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The model's flag is updated before the list is synced, so listeners see a model
            // whose flag already matches the box.
            NimapBaseModel masterModel = getMasterModel();
            if (masterModel != null) {
                masterModel.setSelected(isChecked);
                if (isMultipleSelection) {
                    if (isChecked) {
                        this.addSelection(masterModel);
                    } else {
                        this.removeSelection(masterModel);
                    }
                    if (multipleSelectionListener != null) {
                        multipleSelectionListener.multipleItemsSelected();
                    }
                } else if (checkBoxListener != null) {
                    checkBoxListener.didClickCheckBox(masterModel);
                }
            }
        }

        @Override
        public void onClick(View v) {
            NimapBaseModel masterModel = getMasterModel();
            if (masterModel != null) {
                if (!isMultipleSelection) {
                    if (checkBoxListener != null) {
                        checkBoxListener.didClickCheckBox(masterModel);
                    }
                } else {
                    // In multiple-selection mode, a row tap toggles the box, and the change flows
                    // through onCheckedChanged, so tapping the row and tapping the box act the
                    // same.
                    checkBox.performClick();
                }
            }
        }
    }

    public class VHFooter extends RecyclerView.ViewHolder {

        public ProgressBar progress_circular;

        public VHFooter(View itemView) {
            super(itemView);
            progress_circular = (ProgressBar) itemView.findViewById(R.id.progress_circular);
        }

        public void configureItem() {
            // Binding the footer is the page trigger, whether it scrolls into view or the adapter
            // redraws. The position test excludes real rows, and the spinner stays visible until
            // entireListLoaded turns true and the footer is rebound.
            if (!entireListLoaded && this.getAdapterPosition() >= masterModels.size()) {
                if (listener != null) {
                    listener.callNextRecords();
                }
                progress_circular.setVisibility(View.VISIBLE);
            } else {
                progress_circular.setVisibility(View.GONE);
            }
        }
    }
    // endregion

    public interface MultipleSelectionListener {
        /**
         * Called after each checkbox change in multiple-selection mode, once selectedModels has
         * been updated.
         */
        void multipleItemsSelected();
    }

    public interface PaginationListener {
        /**
         * Called from the footer's bind whenever more pages remain.
         */
        void callNextRecords();
    }

    public interface CheckBoxListener {
        /**
         * Receives the tapped row's model in single-selection mode, or the changed row's model
         * when a box changes outside that mode.
         */
        void didClickCheckBox(NimapBaseModel model);
    }
}
