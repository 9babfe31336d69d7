package com.solnonia.pt.gamecashflow.constant;

/**
 * An error of the game cash flow: its code and the description GameCashException shows.
 */
public class ErrCode {

    private final String errCode;
    private final String errDesc;

    /**
     * Both values are kept as given; nothing checks them for null or empty.
     */
    public ErrCode(String errCode, String errDesc) {
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
