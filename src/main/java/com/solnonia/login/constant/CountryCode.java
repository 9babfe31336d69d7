/*
 * Builds the dial-code table for a country picker as CountryCode value objects, and maps a short
 * code back to a numeric position. getCountryCodes makes a new list on every call, in the order
 * entries are added. With allInfo false the list holds 95 COUNTRY entries sorted by shortCode.
 * With allInfo true it also holds a leading group of nine rows and 21 letter headings, 125 rows in
 * all. getCountryIndex numbers the same 95 codes from 1, and the two methods share no state.
 */
package com.solnonia.login.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCode implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable by this class as long as the value is
	 * unchanged; changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	/**
	 * Tells heading rows from selectable rows. CATEGORY entries built in getCountryCodes carry
	 * only a name and leave shortCode, dialCode and prefix as empty strings, while COUNTRY entries
	 * fill every code.
	 */
	public enum Type {

		CATEGORY, COUNTRY;
	}

	/**
	 * Includes the leading plus sign, e.g. +886. Several entries share a value, such as +1 for CA
	 * and US and +7 for KZ and RU, so a dial code alone does not identify one entry.
	 */
	private String dialCode;
	/**
	 * The key getCountryIndex looks up. It is empty for CATEGORY rows, which that method maps to
	 * 0. In getCountryCodes(true) a code such as TW occurs twice: once in the leading group and
	 * once under its letter.
	 */
	private String shortCode;
	/**
	 * Empty in the built list except for TW ("09") and CN ("1").
	 */
	private String prefix;
	private String name;
	private Type type;
	/**
	 * Stays 0 unless the six-argument constructor is used. In the built list only TW (10), HK (8)
	 * and CN (11) get a non-zero value, so callers see 0 for every other entry.
	 */
	private int limitLength = 0;

	/**
	 * Takes arguments in the order shortCode, name, dialCode, prefix, limitLength, type, which
	 * differs from the order the fields are declared; swapping the String arguments in a call
	 * compiles without error.
	 */
	public CountryCode(String shortCode, String name, String dialCode, String prefix, int limitLength, Type type) {

		this.dialCode = dialCode;
		this.shortCode = shortCode;
		this.prefix = prefix;
		this.name = name;
		this.type = type;
		this.limitLength = limitLength;
	}

	/**
	 * Leaves limitLength at the field's initial 0. Every CATEGORY row and most COUNTRY rows are
	 * built this way.
	 */
	public CountryCode(String shortCode, String name, String dialCode, String prefix, Type type) {

		this.dialCode = dialCode;
		this.shortCode = shortCode;
		this.prefix = prefix;
		this.name = name;
		this.type = type;
	}

	// allInfo adds the frequently used countries and the letter headings as CATEGORY entries
	public static List<CountryCode> getCountryCodes(boolean allInfo) {

		// A new list on each call, so a caller may reorder or edit it without affecting later
		// calls.
		List<CountryCode> countryCodes = new ArrayList<CountryCode>();

		// Leading group: one CATEGORY heading followed by eight COUNTRY entries. Each of the eight
		// is added again at its alphabetical place below with identical field values, so the two
		// copies are equal field for field.
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "常用國家", "", "", CountryCode.Type.CATEGORY));
			countryCodes.add(new CountryCode(
					"TW", "台灣", "+886", "09", 10, CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"HK", "香港", "+852", "", 8, CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"CN", "中國", "+86", "1", 11, CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"SG", "新加坡", "+65", "", CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"JP", "日本", "+81", "", CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"US", "美國", "+1", "", CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"ML", "馬來西亞", "+60", "", CountryCode.Type.COUNTRY));
			countryCodes.add(new CountryCode(
					"VU", "越南", "+84", "", CountryCode.Type.COUNTRY));

		}
		// Added after the leading group, so with allInfo true the A heading sits at zero-based
		// position 9, behind the group heading and its eight entries, and AE follows at position
		// 10.
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "A", "", "", CountryCode.Type.CATEGORY));
		}
		// From here COUNTRY entries are added unconditionally in shortCode order, and each letter
		// block gets its heading only when allInfo is true. getCountryIndex numbers follow this
		// order entry for entry, e.g. AE is 1 and AF is 2, so inserting or moving an entry here
		// shifts every later number unless the map is changed to match.
		countryCodes.add(new CountryCode(
				"AE", "阿拉伯聯合大公國", "+971", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AF", "阿富汗", "+93", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AG", "安地瓜", "+1268", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AI", "安圭拉", "+1264", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AR", "阿根廷", "+54", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AT", "奧地利", "+43", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AU", "澳大利亞", "+61", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"AW", "阿魯巴", "+297", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "B", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"BD", "孟加拉", "+880", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BE", "比利時", "+32", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BH", "巴林", "+973", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BM", "百慕達", "+1441", "",	CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BO", "玻利維亞", "+591", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BR", "巴西", "+55", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"BT", "不丹", "+975", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "C", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"CA", "加拿大", "+1", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"CG", "剛果共和國", "+242", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"CH", "瑞士", "+41", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"CM", "喀麥隆", "+237", "", CountryCode.Type.COUNTRY));
		// Repeats the leading-group CN entry, including prefix 1 and limitLength 11, so both
		// copies report the same values.
		countryCodes.add(new CountryCode(
				"CN", "中國", "+86", "1", 11, CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"CO", "哥倫比亞", "+57", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "D", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"DE", "德國", "+49", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"DK", "丹麥", "+45", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"DO", "多明尼加", "+1809", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "E", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"EG", "埃及", "+20", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"ES", "西班牙", "+34", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "F", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"FI", "芬蘭", "+358", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"FJ", "斐濟", "+679", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"FR", "法國", "+33", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "G", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"GD", "格瑞那達", "+1473", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"GE", "喬治亞", "+995", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"GH", "迦納", "+233", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"GR", "希臘", "+30", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"GT", "瓜地馬拉", "+502", "",
				CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"GY", "蓋亞那", "+592", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "H", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"HK", "香港", "+852", "", 8, CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"HN", "宏都拉斯", "+504", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"HT", "海地", "+509", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "I", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"ID", "印尼", "+62", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"IE", "愛爾蘭", "+353", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"IN", "印度", "+91", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"IQ", "伊拉克", "+964", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"IS", "冰島", "+354", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"IT", "義大利", "+39", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "J", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"JM", "牙買加", "+1876", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"JO", "約旦", "+962", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"JP", "日本", "+81", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "K", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"KE", "肯亞", "+254", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"KH", "柬埔寨", "+855", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"KP", "韓國", "+82", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"KW", "科威特", "+965", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"KZ", "哈薩克", "+7", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "L", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"LC", "聖盧西亞", "+1758", "",
				CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"LK", "斯里蘭卡", "+94", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"LU", "盧森堡", "+352", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "M", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"MA", "摩洛哥", "+212", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"MG", "馬達加斯加", "+261", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"MK", "馬其頓", "+389", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"ML", "馬來西亞", "+60", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"MO", "澳門", "+853", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"MV", "馬爾地夫", "+960", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"MX", "墨西哥", "+52", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "N", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"NG", "奈及利亞", "+234", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"NI", "尼加拉瓜", "+505", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"NO", "挪威", "+47", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"NR", "諾魯", "+674", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"NZ", "紐西蘭", "+64", "", CountryCode.Type.COUNTRY));
		// No O heading precedes this one, because no code starts with O. Q, W, X and Z are
		// likewise absent from the heading sequence.
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "P", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"PA", "巴拿馬", "+507", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"PG", "巴布亞紐幾內亞", "+675", "",
				CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"PK", "巴基斯坦", "+92", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"PT", "葡萄牙", "+351", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"PY", "巴拉圭", "+595", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "R", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"RO", "羅馬尼亞", "+40", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"RU", "俄羅斯", "+7", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"RW", "盧旺達", "+250", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "S", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"SA", "沙烏地阿拉伯", "+966", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SC", "塞席爾", "+248", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SD", "蘇丹", "+249", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SE", "瑞典", "+46", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SG", "新加坡", "+65", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SV", "薩爾瓦多", "+503", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"SY", "敘利亞", "+963", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "T", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"TL", "泰國", "+66", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"TO", "湯加群島", "+676", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"TR", "土耳其", "+90", "", CountryCode.Type.COUNTRY));
		// The only entry with a two-character prefix. With allInfo false it sits at zero-based
		// position 85, which matches its getCountryIndex value of 86.
		countryCodes.add(new CountryCode(
				"TW", "台灣", "+886", "09", 10, CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "U", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"UA", "烏克蘭", "+380", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"UG", "烏干達", "+256", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"UK", "英國", "+44", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"US", "美國", "+1", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"UY", "烏拉圭", "+598", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"UZ", "烏茲別克", "+998", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "V", "", "", CountryCode.Type.CATEGORY));
		}
		countryCodes.add(new CountryCode(
				"VE", "委內瑞拉", "+58", "", CountryCode.Type.COUNTRY));
		countryCodes.add(new CountryCode(
				"VU", "越南", "+84", "", CountryCode.Type.COUNTRY));
		if (allInfo) {
			countryCodes.add(new CountryCode(
					"", "Y", "", "", CountryCode.Type.CATEGORY));
		}
		// The last entry, and the 95th one when allInfo is false, so 95 is the highest value
		// getCountryIndex returns.
		countryCodes.add(new CountryCode(
				"YE", "葉門", "+967", "", CountryCode.Type.COUNTRY));

		// With allInfo false the size is 95. With allInfo true it is 95 + 21 letter headings + 9
		// leading-group rows = 125.
		return countryCodes;
	}

	/**
	 * Returns one more than the code's zero-based position in getCountryCodes(false): AE gives 1,
	 * CN 20 and YE 95. The numbering skips headings and the leading group, so it does not match
	 * positions in getCountryCodes(true), where AE is at position 10. Any code not in the table,
	 * including an empty string or null, gives 0.
	 */
	public static Integer getCountryIndex(String shortCode) {
		// Rebuilt on every call and dropped afterwards, so no state is kept between calls and
		// concurrent callers never share the map.
		Map<String,Integer> map = new HashMap<String,Integer>();
		map.put("AE", 1);
		map.put("AF", 2);
		map.put("AG", 3);
		map.put("AI", 4);
		map.put("AR", 5);
		map.put("AT", 6);
		map.put("AU", 7);
		map.put("AW", 8);
		map.put("BD", 9);
		map.put("BE", 10);
		map.put("BH", 11);
		map.put("BM", 12);
		map.put("BO", 13);
		map.put("BR", 14);
		map.put("BT", 15);
		map.put("CA", 16);
		map.put("CG", 17);
		map.put("CH", 18);
		map.put("CM", 19);
		map.put("CN", 20);
		map.put("CO", 21);
		map.put("DE", 22);
		map.put("DK", 23);
		map.put("DO", 24);
		map.put("EG", 25);
		map.put("ES", 26);
		map.put("FI", 27);
		map.put("FJ", 28);
		map.put("FR", 29);
		map.put("GD", 30);
		map.put("GE", 31);
		map.put("GH", 32);
		map.put("GR", 33);
		map.put("GT", 34);
		map.put("GY", 35);
		map.put("HK", 36);
		map.put("HN", 37);
		map.put("HT", 38);
		map.put("ID", 39);
		map.put("IE", 40);
		map.put("IN", 41);
		map.put("IQ", 42);
		map.put("IS", 43);
		map.put("IT", 44);
		map.put("JM", 45);
		map.put("JO", 46);
		map.put("JP", 47);
		map.put("KE", 48);
		map.put("KH", 49);
		map.put("KP", 50);
		map.put("KW", 51);
		map.put("KZ", 52);
		map.put("LC", 53);
		map.put("LK", 54);
		map.put("LU", 55);
		map.put("MA", 56);
		map.put("MG", 57);
		map.put("MK", 58);
		map.put("ML", 59);
		map.put("MO", 60);
		map.put("MV", 61);
		map.put("MX", 62);
		map.put("NG", 63);
		map.put("NI", 64);
		map.put("NO", 65);
		map.put("NR", 66);
		map.put("NZ", 67);
		map.put("PA", 68);
		map.put("PG", 69);
		map.put("PK", 70);
		map.put("PT", 71);
		map.put("PY", 72);
		map.put("RO", 73);
		map.put("RU", 74);
		map.put("RW", 75);
		map.put("SA", 76);
		map.put("SC", 77);
		map.put("SD", 78);
		map.put("SE", 79);
		map.put("SG", 80);
		map.put("SV", 81);
		map.put("SY", 82);
		map.put("TL", 83);
		map.put("TO", 84);
		map.put("TR", 85);
		map.put("TW", 86);
		map.put("UA", 87);
		map.put("UG", 88);
		map.put("UK", 89);
		map.put("US", 90);
		map.put("UY", 91);
		map.put("UZ", 92);
		map.put("VE", 93);
		map.put("VU", 94);
		map.put("YE", 95);

		// Turns a missing key into 0 rather than null, so the Integer can be unboxed without a
		// null check. 0 never collides with a real entry because numbering starts at 1.
		return ((map.get(shortCode)) == null) ? 0 : (map.get(shortCode));
	}

	public String getDialCode() {
		return dialCode;
	}

	/**
	 * Returns 0 for every entry built with the five-argument constructor, including all CATEGORY
	 * rows.
	 */
	public int getLimitLength() {
		return limitLength;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns an empty string rather than null for every entry in the built list except TW and CN.
	 */
	public String getPrefix() {
		return prefix;
	}

	public String getShortCode() {
		return shortCode;
	}

	/**
	 * Check for CATEGORY before reading the codes, since heading rows hold empty strings in
	 * shortCode, dialCode and prefix.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Setters change only this instance. getCountryCodes builds new objects on each call, so an
	 * edit never reaches a later list, and getCountryIndex never reads these fields.
	 */
	public void setDialCode(String dialCode) {
		this.dialCode = dialCode;
	}

	public void setLimitLength(int limitLength) {
		this.limitLength = limitLength;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	/**
	 * Changing a row's type does not fill or clear its codes, so a row switched to COUNTRY keeps
	 * whatever values it was built with.
	 */
	public void setType(Type type) {
		this.type = type;
	}
}
