// Stands in for the superrecyclerview library's adapter: data rows, header rows and a load-more footer.
package cn.callerix.superrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView shows getWrapper(), which puts the headers first and the footer last. Subclasses see data
 * positions only: the row hooks are getViewType/newViewHolder, which getItemViewType/onCreateViewHolder call
 * unless a subclass overrides those instead. Subclass view types must be 0 or more.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int FOOTER = -1, HEADER = -2;
    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3, NO_DATA = 4;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface HeaderCallback {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    protected final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final List<HeaderCallback> mHeaders = new ArrayList<>();
    /** Footer layout per state, indexed by NONE..NO_DATA. */
    private final int[] mFooterRes = new int[5];
    private int mState = NONE;
    private boolean mLoading;
    private OnLoadMoreListener mLoadMoreListener;
    private final Wrapper mWrapper = new Wrapper();

    public RecyclerAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapper.notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }
        });
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrapper() {
        return mWrapper;
    }

    public int getViewType(int position) {
        return 0;
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** The live list. */
    public List<T> getAllData() {
        return mObjects;
    }

    /** An empty list ends loading: "no more", or "no data" when nothing was loaded. */
    public void addAll(List<T> items) {
        mObjects.addAll(items);
        setState(!items.isEmpty() ? MORE : mObjects.isEmpty() ? NO_DATA : NO_MORE);
    }

    /** Keeps the headers. */
    public void clear() {
        mObjects.clear();
        setState(NONE);
    }

    public void addHeader(HeaderCallback header) {
        mHeaders.add(header);
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        mFooterRes[MORE] = layoutRes;
        mLoadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        mFooterRes[NO_MORE] = layoutRes;
    }

    public void setError(int layoutRes) {
        mFooterRes[ERROR] = layoutRes;
    }

    public void setNoData(int layoutRes) {
        mFooterRes[NO_DATA] = layoutRes;
    }

    /** Shows the error footer; a tap on it loads more again. */
    public void pauseMore() {
        setState(ERROR);
    }

    public void resetFooter() {
        setState(NONE);
    }

    private void setState(int state) {
        mState = state;
        mLoading = false;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return mFooterRes[mState] != 0;
    }

    /** Headers and the footer take the whole row. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int data = position - mHeaders.size();
                return data < 0 || data >= mObjects.size() ? spanCount : 1;
            }
        };
    }

    private class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mHeaders.size() + mObjects.size() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int data = position - mHeaders.size();
            if (data < 0) {
                return HEADER - position;
            }
            return data < mObjects.size() ? RecyclerAdapter.this.getItemViewType(data) : FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER) {
                View footer = new FrameLayout(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mState == ERROR) {
                            setState(MORE);
                        }
                    }
                });
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            if (viewType <= HEADER) {
                return new RecyclerView.ViewHolder(mHeaders.get(HEADER - viewType).onCreateView(parent)) {
                };
            }
            return RecyclerAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int data = position - mHeaders.size();
            if (data < 0) {
                mHeaders.get(position).onBindView(holder.itemView);
            } else if (data < mObjects.size()) {
                RecyclerAdapter.this.onBindViewHolder((BaseViewHolder) holder, data);
            } else {
                bindFooter((FrameLayout) holder.itemView);
            }
        }
    }

    /** Binding the "more" footer asks the listener for the next page, once until the state changes. */
    private void bindFooter(FrameLayout footer) {
        footer.removeAllViews();
        LayoutInflater.from(mContext).inflate(mFooterRes[mState], footer, true);
        if (mState == MORE && !mLoading && mLoadMoreListener != null) {
            mLoading = true;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMore();
                }
            });
        }
    }
}
