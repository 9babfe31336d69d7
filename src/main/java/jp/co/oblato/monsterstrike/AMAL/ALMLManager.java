/*
 * Holds one ALMLClient together with an RSA public key, plus helpers for the client library. The
 * constructor decodes the embedded Base64 key and creates the client. initialize passes the
 * context from setContext to the client and keeps the returned result code, and shutdown calls the
 * client's no-argument method. The initialized flag ties initialize and shutdown together, so a
 * repeated initialize shuts down first, and lastResultCode feeds getErrorCode. parseXmlToMap turns
 * a flat XML reply into a map from tag name to text.
 */
package jp.co.oblato.monsterstrike.AMAL;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.io.StringReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import jp.co.oblato.monsterstrike.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AMALライブラリを利用するためのクラスです。
 * AMAL、XMLファイルの解析等を制御します。
 *
 * */
public class ALMLManager {

    /**
     * 自己インスタンス
     */
    private static ALMLManager instance = new ALMLManager();
    /**
     * コンテキスト
     */
    private Context context;

    /** 公開鍵文字列
     */
    final String publicKeyString = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzlF/4QNUq0+BO3/SNB1TsD7hDOAY82gYG9stRmbnJm+qrtSnI35MqWneH9akzz7X7yu5GBzB69N0NDoeWuUCrlG6TaVjwADUANKmxzETfxc2F2LSl4Xvf35Qyf1MZAVSzWhEkMANlP/eIzkbUFrlhMO39LMUeN6n4ySl9k/HUQDAqc1nal9+F4aktHr4biXSDGmpaZJLsN8ipsRpd3dpm/aL1OPjqWKfK3wi+YaEipz5GNZARtKO7/4R32dVQ1ii+EFm0xFF4NzVkIsFoJMA8NRRfg2sI4PVc4DE+CU2A4dEkjBxDxL/bOqN+wG2zaWACF/3SNqiLUKonHCKlmmDlwIDAQAB";

    /** AMAL接続用公開鍵 **/
    private PublicKey publicKey;

    /** ALML Client **/
    private ALMLClient client;

    /** AMAL使用時の応答結果
     * 内部エラーコードを求める場合に利用します。
     */
    private int lastResultCode;

    /** 初期化完了時にtrueとなります。 **/
    private boolean initialized;

    /**
     * コンストラクタ
     */
    private ALMLManager() {
        // コンストラクタで公開鍵をロードする。
        this.loadPublicKey( publicKeyString );

        // The key is loaded first. If it fails to parse, publicKey is left null and construction
        // still goes on.
        client = new ALMLClient();

        initialized = false;
    }

    /**
     * インスタンスを取得する
     * @return インスタンス
     */
    public static ALMLManager getInstance() {
        if (instance == null) {
            synchronized (ALMLManager.class) {
                if (instance == null) {
                    instance = new ALMLManager();
                }
            }
        }
        return instance;
    }

    /**
     * AMALから受け取ったエラーコードを内部エラーコードに変換します。
     * @param sourceErrCode
     * @return 変換後のエラーコード。
     */
    public static int makeMsAuErrcode(int sourceErrCode) {
        // Negates the library code and adds 600000, so -1 becomes 600001, -99 becomes 600099 and 0
        // becomes 600000. A positive code lands below 600000.
        return 600000 + (-1) * sourceErrCode;
    }

    /**
     * ALMLClientのオブジェクトを返却します。
     * @return ALMLClientオブジェクト。
     */
    public ALMLClient getClient() {
        return this.client;
    }

    /**
     * コンテキストを設定します。
     * 初期化の前に設定してください。
     * @param context コンテキスト
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 指定された文字列を元に公開鍵を生成します。
     * @param key base64エンコードされた公開鍵
     */
    public void loadPublicKey(String key) {
        // The decoded bytes are parsed below as an X.509 SubjectPublicKeyInfo RSA key.
        byte[] m_key = Base64.decode(key, 2);
        // This starting value is always replaced: by the parsed key on success, or by null when
        // either checked exception is thrown. A bad string therefore clears any key loaded
        // earlier.
        PublicKey m_publickey = publicKey;
        try {
            KeyFactory m_keyFactory = KeyFactory.getInstance("RSA");
            m_publickey = m_keyFactory.generatePublic(new X509EncodedKeySpec(m_key));
        }
        catch (NoSuchAlgorithmException e) {
            m_publickey = null;
        }
        catch (InvalidKeySpecException e) {
            m_publickey = null;
        }
        publicKey = m_publickey;
    }

