package account.ui;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新
 */
class PullRefreshHandler extends PtrDefaultHandler {

    final AccountFragment owner;

    PullRefreshHandler(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reloads user info. AccountInfoCallback calls refreshLayout.refreshComplete() on response, error
        // and retry.
        owner.loadUserInfo();
    }
}
