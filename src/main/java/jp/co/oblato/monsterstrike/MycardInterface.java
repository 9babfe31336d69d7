package jp.co.oblato.monsterstrike;

/*
 * Mycard用のポート
 * */
public class MycardInterface extends MycardHandler {

}
