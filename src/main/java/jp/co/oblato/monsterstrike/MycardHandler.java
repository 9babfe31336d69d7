package jp.co.oblato.monsterstrike;

public class MycardHandler {
    /**
     * Does nothing; subclasses such as MycardInterface inherit this empty behaviour.
     */
    public static void makeTransaction() {
    }

    public static int getRequestCode() {
        // -1 as the request code of a transaction that never starts.
        return -1;
    }
    
}
