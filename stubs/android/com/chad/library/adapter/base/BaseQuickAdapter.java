// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served in 2.x): a RecyclerView adapter over a list of items, bound
// by convert(), with item and child clicks, an empty view, and a load-more row that asks its listener for the next page
// when it is bound (loading / complete / end / fail; a tap on the failed row asks again).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library's 2.x adapter, this stub has no header or footer views. An item's adapter
 * position is therefore its index in mData, and the load-more row, when shown, sits at
 * mData.size().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private boolean loadMoreEnable;
    private boolean loading;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (requestLoadMoreListener != null) {
            loadMoreEnable = true;
            loading = false;
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public View getEmptyView() {
        return emptyLayout == null || emptyLayout.getChildCount() == 0 ? null : emptyLayout.getChildAt(0);
    }

    /** Shown instead of the items while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void isUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        requestLoadMoreListener = listener;
        loadMoreEnable = true;
        loading = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        this.recyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (before == 1 && getLoadMoreViewCount() == 0) {
            notifyItemRemoved(mData.size());
        } else if (before == 0 && getLoadMoreViewCount() == 1) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(mData.size());
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** The page has come: the next one may be asked for. */
    public void loadMoreComplete() {
        finishLoading(LoadMoreView.STATUS_DEFAULT);
    }

    /** There are no more pages: the row shows its end view. */
    public void loadMoreEnd() {
        // The library also has loadMoreEnd(true), which removes the row; this stub has only this
        // form, which keeps the row and shows its end view.
        finishLoading(LoadMoreView.STATUS_END);
    }

    /** The page failed: the row shows its fail view; a tap on it asks again. */
    public void loadMoreFail() {
        finishLoading(LoadMoreView.STATUS_FAIL);
    }

    private void finishLoading(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(status);
        notifyItemChanged(mData.size());
    }

    private int getLoadMoreViewCount() {
        return requestLoadMoreListener == null || !loadMoreEnable || mData.isEmpty() ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && useEmpty && mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getEmptyViewCount() == 1 ? 1 : mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        return position < mData.size() ? getDefItemViewType(position) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(mLayoutInflater.inflate(loadMoreView.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(v -> {
                if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    notifyItemChanged(mData.size());
                }
            });
        } else if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            holder = createBaseViewHolder(emptyLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            loadMoreView.convert(holder);
            // This stub has no setPreLoadNumber, so the next page is asked for only when the
            // load-more row itself is bound, as with the library's default.
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && !loading) {
                loading = true;
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                loadMoreView.convert(holder);
                if (recyclerView != null) {
                    recyclerView.post(requestLoadMoreListener::onLoadMoreRequested);
                } else {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        } else if (viewType != EMPTY_VIEW) {
            convert(holder, getItem(position));
        }
    }

    /** The load-more row when the code sets none: a line of text per status. */
    private static final class DefaultLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return com.lorsavan.R.layout.quick_adapter_load_more;
        }

        @Override
        protected int getLoadingViewId() {
            return com.lorsavan.R.id.quick_load_more_loading;
        }

        @Override
        protected int getLoadFailViewId() {
            return com.lorsavan.R.id.quick_load_more_fail;
        }

        @Override
        protected int getLoadEndViewId() {
            return com.lorsavan.R.id.quick_load_more_end;
        }
    }
}
