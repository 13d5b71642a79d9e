/*
 * Loads the list of available languages and the string table for the chosen one from bundled
 * resources. loadLangList must run first: it fills four parallel vectors, indexed by language,
 * that the getters, loadLangStrings and isLangListed read. loadLangStrings then fills
 * StringTable.strings from one language's file, and currentLang only selects which entry
 * getCurrentLangFile reports.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class Lang {
	private static Vector localNames;
	private static Vector localCodes;
	private static Vector langFiles;
	private static Vector localLabels;
	private static int langCount = 0;
	private static int currentLang = 0;

	public static void setCurrentLang(int lang) {
		currentLang = lang;
	}

	public static String getCurrentLangFile() {
		return langFiles.elementAt(currentLang).toString();
	}

	public static int getCurrentLang() {
		return currentLang;
	}

	public static int getLangCount() {
		return langCount;
	}

	public static String getLocalName(int i) {
		return decodeUnicodeEscapes(localNames.elementAt(i).toString(), -1);
	}

	public static String getLocalLabel(int i) {
		return decodeUnicodeEscapes(localLabels.elementAt(i).toString(), -1);
	}

	public static void loadLangList() {
		InputStream resourceAsStream = lineMidlet.instance.getClass()
				.getResourceAsStream("/res/lang/supported_lang.txt");

		try {
			int count;
			// The list file holds a count line, then that many file names, then as many local
			// names, codes and labels, each block in the same language order. Any read or parse
			// failure is swallowed, leaving the vectors filled only as far as reading got.
			langCount = count = Integer.parseInt(LineReader.readLine(resourceAsStream));
			langFiles = new Vector();
			localNames = new Vector();
			localCodes = new Vector();
			localLabels = new Vector();

			for (int i = 0; i < count; ++i) {
				String value = lineMidlet.unescapeUnicode(LineReader.readLine(resourceAsStream));
				langFiles.addElement(value);
			}

			for (int i = 0; i < count; ++i) {
				String value = lineMidlet.unescapeUnicode(LineReader.readLine(resourceAsStream));
				localNames.addElement(value);
			}

			for (int i = 0; i < count; ++i) {
				String value = lineMidlet.unescapeUnicode(LineReader.readLine(resourceAsStream));
				localCodes.addElement(value);
			}

			for (int i = 0; i < count; ++i) {
				String value = lineMidlet.unescapeUnicode(LineReader.readLine(resourceAsStream));
				localLabels.addElement(value);
			}

			resourceAsStream.close();
		} catch (Exception ex) {
			;
		}
	}

	public static String replacePlaceholder(String text, String name, String value) {
		if (text == null) {
			return "";
		} else {
			int index;
			// Only the first occurrence of '%' followed by name is replaced, e.g. "Hi %n!" with
			// name "n" and value "Bo" gives "Hi Bo!"; the extra one in the skip length covers the
			// '%'.
			if ((index = text.indexOf(new StringBuffer().append("%").append(name).toString())) < 0) {
				return text;
			} else {
				return new StringBuffer().append(text.substring(0, index)).append(value)
						.append(text.substring(index + (name.length() + 1), text.length())).toString();
			}
		}
	}

	public static void loadLangStrings(int i) {
		String path = null;
		try {
			path = new StringBuffer().append("/res/lang/").append(langFiles.elementAt(i).toString())
					.append("_utf.txt").toString();
			new StringBuffer().append("lang ").append(path).toString();
		} catch (Exception ex) {
			;
		}

		try {
			InputStream resourceAsStream = lineMidlet.instance.getClass().getResourceAsStream(path);
			DataInputStream stream = new DataInputStream(resourceAsStream);

			// The file is read as exactly 71 strings in readUTF format, stored by position; a
			// failure stops loading and leaves the later entries unchanged.
			for (int index = 0; index < 71; ++index) {
				StringTable.strings[index] = stream.readUTF();
			}

			resourceAsStream.close();
			System.gc();
		} catch (Exception ex) {
			;
		}

	}

	public static boolean hasSingleLang() {
		int count = 0;

		for (int index = 0; index < langCount; ++index) {
			if (isLangListed(index)) {
				++count;
			}
		}

		// Counts languages named in the C2M-LangList property; with the property absent the count
		// is zero, so this returns true.
		if (count >= 2) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isLangListed(int i) {
		String list;
		if ((list = lineMidlet.readProperty("C2M-LangList")) != null) {
			// Matching is by substring of the whole property value, not by list item.
			if (list.indexOf(langFiles.elementAt(i).toString()) >= 0) {
				return true;
			}

			return false;
		} else {
			return false;
		}
	}

	private static String decodeUnicodeEscapes(String s, int unused) {
		if (s != null && s.length() > 0) {
			String result = s;
			if (s.indexOf("\\u") >= 0) {
				StringBuffer buffer = new StringBuffer(result);
				int pos = 0;
				char[] hex = new char[4];

				do {
					if (buffer.charAt(pos++) == 92) {
						if (buffer.charAt(pos) == 117) {
							buffer.getChars(pos + 1, pos + 5, hex, 0);
							buffer.setCharAt(pos - 1, (char) Integer.parseInt(new String(hex), 16));
							buffer.delete(pos, pos + 5);
						}
					}
				} while (pos < buffer.length());

				result = buffer.toString();
			}

			return result;
		} else {
			return "";
		}
	}
}
