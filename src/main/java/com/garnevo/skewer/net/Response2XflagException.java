package com.garnevo.skewer.net;

import com.garnevo.skewer.exception.XflagException;

/**
 * Fail系のResponseをXflagExceptionに変換する
 */
public interface Response2XflagException<T extends XflagException> {
}
