// Stand-in for the load-more fork of ultra-ptr's PtrClassicFrameLayout (fork not on Maven Central):
// ultra-ptr 1.0.11's PtrFrameLayout with its classic header for pull-to-refresh, plus a load-more
// footer under a RecyclerView content that asks the OnLoadMoreListener for more when the list is
// scrolled to its end. The jar's own PtrClassicFrameLayout is left out of the build.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int footerHeight;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Only this inflation constructor exists here; ultra-ptr's PtrClassicFrameLayout also has
     * constructors taking just a Context, or a Context, AttributeSet and style.
     */
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        float density = getResources().getDisplayMetrics().density;
        footerHeight = (int) (44 * density);
        footerPaint.setTextSize(14 * density);
        footerPaint.setColor(Color.GRAY);
        footerPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!(mContent instanceof RecyclerView)) {
            return;
        }
        RecyclerView list = (RecyclerView) mContent;
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (loadMoreEnable && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = footerHeight;
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                View last = parent.getChildAt(parent.getChildCount() - 1);
                if (loadMoreEnable && last != null && parent.getChildAdapterPosition(last) == state.getItemCount() - 1) {
                    String text = loadingMore ? "加载中..." : hasMore ? "上拉加载更多" : "没有更多了";
                    c.drawText(text, parent.getWidth() / 2f, last.getBottom() + footerHeight / 2f - (footerPaint.ascent() + footerPaint.descent()) / 2f, footerPaint);
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && loadMoreEnable && hasMore && !loadingMore
                        && !isRefreshing() && onLoadMoreListener != null) {
                    loadingMore = true;
                    recyclerView.invalidate();
                    onLoadMoreListener.loadMore();
                }
            }
        });
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        hasMore = true;
        loadingMore = false;
        footerChanged();
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        footerChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    private void footerChanged() {
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).invalidateItemDecorations();
        }
    }
}
