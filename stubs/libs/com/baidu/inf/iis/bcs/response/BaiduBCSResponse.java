package com.baidu.inf.iis.bcs.response;

/** Stand-in for the BCS client's response: its result and the request's number. */
public class BaiduBCSResponse<T> {
	private final T result;
	private final String requestId;

	public BaiduBCSResponse(T result, int request) {
		this.result = result;
		this.requestId = String.valueOf(request);
	}

	public T getResult() {
		return result;
	}

	public String getRequestId() {
		return requestId;
	}
}
