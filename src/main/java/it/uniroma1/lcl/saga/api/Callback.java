package it.uniroma1.lcl.saga.api;

/**
 * Receives the result of an asynchronous request.
 *
 * @param <T> the type of the result
 */
public interface Callback<T> {

	/**
	 * Called when the request succeeded.
	 * @param result the result of the request
	 */
	void onSuccess(T result);

	/**
	 * Called when the request failed or was cancelled.
	 * @param t the cause of the failure
	 */
	void onFailure(Throwable t);

}
