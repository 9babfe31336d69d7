/*
 * Three check states, each holding a fixed integer code, 0 to 2, returned by getValue.
 */
package jp.co.oblato.monsterstrike.location;

public enum LocationDispatcher$CheckState {
        NONE(0),
        WAIT(1),// チェックで位置情報出力が有効であるかチェック中
        STOP(2); // チェックによる位置情報出力の監視停止状態
        private final int value;
        LocationDispatcher$CheckState(int v){
            value = v;

        }
        public int getValue(){
            return value;
        }
    }