    /**
     * 指定したXMLテキストを解析してMapオブジェクトに変換します。
     * 階層構造にある項目等は現在サポートしていません。
     * @param source 対象となるXMLテキスト
     * @return 解析結果を格納したMapオブジェクト。現在は階層構造をサポートしていません。
     */
    public Map<String, String> parseXmlToMap(String source) {
        // The map is flat: each non-blank text is stored under the name of the most recent start
        // tag, so nesting is lost and a repeated tag keeps only its last value. For example,
        // <r><id>12</id><name> A </name></r> gives {id=12, name=A}.
        Map<String, String> mapResults = new HashMap<String, String>();

        // XML 解析開始
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput( new StringReader ( source ));
        } catch (XmlPullParserException e) {
            // XML形式ではないデータが含まれていた場合
            LogUtil.d( "XmlPullParserSample", "Error" );
            // A null return, not an empty map, signals unusable input, so callers must check for
            // null.
            return null;
        }

        try {
            String tag_name = null;
            for ( int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next() ){

                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    LogUtil.d( "XmlPullParserSample", "Start tag " + parser.getName() );
                    // Newlines are stripped and the name trimmed, so keys carry no stray
                    // whitespace.
                    tag_name = parser.getName().replaceAll("\n", "").trim();
                    break;

                    // 現在は階層構造を認識しないためEND_TAGによる作業は無し。
                case XmlPullParser.END_TAG:
                    LogUtil.d( "XmlPullParserSample", "End tag " + parser.getName() );
                    break;

                    // </ 終了タグ 直前のテキストデータを追加
                case XmlPullParser.TEXT:
                    // Trimming makes whitespace-only text between tags get skipped. Text after a
                    // closing tag, as y in <a><b>x</b>y</a>, is still filed under the last opened
                    // tag, b.
                    String text = parser.getText().replaceAll("\n", "").trim();
                    if ( text.length() > 0 && tag_name.length() > 0 ) {
                        mapResults.put( tag_name, text );
                    }
                    LogUtil.d( "XmlPullParserSample", "Text " + parser.getText() );
                    break;
                }
            }
        } catch (Exception e) {
            // 意図しないフォーマットなどによってエラーが発生。
            // <楽曲名> のように <> での開始から</>での終了まで規定の形式を守っていないとエラーとなります。
            LogUtil.d( "XmlPullParserSample", "Error" );
            // Any exception during the walk, including parser errors on malformed markup, discards
            // partial results.
            return null;
        }
        return mapResults;
    }

    /**
     * AMALクライアントを初期化します。
     * @return 初期化結果
     */
    public boolean initialize()
    {
        // 念のため二重初期化を防ぐ
        if( this.initialized ) {
            // A second initialize shuts down first, so initialized ends true only if this new call
            // succeeds.
            shutdown();
        }

        // AMALライブラリを初期化する。
        lastResultCode = client.a(this.context);
        // Relies on setContext having been called. The raw code stays in lastResultCode for
        // getErrorCode.
        String strLog = "";
        // -99 is logged as an application error, -2 as a permission error, -1 as the market app
        // missing, and any code other than 0 as unknown. Only 0 sets initialized.
        if ( lastResultCode != -99 ) {
            switch ( lastResultCode ) {
            case -2:
                strLog = "ALML_PERMISSION_ERROR(" + lastResultCode + ")";
                break;
            case -1:
                strLog = "ALML_MARKET_APP_NOTHING(" + lastResultCode + ")";
                break;
            case 0:
                // 初期化完了
                this.initialized = true;
                break;
            default:
                strLog = "unknown result(" + lastResultCode + ")";
                break;
            }
        } else {
            strLog = "ALML_APPLICATION_ERROR(" + lastResultCode + ")";
        }

        // Success leaves strLog empty, so only failures are logged, at verbose level with an empty
        // tag.
        if ( strLog.length() > 0 ) {
            Log.v("", strLog);
        }

        return this.initialized;
    }

    /**
     * AMALクライアントを終了します。
     */
    public void shutdown()
    {
        // The flag makes repeated shutdown calls, or one made before initialize, do nothing.
        if( this.initialized ) {
            // AMALライブラリを解放する。
            client.a();

            this.initialized = false;
        }
    }

    /**
     * AMALから受け取ったエラーコードを内部エラーコードに変換して返します。
     * @return 変換後のエラーコード。
     */
    public int getErrorCode()
    {
        // Same mapping as makeMsAuErrcode, applied to the last initialize result. Before any
        // initialize the code is 0, giving 600000; after -2 it gives 600002.
        return 600000 + (-1) * lastResultCode;
    }
}
