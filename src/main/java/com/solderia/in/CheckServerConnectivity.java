/*
 * Callback pair that is given a resource URL on success or on failure.
 */
package com.solderia.in;

public interface CheckServerConnectivity {
	 
	public void onSuccess(String resourceUrl);
	public void onFailed(String resourceUrl);

}
