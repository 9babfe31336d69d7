package com.garnevo.skewer.exception;

/**
 * 適切なExceptionへの変換責任を表す抽象クラス。
 */
public abstract class ConvertFromThrowable<T extends XflagException> {
}
