/*
 * Stand-in for the RecyclerView adapter helper (com.chad.library.adapter.base), which no registry
 * serves in a usable form: only the members this app calls.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter that inflates one layout per item and binds it in convert. Header views come before the
 * items and footer views after them; positions handed to the listeners count items only.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Here each header and footer view gets its own row and view type, numbered up from these
     * bases; the library instead puts all headers in one LinearLayout row and all footers in
     * another.
     */
    private static final int HEADER_VIEW = 0x10000000;
    private static final int FOOTER_VIEW = 0x20000000;

    protected List<T> mData;
    private final int mLayoutResId;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Counts header views, so item positions shift by one per header; in the library this gives 1
     * whenever any header exists, since all headers share one row.
     */
    public int getHeaderLayoutCount() {
        return mHeaderViews.size();
    }

    protected T getItem(int adapterPosition) {
        return mData.get(adapterPosition - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW + position;
        }
        int index = position - mHeaderViews.size();
        if (index >= mData.size()) {
            return FOOTER_VIEW + index - mData.size();
        }
        return getDefItemViewType(index);
    }

    /**
     * View type of the item at this data index; items of type 0 use the adapter's layout.
     */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_VIEW) {
            return (K) new BaseViewHolder(detached(mFooterViews.get(viewType - FOOTER_VIEW)), this);
        }
        if (viewType >= HEADER_VIEW) {
            return (K) new BaseViewHolder(detached(mHeaderViews.get(viewType - HEADER_VIEW)), this);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() < HEADER_VIEW) {
            convert(holder, getItem(position));
        }
    }

    void onChildClick(View view, int adapterPosition) {
        if (mOnItemChildClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, adapterPosition - getHeaderLayoutCount());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
