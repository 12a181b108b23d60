package app.ui.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.bellatra.o2o.base.activity.DWBaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Turns the outcome of one page request into either the list or the activity's notice view.
 */
public class RefreshStateHandler {

    private PtrClassicFrameLayout refreshLayout;
    private DWBaseActivity activity;
    private boolean refreshing;
    private int statusCode;
    private int pageOffset;
    private int loadedCount;
    private int threshold;
    private FrameLayout.LayoutParams emptyLayoutParams;

    public RefreshStateHandler(DWBaseActivity activity, PtrClassicFrameLayout refreshLayout, int threshold) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.threshold = threshold;
    }

    /**
     * Call once per finished request. statusCode 200 counts as success, and pageOffset 0 marks the
     * first page.
     */
    public void updateState(boolean refreshing, int statusCode, int pageOffset, int loadedCount) {
        this.refreshing = refreshing;
        this.statusCode = statusCode;
        this.pageOffset = pageOffset;
        this.loadedCount = loadedCount;

        // refreshComplete() runs only while refreshing is true, and before the visible state changes.
        completeRefreshIfNeeded();
        dispatchState();
    }

    public void setEmptyLayoutParams(FrameLayout.LayoutParams emptyLayoutParams) {
        this.emptyLayoutParams = emptyLayoutParams;
    }

    private void completeRefreshIfNeeded() {
        if (refreshing) {
            refreshLayout.refreshComplete();
        }
    }

    private void dispatchState() {
        // On success, the first page always shows the notice with -14002110, whatever loadedCount
        // is.
        if (statusCode == 200) {
            //requested success
            if (pageOffset == 0) {
                //refresh success
                showEmpty(-14002110);
            } else {
                //load more success
                if (loadedCount == 0) {
                    //nothing more loaded
                    if (refreshing) {
                        // An empty later page shows the notice while refreshing; otherwise the
                        // list stays as it is and loadMoreComplete(false) is called.
                        showEmpty(-14002110);
                    } else {
                        refreshLayout.loadMoreComplete(false);
                    }
                } else {
                    // Fewer items than threshold calls loadMoreComplete(false), and threshold or more calls
                    // loadMoreComplete(true). With threshold 20, 12 loaded gives loadMoreComplete(false).
                    if (loadedCount < threshold) {
                        refreshLayout.loadMoreComplete(false);
                        showContent();
                    } else {
                        showContent();
                        refreshLayout.loadMoreComplete(true);
                    }
                }
            }
        } else {
            //requested failure
            if (pageOffset == 0) {
                //first request
                showEmpty(statusCode);
            } else {
                //only load more data
                showContent();
                // A failed later page keeps the list already shown visible.
                refreshLayout.loadMoreComplete(true);
            }
        }
    }

    /**
     * The parameter shadows the field, so the code passed in is shown, not the stored statusCode.
     */
    private void showEmpty(int statusCode) {
        refreshLayout.setVisibility(View.GONE);
        if (emptyLayoutParams != null) {
            activity.addNoticeView(emptyLayoutParams, statusCode);
        } else {
            activity.showNoticeRes(statusCode);
        }
    }

    private void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        activity.hideNotice();
    }

}
