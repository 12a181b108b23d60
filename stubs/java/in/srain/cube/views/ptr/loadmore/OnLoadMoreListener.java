// Stand-in for the load-more fork of ultra-ptr (not on Maven Central): asked for the next page
// when the list is scrolled to its end.
package in.srain.cube.views.ptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
