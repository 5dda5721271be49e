/*
 * Declares one callback that receives the PullToRefreshView whose header refresh fired.
 */
package com.veltedor.layout;

public interface HeaderRefreshListener {
	public void onHeaderRefresh(PullToRefreshView view);
}
