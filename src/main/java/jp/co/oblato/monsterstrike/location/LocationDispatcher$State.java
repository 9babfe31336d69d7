/*
 * Eight fetch states with integer codes; the three negative codes mark failures.
 */
package jp.co.oblato.monsterstrike.location;

// 位置情報取得状態
    public enum LocationDispatcher$State {
        NONE(0), // 以下以外
        WAIT(1), // 位置情報取得待ち
        SUCCESS(2), // 位置情報取得済み
        STOP(3), // 位置情報取得無効状態
        USE_MOCK(4), // 偽装位置情報利用中
        ERROR(-1), // 有効な位置情報が取得できない(取得方法選択されていない等...)
        UNSUPPORTED(-2), //  対応していない端末
        DISABLE(-3); // パーミッションが無い、もしくは位置情報が無効
        private final int value;
        private final boolean negative;

        LocationDispatcher$State(int v){
           // The flag follows the sign, so only ERROR, UNSUPPORTED and DISABLE get true.
           this(v, v < 0);
        }
        LocationDispatcher$State(int v, boolean n){
            value = v;
            negative = n;
        }
        public int getValue(){
            return value;
        }

    }
