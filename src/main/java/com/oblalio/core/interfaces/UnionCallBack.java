/*
 * Generic result callback: onSuccess carries a typed value, and onFailure carries a message
 * string.
 */
package com.oblalio.core.interfaces;

public interface UnionCallBack<T> {

    void onSuccess(T t);

    void onFailure(String result);
}
