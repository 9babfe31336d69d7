package com.quarelor.sdk;

/**
 * Callback インターフェース
 *
 * @param <T> 結果の型
 */
public interface BeaconCallback<T> {

    /**
     * 成功時に呼び出されます。
     * @param result 結果
     */
    void onSuccess(T result);

    /**
     * 失敗時に呼び出されます。
     * @param throwable 例外
     */
    void onFailure(Throwable throwable);
}
