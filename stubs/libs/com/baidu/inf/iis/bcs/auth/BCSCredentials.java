package com.baidu.inf.iis.bcs.auth;

/** Stand-in for the BCS client's credentials; the local stand-in storage checks none. */
public class BCSCredentials {

	/**
	 * The access and secret keys are dropped here, unlike the real class, which keeps them.
	 */
	public BCSCredentials(String accessKey, String secretKey) {
	}
}
