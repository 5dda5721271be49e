package com.veltedor.btlinker;

/**
 * -1 means no category is selected. In that case no foods reload, but loading still ends and the
 * list scrolls, when a search has bound it an adapter.
 */
class DietSearchRefreshTask implements Runnable {
    final DietSearchActivity dietActivity;

    DietSearchRefreshTask(DietSearchActivity activity) {
	dietActivity = activity;
    }

    public void run() {
	if (dietActivity.categoryIndex != -1) {
		dietActivity.searchModel = 2;
		dietActivity.loadCategory(dietActivity.searchModel, "");
	    }
	dietActivity.pullRefreshView.onRefreshComplete();
	if (dietActivity.foodListView.getAdapter() != null)
	    dietActivity.foodListView.setSelection(-1 + dietActivity.foodListView
		.getAdapter().getCount());
    }
}
