/*
 * Checked exception that carries an ErrCode beside its message, so callers must catch or declare
 * it and can read the code through getErrCode.
 */
package com.solnonia.pt.gamecashflow.exception;

import com.solnonia.pt.gamecashflow.constant.ErrCode;

public class GameCashException extends Exception {

	static final long serialVersionUID = 1L;
	private ErrCode errCode;

	/**
	 * Uses the code's description as the message.
	 */
	public GameCashException(ErrCode errCode) {
		super(errCode.getErrDesc());
		this.errCode = errCode;
	}
	
	public GameCashException(ErrCode errCode, String message) {
		super(message);
		this.errCode = errCode;
	}
	
	public GameCashException(ErrCode errCode, String message, Throwable cause) {
		super(message, cause);
		this.errCode = errCode;
	}

	public ErrCode getErrCode() {
		return errCode;
	}

}
