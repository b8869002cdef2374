/*
 * Generic RecyclerView adapter that inflates each row through data binding and hands the binding,
 * position and item to a subclass's bindItem. onCreateViewHolder inflates the layout chosen by
 * getItemLayoutId and wraps the binding in a BaseViewHolder. onBindViewHolder wires an optional
 * click listener before binding. Subclasses fill the shared items list; while it is null the
 * adapter reports zero rows.
 */
package com.ant.acore.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VDB extends ViewDataBinding> extends RecyclerView.Adapter<BaseAdapter<T, VDB>.BaseViewHolder> {

    protected List<T> items;
    protected OnItemClickListener itemClickListener;

    protected abstract void bindItem(VDB holder, int position, T item);

    protected abstract int getItemLayoutId(int position);

    public interface OnItemClickListener<T> {
        void onClick(View view, int position, T item);
    }

    private void onItemClick(int position, View view) {
        // Reached only when a listener exists, because onBindViewHolder checks for null before
        // wiring the click.
        itemClickListener.onClick(view, position, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        if (itemClickListener != null) {
            // getAdapterPosition is read at click time rather than using the bound position, so a
            // row that moved after binding reports its current index.
            holder.itemView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition(), view));
        }
        bindItem(holder.binding, position, getItem(position));
    }

    @NonNull
    @Override
    public BaseAdapter<T, VDB>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = getItemLayoutId(viewType);
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        VDB binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseViewHolder(binding);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is assigned.
        return items == null ? 0 : items.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public VDB binding;

        /**
         * Private, so holders are only created through onCreateViewHolder; the binding's root
         * becomes the row's itemView.
         */
        private BaseViewHolder(VDB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
