/*
 * Declares one callback that receives the PullToRefreshView whose footer refresh fired.
 */
package com.veltedor.layout;

public interface FooterRefreshListener {

	public void onFooterRefresh(PullToRefreshView view);
}
